package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HostNvmeDiscoverSpec", propOrder = {
    "autoConnect"
})
public class HostNvmeDiscoverSpec
    extends HostNvmeSpec
{

    // Boxed Boolean, so null means the value was not given, which differs from false.
    protected Boolean autoConnect;

    /**
     * Obtém o valor da propriedade autoConnect.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isAutoConnect() {
        return autoConnect;
    }

    /**
     * Define o valor da propriedade autoConnect.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setAutoConnect(Boolean value) {
        this.autoConnect = value;
    }

}
