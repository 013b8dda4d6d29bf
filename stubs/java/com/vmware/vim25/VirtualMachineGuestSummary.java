// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): what the guest of a VM reports, in short.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualMachineGuestSummary")
public class VirtualMachineGuestSummary extends DynamicData {

    protected String ipAddress;

    VirtualMachineGuestSummary() {
    }

    public VirtualMachineGuestSummary(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
