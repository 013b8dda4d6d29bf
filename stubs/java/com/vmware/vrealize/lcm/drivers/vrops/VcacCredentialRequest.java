// Stand-in for the lifecycle driver library's ops driver: creates the credential of an automation-server adapter.
package com.vmware.vrealize.lcm.drivers.vrops;

import com.vmware.vrealize.lcm.drivers.vrops.domain.VcacConfig;

import java.io.IOException;

public class VcacCredentialRequest extends Request {

    public VcacCredentialRequest(VcacConfig config) {
        super(RequestMethod.POST, CREDENTIALS);
    }

    public void setPayLoad(VcacConfig config, String credId) throws IOException {
        setPayLoad(credential(config.getName() + "_cred", VcacAdapterConfigRequest.ADAPTER_KIND, config.getUsername(),
                config.getPassword(), credId));
    }
}
