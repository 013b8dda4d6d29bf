// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the import spec made from an OVF descriptor and the files the import asks for.
package com.vmware.vim25;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OvfCreateImportSpecResult")
public class OvfCreateImportSpecResult extends DynamicData {

    protected ImportSpec importSpec;
    protected List<OvfFileItem> fileItem;

    OvfCreateImportSpecResult() {
    }

    public OvfCreateImportSpecResult(ImportSpec importSpec, List<OvfFileItem> fileItem) {
        this.importSpec = importSpec;
        this.fileItem = fileItem;
    }
}
