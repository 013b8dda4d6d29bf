// Stand-in for the lifecycle driver library's ops driver: creates the adapter instance that monitors a VC server's storage (VSAN).
package com.vmware.vrealize.lcm.drivers.vrops;

import com.vmware.unicorn.lcm.VcServer;

import java.io.IOException;

public class VsanAdapterConfigRequest extends VcAdapterConfigRequest {

    static final String ADAPTER_KIND = "VsanAdapter";

    public VsanAdapterConfigRequest(VcServer vc, String credId) throws IOException {
        super(vc, credId, ADAPTER_KIND);
    }
}
