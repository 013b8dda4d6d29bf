package com.vmware.unicorn.deployment;

/**
 * Static network settings of the new appliance; an empty networkip means DHCP.
 */
public class NetworkDetails {

    private String networkip;
    private String dnsserver;
    private String gateway;
    private String netmask;

    public String getNetworkip() {
        return networkip;
    }

    public String getDnsserver() {
        return dnsserver;
    }

    public String getGateway() {
        return gateway;
    }

    public String getNetmask() {
        return netmask;
    }
}
