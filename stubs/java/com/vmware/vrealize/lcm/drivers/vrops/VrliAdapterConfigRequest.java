// Stand-in for the lifecycle driver library's ops driver: creates the adapter instance that monitors a log server endpoint.
package com.vmware.vrealize.lcm.drivers.vrops;

import com.vmware.vrealize.lcm.drivers.vrops.domain.EndpointConfig;

import java.io.IOException;

public class VrliAdapterConfigRequest extends Request {

    private final String adapterKind;

    public VrliAdapterConfigRequest() {
        this("LogAdapter");
    }

    VrliAdapterConfigRequest(String adapterKind) {
        super(RequestMethod.POST, ADAPTERS);
        this.adapterKind = adapterKind;
    }

    public void setEndpoint(EndpointConfig endpoint) throws IOException {
        setPayLoad(adapter(endpoint.getName(), adapterKind, "HOST", endpoint.getHost(), null));
    }
}
