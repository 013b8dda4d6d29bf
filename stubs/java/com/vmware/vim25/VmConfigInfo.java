// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the vApp properties of a VM.
package com.vmware.vim25;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VmConfigInfo")
public class VmConfigInfo extends DynamicData {

    protected List<VAppPropertyInfo> property;

    VmConfigInfo() {
    }

    public VmConfigInfo(List<VAppPropertyInfo> property) {
        this.property = property;
    }

    public List<VAppPropertyInfo> getProperty() {
        return property;
    }
}
