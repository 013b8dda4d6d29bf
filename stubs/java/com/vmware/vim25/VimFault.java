// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): base of the faults of the VC API's own operations.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VimFault")
public class VimFault extends MethodFault {
}
