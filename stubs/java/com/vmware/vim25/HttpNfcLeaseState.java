// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the states of an import lease.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlEnum
@XmlType(name = "HttpNfcLeaseState")
public enum HttpNfcLeaseState {
    @XmlEnumValue("initializing") INITIALIZING,
    @XmlEnumValue("ready") READY,
    @XmlEnumValue("done") DONE,
    @XmlEnumValue("error") ERROR
}
