// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the vApp properties of a VM to make.
package com.vmware.vim25;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VmConfigSpec")
public class VmConfigSpec extends DynamicData {

    protected List<VAppPropertySpec> property;

    VmConfigSpec() {
    }

    public VmConfigSpec(List<VAppPropertySpec> property) {
        this.property = property;
    }

    public List<VAppPropertySpec> getProperty() {
        return property;
    }
}
