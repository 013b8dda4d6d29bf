package com.vmware.unicorn.lcm;

/** A further node (data, replica or remote collector) that joins an ops cluster. */
public class NodeConfig {

    private final String address;
    private final String name;

    public NodeConfig(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
