// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a disk of a VM.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualDisk")
public class VirtualDisk extends VirtualDevice {

    protected Long capacityInKB;

    VirtualDisk() {
    }

    public VirtualDisk(Integer key, VirtualDeviceBackingInfo backing, Long capacityInKB) {
        super(key, backing);
        this.capacityInKB = capacityInKB;
    }
}
