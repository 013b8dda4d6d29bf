// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a cluster's VSAN settings.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VsanClusterConfigInfo")
public class VsanClusterConfigInfo extends DynamicData {

    protected Boolean enabled;

    public Boolean isEnabled() {
        return enabled;
    }
}
