// Stand-in for the lifecycle driver library's exception types: the named resource pool does not exist.
package com.vmware.vrealize.lcm.common.exception.userinput;

public class ResourcePoolNotFoundException extends Exception {

    public ResourcePoolNotFoundException(String message) {
        super(message);
    }
}
