// Stand-in for the lifecycle driver library's exception types: no datastore was given for a deploy.
package com.vmware.vrealize.lcm.common.exception.userinput;

public class DataStoreNotProvidedException extends Exception {

    public DataStoreNotProvidedException(String message) {
        super(message);
    }
}
