// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the import of one VM.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualMachineImportSpec")
public class VirtualMachineImportSpec extends ImportSpec {

    protected VirtualMachineConfigSpec configSpec;

    VirtualMachineImportSpec() {
    }

    public VirtualMachineImportSpec(VirtualMachineConfigSpec configSpec) {
        this.configSpec = configSpec;
    }

    public VirtualMachineConfigSpec getConfigSpec() {
        return configSpec;
    }
}
