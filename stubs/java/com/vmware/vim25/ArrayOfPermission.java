// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a property value holding a list of permissions.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfPermission")
public class ArrayOfPermission {

    protected List<Permission> permission;

    public List<Permission> getPermission() {
        if (permission == null) {
            permission = new ArrayList<>();
        }
        return permission;
    }
}
