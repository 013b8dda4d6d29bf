// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): fault bean of ManagedObjectNotFoundFaultMsg.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ManagedObjectNotFound")
public class ManagedObjectNotFound extends RuntimeFault {

    protected ManagedObjectReference obj;

    public ManagedObjectNotFound() {
    }

    public ManagedObjectNotFound(ManagedObjectReference obj) {
        this.obj = obj;
    }
}
