// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a vApp property to add.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VAppPropertySpec")
public class VAppPropertySpec extends DynamicData {

    protected String operation;
    protected VAppPropertyInfo info;

    VAppPropertySpec() {
    }

    public VAppPropertySpec(String operation, VAppPropertyInfo info) {
        this.operation = operation;
        this.info = info;
    }

    public VAppPropertyInfo getInfo() {
        return info;
    }
}
