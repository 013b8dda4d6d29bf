// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a vApp property of a VM: its OVF class, key (id) and instance, and its value.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VAppPropertyInfo")
public class VAppPropertyInfo extends DynamicData {

    protected Integer key;
    protected String classId;
    protected String instanceId;
    protected String id;
    protected String value;

    VAppPropertyInfo() {
    }

    public VAppPropertyInfo(Integer key, String classId, String instanceId, String id, String value) {
        this.key = key;
        this.classId = classId;
        this.instanceId = instanceId;
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
