// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): fault bean of NotFoundFaultMsg.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotFound")
public class NotFound extends VimFault {
}
