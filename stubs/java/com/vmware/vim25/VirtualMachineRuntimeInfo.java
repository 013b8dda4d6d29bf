// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the runtime state of a VM (powerState: poweredOn, poweredOff or suspended).
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualMachineRuntimeInfo")
public class VirtualMachineRuntimeInfo extends DynamicData {

    protected String powerState;
    protected ManagedObjectReference host;

    VirtualMachineRuntimeInfo() {
    }

    public VirtualMachineRuntimeInfo(String powerState, ManagedObjectReference host) {
        this.powerState = powerState;
        this.host = host;
    }

    public String getPowerState() {
        return powerState;
    }

    public void setPowerState(String powerState) {
        this.powerState = powerState;
    }
}
