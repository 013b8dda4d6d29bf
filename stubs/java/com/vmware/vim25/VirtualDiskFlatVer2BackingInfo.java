// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the file behind a disk, as [datastore] path.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualDiskFlatVer2BackingInfo")
public class VirtualDiskFlatVer2BackingInfo extends VirtualDeviceBackingInfo {

    protected String fileName;
    protected Boolean thinProvisioned;

    VirtualDiskFlatVer2BackingInfo() {
    }

    public VirtualDiskFlatVer2BackingInfo(String fileName, Boolean thinProvisioned) {
        this.fileName = fileName;
        this.thinProvisioned = thinProvisioned;
    }

    public String getFileName() {
        return fileName;
    }
}
