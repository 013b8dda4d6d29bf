// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a network adapter of a VM.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualEthernetCard")
public class VirtualEthernetCard extends VirtualDevice {

    VirtualEthernetCard() {
    }

    public VirtualEthernetCard(Integer key, VirtualDeviceBackingInfo backing) {
        super(key, backing);
    }
}
