// Stand-in for the VC server's web-service API (JAX-WS fault of urn:vim25): the fault of a property read naming an unknown property.
package com.vmware.vim25;

import javax.xml.ws.WebFault;

@WebFault(name = "InvalidPropertyFault", targetNamespace = "urn:vim25")
public class InvalidPropertyFaultMsg extends Exception {

    private final InvalidProperty faultInfo;

    public InvalidPropertyFaultMsg(String message, InvalidProperty faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public InvalidProperty getFaultInfo() {
        return faultInfo;
    }
}
