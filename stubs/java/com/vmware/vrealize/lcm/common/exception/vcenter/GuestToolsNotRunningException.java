// Stand-in for the lifecycle driver library's exception types: the guest tools of a VM did not start.
package com.vmware.vrealize.lcm.common.exception.vcenter;

public class GuestToolsNotRunningException extends Exception {

    public GuestToolsNotRunningException(String message) {
        super(message);
    }
}
