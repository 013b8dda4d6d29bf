// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a datastore a VM uses,, by name.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualMachineConfigInfoDatastoreUrlPair")
public class VirtualMachineConfigInfoDatastoreUrlPair extends DynamicData {

    protected String name;

    VirtualMachineConfigInfoDatastoreUrlPair() {
    }

    public VirtualMachineConfigInfoDatastoreUrlPair(String name) {
        this.name = name;
    }
}
