// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a file of an OVF package to upload, by its path relative to the descriptor.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OvfFileItem")
public class OvfFileItem extends DynamicData {

    protected String deviceId;
    protected String path;
    protected Long size;
    protected Boolean create;

    OvfFileItem() {
    }

    public OvfFileItem(String deviceId, String path, Long size, Boolean create) {
        this.deviceId = deviceId;
        this.path = path;
        this.size = size;
        this.create = create;
    }
}
