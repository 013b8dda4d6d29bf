// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a role: its id and the privilege ids it grants (role -1, the administrator, grants all).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthorizationRole")
public class AuthorizationRole extends DynamicData {

    protected int roleId;
    protected List<String> privilege;

    public int getRoleId() {
        return roleId;
    }

    public List<String> getPrivilege() {
        if (privilege == null) {
            privilege = new ArrayList<>();
        }
        return privilege;
    }
}
