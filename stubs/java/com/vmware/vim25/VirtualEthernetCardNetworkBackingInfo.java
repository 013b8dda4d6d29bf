// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the network behind a network adapter.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualEthernetCardNetworkBackingInfo")
public class VirtualEthernetCardNetworkBackingInfo extends VirtualDeviceBackingInfo {

    protected String deviceName;
    protected ManagedObjectReference network;

    VirtualEthernetCardNetworkBackingInfo() {
    }

    public VirtualEthernetCardNetworkBackingInfo(String deviceName, ManagedObjectReference network) {
        this.deviceName = deviceName;
        this.network = network;
    }

    public ManagedObjectReference getNetwork() {
        return network;
    }
}
