// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the objects that RetrievePropertiesEx found.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetrieveResult")
public class RetrieveResult extends DynamicData {

    protected List<ObjectContent> objects;

    public List<ObjectContent> getObjects() {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        return objects;
    }
}
