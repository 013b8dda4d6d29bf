// Stand-in for the VC server's web-service API (JAX-WS fault of urn:vim25): the NotFound fault.
package com.vmware.vim25;

import javax.xml.ws.WebFault;

@WebFault(name = "NotFoundFault", targetNamespace = "urn:vim25")
public class NotFoundFaultMsg extends Exception {

    private final NotFound faultInfo;

    public NotFoundFaultMsg(String message, NotFound faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public NotFound getFaultInfo() {
        return faultInfo;
    }
}
