// Stand-in for the lifecycle driver library's ops driver: creates the adapter instance that monitors a VC server.
package com.vmware.vrealize.lcm.drivers.vrops;

import com.vmware.unicorn.lcm.VcServer;

import java.io.IOException;

public class VcAdapterConfigRequest extends Request {

    static final String ADAPTER_KIND = "VcAdapter";

    public VcAdapterConfigRequest(VcServer vc, String credId) throws IOException {
        this(vc, credId, ADAPTER_KIND);
    }

    VcAdapterConfigRequest(VcServer vc, String credId, String adapterKind) throws IOException {
        super(RequestMethod.POST, ADAPTERS);
        setPayLoad(adapter(vc.getName(), adapterKind, "VCURL", vc.getVcServerIp(), credId));
    }
}
