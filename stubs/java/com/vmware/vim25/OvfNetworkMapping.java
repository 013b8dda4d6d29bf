// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): an OVF network by name and the network it is placed on.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OvfNetworkMapping")
public class OvfNetworkMapping extends DynamicData {

    protected String name;
    protected ManagedObjectReference network;

    public String getName() {
        return name;
    }

    public ManagedObjectReference getNetwork() {
        return network;
    }
}
