// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): base of the fault beans.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MethodFault")
public class MethodFault {
}
