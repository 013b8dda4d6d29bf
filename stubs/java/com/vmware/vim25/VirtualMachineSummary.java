// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the summary of a VM.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualMachineSummary")
public class VirtualMachineSummary extends DynamicData {

    protected VirtualMachineConfigSummary config;
    protected VirtualMachineGuestSummary guest;

    VirtualMachineSummary() {
    }

    public VirtualMachineSummary(VirtualMachineConfigSummary config) {
        this.config = config;
    }

    public void setGuest(VirtualMachineGuestSummary guest) {
        this.guest = guest;
    }
}
