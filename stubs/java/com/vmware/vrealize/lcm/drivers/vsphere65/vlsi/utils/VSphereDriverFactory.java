// Stand-in for the lifecycle driver library's entry point: opens a logged-in connection to a VC server through the SOAP client library.
package com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils;

import com.vmware.unicorn.lcm.VcServer;
import com.vmware.vim.binding.vim.ServiceInstance;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.VlsiOperations;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VSphereDriverFactory {

    private static final Log logger = LogFactory.getLog(VSphereDriverFactory.class);

    /**
     * Connects to https://&lt;server&gt;/sdk and logs in with the server's credentials; a wrong
     * password fails with InvalidLogin and the client is released.
     */
    public static VlsiOperations initConnection(VcServer vcServer) throws URISyntaxException {
        URI sdk = new URI("https://" + vcServer.getVcServerIp() + "/sdk");
        Client client = Client.Factory.createClient(sdk, version10.class);
        try {
            ServiceInstanceContent sic = client.createStub(ServiceInstance.class, "ServiceInstance").retrieveContent();
            client.createStub(SessionManager.class, sic.getSessionManager())
                    .login(vcServer.getVcServerUsername(), vcServer.getVcServerPassword(), null);
            logger.info("Logged in to " + sdk + " as " + vcServer.getVcServerUsername());
            return new VlsiOperations(client, sic);
        } catch (RuntimeException e) {
            client.shutdown();
            throw e;
        }
    }

    /** A reference from the VC server's type name and the moid; no server call. */
    public static ManagedObjectReference getMor(String type, String moid) {
        ManagedObjectReference mor = new ManagedObjectReference();
        mor.setType(type);
        mor.setValue(moid);
        return mor;
    }

    public static InventoryCollector getInventoryCollector(VlsiOperations operations) {
        return new InventoryCollector(operations);
    }
}
