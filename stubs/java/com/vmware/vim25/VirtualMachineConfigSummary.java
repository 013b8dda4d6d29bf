// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the configuration summary of a VM.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualMachineConfigSummary")
public class VirtualMachineConfigSummary extends DynamicData {

    protected VAppProductInfo product;
    protected String guestFullName;
    protected Integer numCpu;
    protected Integer memorySizeMB;

    VirtualMachineConfigSummary() {
    }

    public VirtualMachineConfigSummary(Integer numCpu, Integer memorySizeMB) {
        this.numCpu = numCpu;
        this.memorySizeMB = memorySizeMB;
    }
}
