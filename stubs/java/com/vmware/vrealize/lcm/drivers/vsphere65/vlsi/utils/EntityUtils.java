// Stand-in for the lifecycle driver library's inventory entity kinds, keyed by the moid prefix the VC server uses.
package com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils;

public class EntityUtils {

    /**
     * Kinds of VC server objects. The description is the prefix of their moids; where prefixes
     * overlap (domain- and domain-c) the longest one that matches decides.
     */
    public enum EntityType {
        VM("vm-"),
        HOST("host-"),
        CLUSTER_COMPUTE_RESOURCE("domain-c"),
        COMPUTE_RESOURCE("domain-"),
        RESOURCE_POOL("resgroup-"),
        FOLDER("group-"),
        DATACENTER("datacenter-"),
        DATASTORE("datastore-"),
        NETWORK("network-"),
        DV_PORTGROUP("dvportgroup-"),
        TASK("task-"),
        AUTHORIZATION_MANAGER("AuthorizationManager"),
        USER_DIRECTORY("UserDirectory");

        private final String description;

        EntityType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
