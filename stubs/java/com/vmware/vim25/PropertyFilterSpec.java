// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the property specs and object specs of one read.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyFilterSpec")
public class PropertyFilterSpec extends DynamicData {

    protected List<PropertySpec> propSet;
    protected List<ObjectSpec> objectSet;

    public List<PropertySpec> getPropSet() {
        if (propSet == null) {
            propSet = new ArrayList<>();
        }
        return propSet;
    }

    public List<ObjectSpec> getObjectSet() {
        if (objectSet == null) {
            objectSet = new ArrayList<>();
        }
        return objectSet;
    }
}
