package com.vmware.vropspluginui.helper;

/**
 * One inventory object as the install wizard lists it; serialised with Gson, so the field names
 * are the JSON keys. dsSize (free space in whole GiB) is set for datastores only and is left out
 * of the JSON otherwise.
 */
public class VcDetailResponse {

    private String mobRefId;
    private String mobRefType;
    private String mobRefLogicalName;
    private Long dsSize;

    public String getMobRefId() {
        return mobRefId;
    }

    public void setMobRefId(String mobRefId) {
        this.mobRefId = mobRefId;
    }

    public void setMobRefType(String mobRefType) {
        this.mobRefType = mobRefType;
    }

    public void setMobRefLogicalName(String mobRefLogicalName) {
        this.mobRefLogicalName = mobRefLogicalName;
    }

    public void setDsSize(Long dsSize) {
        this.dsSize = dsSize;
    }
}
