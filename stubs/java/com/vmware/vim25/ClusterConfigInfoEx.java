// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a cluster's configuration (its VSAN part).
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClusterConfigInfoEx")
public class ClusterConfigInfoEx extends DynamicData {

    protected VsanClusterConfigInfo vsanConfigInfo;

    public VsanClusterConfigInfo getVsanConfigInfo() {
        return vsanConfigInfo;
    }
}
