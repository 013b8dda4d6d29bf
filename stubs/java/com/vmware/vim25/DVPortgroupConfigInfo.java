// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a distributed port group's config.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DVPortgroupConfigInfo")
public class DVPortgroupConfigInfo extends DynamicData {

    protected Boolean uplink;

    public Boolean isUplink() {
        return uplink;
    }
}
