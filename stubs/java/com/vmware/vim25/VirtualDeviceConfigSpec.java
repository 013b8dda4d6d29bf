// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a device to add to a VM, with the file to create for it.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualDeviceConfigSpec")
public class VirtualDeviceConfigSpec extends DynamicData {

    protected String operation;
    protected String fileOperation;
    protected VirtualDevice device;

    VirtualDeviceConfigSpec() {
    }

    public VirtualDeviceConfigSpec(String operation, String fileOperation, VirtualDevice device) {
        this.operation = operation;
        this.fileOperation = fileOperation;
        this.device = device;
    }

    public VirtualDevice getDevice() {
        return device;
    }
}
