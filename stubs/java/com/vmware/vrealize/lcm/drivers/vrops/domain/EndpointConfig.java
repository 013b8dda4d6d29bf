// Stand-in for the lifecycle driver library's ops driver: a server endpoint (name and host) an adapter monitors.
package com.vmware.vrealize.lcm.drivers.vrops.domain;

public class EndpointConfig {

    private final String name;
    private final String host;

    public EndpointConfig(String name, String host) {
        this.name = name;
        this.host = host;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }
}
