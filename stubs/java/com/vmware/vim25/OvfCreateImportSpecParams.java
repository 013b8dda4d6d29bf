// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): how to deploy an OVF: the VM name, host, network mapping, disk format, option and property values.
package com.vmware.vim25;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OvfCreateImportSpecParams")
public class OvfCreateImportSpecParams extends DynamicData {

    protected String entityName;
    protected ManagedObjectReference hostSystem;
    protected List<OvfNetworkMapping> networkMapping;
    protected String diskProvisioning;
    protected String deploymentOption;
    protected List<KeyValue> propertyMapping;

    public String getEntityName() {
        return entityName;
    }

    public List<OvfNetworkMapping> getNetworkMapping() {
        return networkMapping;
    }

    public String getDiskProvisioning() {
        return diskProvisioning;
    }

    public String getDeploymentOption() {
        return deploymentOption;
    }

    public List<KeyValue> getPropertyMapping() {
        return propertyMapping;
    }
}
