// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a key with a value of any type.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyAnyValue")
public class KeyAnyValue extends DynamicData {

    protected String key;
    protected Object value;

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
