// Stand-in for the lifecycle driver library's exception types: a user is not known to the VC server's directory.
package com.vmware.vrealize.lcm.common.exception.vcenter;

public class UserNotFoundException extends Exception {

    public UserNotFoundException(String message) {
        super(message);
    }
}
