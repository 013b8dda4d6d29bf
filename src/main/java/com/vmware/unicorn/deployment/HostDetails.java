package com.vmware.unicorn.deployment;

/**
 * Where the wizard places the new appliance: names as the VC inventory lists them, and the OVF
 * deployment option.
 */
public class HostDetails {

    private String cluster;
    private String datastore;
    private String deploymentConfig;
    private String host;
    private String network;

    public String getCluster() {
        return cluster;
    }

    public String getDatastore() {
        return datastore;
    }

    public String getDeploymentConfig() {
        return deploymentConfig;
    }

    public String getHost() {
        return host;
    }

    public String getNetwork() {
        return network;
    }
}
