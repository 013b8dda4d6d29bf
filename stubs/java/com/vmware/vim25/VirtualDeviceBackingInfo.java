// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): what backs a device.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualDeviceBackingInfo")
@XmlSeeAlso({ VirtualDiskFlatVer2BackingInfo.class, VirtualEthernetCardNetworkBackingInfo.class })
public class VirtualDeviceBackingInfo extends DynamicData {
}
