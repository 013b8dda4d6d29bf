// Stand-in for the lifecycle driver library's ops driver: creates the credential a VC server's storage (VSAN) adapter logs in with.
package com.vmware.vrealize.lcm.drivers.vrops;

public class VsanCredConfigRequest extends CredentialConfigRequest {

    public VsanCredConfigRequest() {
        super(VsanAdapterConfigRequest.ADAPTER_KIND);
    }
}
