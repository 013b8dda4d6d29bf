// Stand-in for the lifecycle driver library's bulk reader of the VMs of a VC server.
package com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils;

import com.vmware.vim.binding.vim.vm.GuestInfo;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectContent;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.VlsiOperations;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.dto.VirtualMachineInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class InventoryCollector {

    private final VlsiOperations operations;

    InventoryCollector(VlsiOperations operations) {
        this.operations = operations;
    }

    /** Name and guest host name and address of every VM, read in one call, in inventory order. */
    public Map<ManagedObjectReference, VirtualMachineInfo> collectVMObjects() {
        Map<ManagedObjectReference, VirtualMachineInfo> vms = new LinkedHashMap<>();
        for (ObjectContent vm : operations.retrieveProperties("VirtualMachine", "name", "guest")) {
            String name = null;
            GuestInfo guest = null;
            for (DynamicProperty property : vm.getPropSet()) {
                if (property.getName().equals("name")) {
                    name = (String) property.getVal();
                } else {
                    guest = (GuestInfo) property.getVal();
                }
            }
            vms.put(vm.getObj(), guest == null ? new VirtualMachineInfo(name, null, null)
                    : new VirtualMachineInfo(name, guest.getHostName(), guest.getIpAddress()));
        }
        return vms;
    }
}
