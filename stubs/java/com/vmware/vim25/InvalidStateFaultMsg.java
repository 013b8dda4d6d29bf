// Stand-in for the VC server's web-service API (JAX-WS fault of urn:vim25): the InvalidState fault.
package com.vmware.vim25;

import javax.xml.ws.WebFault;

@WebFault(name = "InvalidStateFault", targetNamespace = "urn:vim25")
public class InvalidStateFaultMsg extends Exception {

    private final InvalidState faultInfo;

    public InvalidStateFaultMsg(String message, InvalidState faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public InvalidState getFaultInfo() {
        return faultInfo;
    }
}
