/*
 * JAXB-bound data object pairing a host reference with an integer slot count. Field-level access
 * maps both fields straight to XML elements in the order host, then totalSlots, and host is marked
 * required.
 */
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClusterComputeResourceVcsSlots", propOrder = {
    "host",
    "totalSlots"
})
public class ClusterComputeResourceVcsSlots
    extends DynamicData
{

    @XmlElement(required = true)
    protected ManagedObjectReference host;
    // Primitive int, so an unset value reads as 0 rather than null.
    protected int totalSlots;

    public ManagedObjectReference getHost() {
        return host;
    }

    public void setHost(ManagedObjectReference host) {
        this.host = host;
    }

    /**
     * Obtém o valor da propriedade totalSlots.
     * 
     */
    public int getTotalSlots() {
        return totalSlots;
    }

    /**
     * Define o valor da propriedade totalSlots.
     * 
     */
    public void setTotalSlots(int value) {
        this.totalSlots = value;
    }

}
