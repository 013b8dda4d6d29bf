package com.vmware.unicorn.lcm;

/**
 * The master node of an ops cluster: its address (host or host:port), its admin password and its
 * certificate thumbprint.
 */
public class MasterConfig {

    private final String address;
    private final String password;
    private final String thumbprint;

    public MasterConfig(String address, String password, String thumbprint) {
        this.address = address;
        this.password = password;
        this.thumbprint = thumbprint;
    }

    public String getAddress() {
        return address;
    }

    public String getPassword() {
        return password;
    }

    public String getThumbprint() {
        return thumbprint;
    }
}
