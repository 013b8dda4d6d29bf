// Stand-in for the lifecycle driver library's ops driver: creates the adapter instance that monitors an automation server.
package com.vmware.vrealize.lcm.drivers.vrops;

import com.vmware.vrealize.lcm.drivers.vrops.domain.VcacConfig;

import java.io.IOException;

public class VcacAdapterConfigRequest extends Request {

    static final String ADAPTER_KIND = "AutomationAdapter";

    public VcacAdapterConfigRequest(VcacConfig config, String credId) throws IOException {
        super(RequestMethod.POST, ADAPTERS);
        setPayLoad(adapter(config.getName(), ADAPTER_KIND, "HOST", config.getHost(), credId));
    }
}
