// Stand-in for the lifecycle driver library's exception types: no network was given for a deploy.
package com.vmware.vrealize.lcm.common.exception.userinput;

public class NetworkNotProvidedException extends Exception {

    public NetworkNotProvidedException(String message) {
        super(message);
    }
}
