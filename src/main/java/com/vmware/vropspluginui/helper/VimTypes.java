package com.vmware.vropspluginui.helper;

/**
 * Managed object type names of the VC server, as used in property and traversal specs and as
 * returned in the type of object references.
 */
public final class VimTypes {

    public static final String DATACENTER = "Datacenter";
    public static final String CLUSTER = "ClusterComputeResource";
    public static final String COMPUTE_RESOURCE = "ComputeResource";
    public static final String HOST = "HostSystem";
    public static final String DATASTORE = "Datastore";
    public static final String NETWORK = "Network";
    public static final String FOLDER = "Folder";

    private VimTypes() {
    }
}
