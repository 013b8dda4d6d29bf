// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a logged-in session, as Login and the currentSession property return it.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserSession")
public class UserSession extends DynamicData {

    protected String key;
    protected String userName;

    public UserSession() {
    }

    public UserSession(String key, String userName) {
        this.key = key;
        this.userName = userName;
    }
}
