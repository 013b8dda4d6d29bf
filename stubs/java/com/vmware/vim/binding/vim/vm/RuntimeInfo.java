// Stand-in for the VC server's SOAP client library: the runtime state of a VM.
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualMachineRuntimeInfo")
public class RuntimeInfo extends DynamicDataImpl {
   private VirtualMachine.PowerState _powerState;
   private ManagedObjectReference _host;

   public VirtualMachine.PowerState getPowerState() {
      return _powerState;
   }

   public void setPowerState(VirtualMachine.PowerState powerState) {
      _powerState = powerState;
   }

   /** @return the host the VM runs on */
   public ManagedObjectReference getHost() {
      return _host;
   }

   public void setHost(ManagedObjectReference host) {
      _host = host;
   }
}
