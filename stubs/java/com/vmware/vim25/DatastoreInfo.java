// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): a datastore's info, with free space in bytes.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatastoreInfo")
public class DatastoreInfo extends DynamicData {

    protected long freeSpace;

    public long getFreeSpace() {
        return freeSpace;
    }
}
