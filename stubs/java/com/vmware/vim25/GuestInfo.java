// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): what the guest tools of a VM report.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GuestInfo")
public class GuestInfo extends DynamicData {

    protected String hostName;
    protected String ipAddress;
    protected String toolsRunningStatus;

    GuestInfo() {
    }

    public GuestInfo(String ipAddress, String toolsRunningStatus) {
        this.ipAddress = ipAddress;
        this.toolsRunningStatus = toolsRunningStatus;
    }
}
