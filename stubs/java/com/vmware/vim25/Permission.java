// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a role granted to a user or group (DOMAIN\name) on an entity, propagated to its children or not.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Permission")
public class Permission extends DynamicData {

    protected String principal;
    protected int roleId;
    protected boolean propagate;

    public String getPrincipal() {
        return principal;
    }

    public int getRoleId() {
        return roleId;
    }

    public boolean isPropagate() {
        return propagate;
    }
}
