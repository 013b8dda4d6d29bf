// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a licence known to the licence manager.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseManagerLicenseInfo")
public class LicenseManagerLicenseInfo extends DynamicData {

    protected String licenseKey;
    protected String editionKey;
    protected String name;
    protected List<KeyAnyValue> properties;

    public String getEditionKey() {
        return editionKey;
    }

    public List<KeyAnyValue> getProperties() {
        if (properties == null) {
            properties = new ArrayList<>();
        }
        return properties;
    }
}
