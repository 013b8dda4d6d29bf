// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a named selection; TraversalSpec refines it.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SelectionSpec")
@XmlSeeAlso(TraversalSpec.class)
public class SelectionSpec extends DynamicData {

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
