// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the product of the OVF package a VM was deployed from.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VAppProductInfo")
public class VAppProductInfo extends DynamicData {

    protected String name;
    protected String fullVersion;
}
