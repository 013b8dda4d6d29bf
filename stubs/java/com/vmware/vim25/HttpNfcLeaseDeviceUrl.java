// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the URL to upload the file of a device to; a "*" host stands for the server.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HttpNfcLeaseDeviceUrl")
public class HttpNfcLeaseDeviceUrl extends DynamicData {

    protected String key;
    protected String importKey;
    protected String url;

    HttpNfcLeaseDeviceUrl() {
    }

    public HttpNfcLeaseDeviceUrl(String key, String importKey, String url) {
        this.key = key;
        this.importKey = importKey;
        this.url = url;
    }
}
