// Stand-in for the lifecycle driver library's exception types: a moid carries no known prefix.
package com.vmware.vrealize.lcm.common.exception.vcenter;

public class InvalidMoidException extends Exception {

    public InvalidMoidException(String message) {
        super(message);
    }
}
