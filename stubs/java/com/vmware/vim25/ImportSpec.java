// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the server's plan for an import.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImportSpec")
@XmlSeeAlso({ VirtualMachineImportSpec.class })
public abstract class ImportSpec extends DynamicData {
}
