// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a device of a VM and what backs it.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualDevice")
@XmlSeeAlso({ VirtualDisk.class, VirtualEthernetCard.class })
public class VirtualDevice extends DynamicData {

    protected Integer key;
    protected VirtualDeviceBackingInfo backing;

    VirtualDevice() {
    }

    public VirtualDevice(Integer key, VirtualDeviceBackingInfo backing) {
        this.key = key;
        this.backing = backing;
    }

    public Integer getKey() {
        return key;
    }

    public VirtualDeviceBackingInfo getBacking() {
        return backing;
    }
}
