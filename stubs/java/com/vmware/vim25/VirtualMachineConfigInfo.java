// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the configuration of a VM.
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualMachineConfigInfo")
public class VirtualMachineConfigInfo extends DynamicData {

    protected List<VirtualMachineConfigInfoDatastoreUrlPair> datastoreUrl;
    protected VmConfigInfo vAppConfig;

    /**
     * This constructor is package-private here, while the library's class has only a public
     * no-argument constructor.
     */
    VirtualMachineConfigInfo() {
    }

    public VirtualMachineConfigInfo(List<VirtualMachineConfigInfoDatastoreUrlPair> datastoreUrl, VmConfigInfo vAppConfig) {
        this.datastoreUrl = datastoreUrl;
        this.vAppConfig = vAppConfig;
    }

    public VmConfigInfo getVAppConfig() {
        return vAppConfig;
    }
}
