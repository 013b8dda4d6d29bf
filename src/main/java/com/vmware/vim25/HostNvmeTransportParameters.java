/*
 * Empty JAXB base type for NVMe transport parameters. It carries no fields of its own, and the
 * listed subclasses are registered so that they bind alongside it.
 */
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HostNvmeTransportParameters")
@XmlSeeAlso({
    HostNvmeOverRdmaParameters.class,
    HostNvmeOverFibreChannelParameters.class,
    HostNvmeOpaqueTransportParameters.class
})
public class HostNvmeTransportParameters
    extends DynamicData
{


}
