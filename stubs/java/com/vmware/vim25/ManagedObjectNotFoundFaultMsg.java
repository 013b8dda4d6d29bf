// Stand-in for the VC server's web-service API (JAX-WS fault of urn:vim25): the fault of a call on a moid the server does not know.
package com.vmware.vim25;

import javax.xml.ws.WebFault;

@WebFault(name = "ManagedObjectNotFoundFault", targetNamespace = "urn:vim25")
public class ManagedObjectNotFoundFaultMsg extends Exception {

    private final ManagedObjectNotFound faultInfo;

    public ManagedObjectNotFoundFaultMsg(String message, ManagedObjectNotFound faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public ManagedObjectNotFound getFaultInfo() {
        return faultInfo;
    }
}
