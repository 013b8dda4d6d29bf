// Stand-in for the lifecycle driver library's ops driver: creates the credential a VC server adapter logs in with.
package com.vmware.vrealize.lcm.drivers.vrops;

import com.vmware.unicorn.lcm.VcServer;

import java.io.IOException;

public class CredentialConfigRequest extends Request {

    private final String adapterKind;

    public CredentialConfigRequest() {
        this(VcAdapterConfigRequest.ADAPTER_KIND);
    }

    CredentialConfigRequest(String adapterKind) {
        super(RequestMethod.POST, CREDENTIALS);
        this.adapterKind = adapterKind;
    }

    public void setPayLoad(VcServer vc, String credId) throws IOException {
        setPayLoad(credential(vc.getName() + "_cred", adapterKind, vc.getVcServerUsername(), vc.getVcServerPassword(), credId));
    }
}
