// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a user or group found in the directory, by name without its domain.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserSearchResult")
public class UserSearchResult extends DynamicData {

    protected String principal;

    public UserSearchResult() {
    }

    public UserSearchResult(String principal) {
        this.principal = principal;
    }
}
