// Stand-in for the lifecycle driver library's ops driver: creates the adapter instance that monitors a business (cost) server endpoint.
package com.vmware.vrealize.lcm.drivers.vrops;

public class VrbAdapterConfigRequest extends VrliAdapterConfigRequest {

    public VrbAdapterConfigRequest() {
        super("BusinessAdapter");
    }
}
