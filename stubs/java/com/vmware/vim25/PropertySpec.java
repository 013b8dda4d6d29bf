// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): which properties to read from objects of a type.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertySpec")
public class PropertySpec extends DynamicData {

    protected String type;
    protected Boolean all;
    protected List<String> pathSet;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public Boolean isAll() {
        return all;
    }

    public void setAll(Boolean value) {
        this.all = value;
    }

    public List<String> getPathSet() {
        if (pathSet == null) {
            pathSet = new ArrayList<>();
        }
        return pathSet;
    }
}
