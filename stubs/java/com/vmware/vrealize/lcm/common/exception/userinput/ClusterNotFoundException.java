// Stand-in for the lifecycle driver library's exception types: the deploy destination cluster or host does not exist.
package com.vmware.vrealize.lcm.common.exception.userinput;

public class ClusterNotFoundException extends Exception {

    public ClusterNotFoundException() {
        super("Cluster not found");
    }
}
