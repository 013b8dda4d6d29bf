// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the imported entity and where to upload its disks.
package com.vmware.vim25;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HttpNfcLeaseInfo")
public class HttpNfcLeaseInfo extends DynamicData {

    protected ManagedObjectReference lease;
    protected ManagedObjectReference entity;
    protected List<HttpNfcLeaseDeviceUrl> deviceUrl;

    HttpNfcLeaseInfo() {
    }

    public HttpNfcLeaseInfo(ManagedObjectReference lease, ManagedObjectReference entity, List<HttpNfcLeaseDeviceUrl> deviceUrl) {
        this.lease = lease;
        this.entity = entity;
        this.deviceUrl = deviceUrl;
    }
}
