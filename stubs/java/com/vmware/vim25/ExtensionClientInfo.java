// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a client part of an extension, e.g. a web-client plug-in package.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtensionClientInfo")
public class ExtensionClientInfo extends DynamicData {

    protected String version;
    protected Description description;
    protected String company;
    protected String type;
    protected String url;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
