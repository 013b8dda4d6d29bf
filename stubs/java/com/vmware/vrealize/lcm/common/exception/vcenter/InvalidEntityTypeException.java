// Stand-in for the lifecycle driver library's exception types: an entity type has no binding class.
package com.vmware.vrealize.lcm.common.exception.vcenter;

public class InvalidEntityTypeException extends Exception {

    public InvalidEntityTypeException(String message) {
        super(message);
    }
}
