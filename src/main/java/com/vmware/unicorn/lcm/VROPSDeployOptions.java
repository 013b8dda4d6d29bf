/*
 * Mutable holder of the inputs DeployVROPS reads, filled through setters before a deploy.
 * Placement fields hold inventory names that DeployVROPS resolves against the VC server, and the
 * four network fields go into the OVF properties ip0, netmask0, gateway and DNS whenever they are
 * not null.
 */
package com.vmware.unicorn.lcm;

import java.util.List;

/**
 * What DeployVROPS needs to place the ops appliance's OVF in the VC server: the source, the
 * placement by inventory names, the deployment option, disk format and VM name, and the static
 * network settings when given.
 */
public class VROPSDeployOptions {

    /**
     * Name of the compute resource to deploy into; when no compute resource has this name,
     * DeployVROPS throws ClusterNotFoundException.
     */
    private String cluster;
    private String dataStore;
    /**
     * Passed unchanged as the import spec's deployment option.
     */
    private String deployOption;
    /**
     * Passed unchanged as the import spec's disk provisioning.
     */
    private String diskFormat;
    private String resoursePool;
    /**
     * Name given to the new VM entity; it also appears in log lines and error messages.
     */
    private String vaName;
    private String sshEnable;
    private String version;
    private String host;
    private String productId;
    private String dns;
    private String gateway;
    /**
     * A null value leaves the descriptor property out of the mapping, while an empty string is
     * still mapped.
     */
    private String ip;
    private String netmask;
    /**
     * Either an http or https URL, in any letter case, or a local file path; the disk files are
     * read relative to it.
     */
    private String sourceLocation;
    /**
     * Destination network names, in the order of the descriptor's networks; the last name takes
     * every further OVF network.
     */
    private List<String> destNetwork;

    public String getCluster() {
        return cluster;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public String getDataStore() {
        return dataStore;
    }

    public void setDataStore(String dataStore) {
        this.dataStore = dataStore;
    }

    public String getDeployOption() {
        return deployOption;
    }

    public void setDeployOption(String deployOption) {
        this.deployOption = deployOption;
    }

    public String getDiskFormat() {
        return diskFormat;
    }

    public void setDiskFormat(String diskFormat) {
        this.diskFormat = diskFormat;
    }

    public String getResoursePool() {
        return resoursePool;
    }

    public void setResoursePool(String resoursePool) {
        this.resoursePool = resoursePool;
    }

    public String getVaName() {
        return vaName;
    }

    public void setVaName(String vaName) {
        this.vaName = vaName;
    }

    public void setSshEnable(String sshEnable) {
        this.sshEnable = sshEnable;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getSourceLocation() {
        return sourceLocation;
    }

    public void setSourceLocation(String sourceLocation) {
        this.sourceLocation = sourceLocation;
    }

    public List<String> getDestNetwork() {
        return destNetwork;
    }

    public void setDestNetwork(List<String> destNetwork) {
        this.destNetwork = destNetwork;
    }
}
