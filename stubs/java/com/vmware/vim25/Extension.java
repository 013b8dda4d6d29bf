// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): an extension registered with the VC server.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Extension")
public class Extension extends DynamicData {

    protected Description description;
    protected String key;
    /**
     * Only setters are kept for company and version here, while the generated vim25 Extension
     * class also offers getCompany and getVersion.
     */
    protected String company;
    protected String version;
    protected List<ExtensionClientInfo> client;
    protected Boolean shownInSolutionManager;

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ExtensionClientInfo> getClient() {
        if (client == null) {
            client = new ArrayList<>();
        }
        return client;
    }

    public void setShownInSolutionManager(Boolean shownInSolutionManager) {
        this.shownInSolutionManager = shownInSolutionManager;
    }
}
