// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): facts about the server; instanceUuid is its instance GUID.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AboutInfo")
public class AboutInfo extends DynamicData {

    protected String instanceUuid;

    public String getInstanceUuid() {
        return instanceUuid;
    }
}
