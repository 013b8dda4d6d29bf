// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): fault bean of InvalidPropertyFaultMsg.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvalidProperty")
public class InvalidProperty extends MethodFault {
}
