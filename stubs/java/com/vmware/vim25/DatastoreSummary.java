// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the summary of a datastore, with free space in bytes.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatastoreSummary")
public class DatastoreSummary extends DynamicData {

    protected long freeSpace;
}
