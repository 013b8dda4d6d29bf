// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the configuration of a VM to make.
package com.vmware.vim25;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualMachineConfigSpec")
public class VirtualMachineConfigSpec extends DynamicData {

    protected String name;
    protected Integer numCPUs;
    protected Long memoryMB;
    protected List<VirtualDeviceConfigSpec> deviceChange;
    protected VmConfigSpec vAppConfig;

    VirtualMachineConfigSpec() {
    }

    public VirtualMachineConfigSpec(String name, Integer numCPUs, Long memoryMB, List<VirtualDeviceConfigSpec> deviceChange, VmConfigSpec vAppConfig) {
        this.name = name;
        this.numCPUs = numCPUs;
        this.memoryMB = memoryMB;
        this.deviceChange = deviceChange;
        this.vAppConfig = vAppConfig;
    }

    public String getName() {
        return name;
    }

    public Integer getNumCPUs() {
        return numCPUs;
    }

    public Long getMemoryMB() {
        return memoryMB;
    }

    /**
     * This getter returns null when no list was given, unlike the library's getter, which creates
     * and keeps an empty live list.
     */
    public List<VirtualDeviceConfigSpec> getDeviceChange() {
        return deviceChange;
    }

    public VmConfigSpec getVAppConfig() {
        return vAppConfig;
    }
}
