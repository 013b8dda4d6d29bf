// Stand-in for the lifecycle driver library's ops driver: the automation server an adapter monitors, and the account it uses.
package com.vmware.vrealize.lcm.drivers.vrops.domain;

public class VcacConfig {

    private final String name;
    private final String host;
    private final String username;
    private final String password;

    public VcacConfig(String name, String host, String username, String password) {
        this.name = name;
        this.host = host;
        this.username = username;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
