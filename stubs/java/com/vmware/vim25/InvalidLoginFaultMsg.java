// Stand-in for the VC server's web-service API (JAX-WS fault of urn:vim25): the fault of a login with a wrong user name or password.
package com.vmware.vim25;

import javax.xml.ws.WebFault;

@WebFault(name = "InvalidLoginFault", targetNamespace = "urn:vim25")
public class InvalidLoginFaultMsg extends Exception {

    private final InvalidLogin faultInfo;

    public InvalidLoginFaultMsg(String message, InvalidLogin faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public InvalidLogin getFaultInfo() {
        return faultInfo;
    }
}
