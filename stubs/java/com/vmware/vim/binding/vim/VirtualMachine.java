// Stand-in for the VC server's SOAP client library: the VirtualMachine managed object.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vim.vm.ConfigInfo;
import com.vmware.vim.binding.vim.vm.GuestInfo;
import com.vmware.vim.binding.vim.vm.RuntimeInfo;
import com.vmware.vim.binding.vim.vm.Summary;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.faults;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.task;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

public interface VirtualMachine extends ManagedEntity {
   @XmlEnum
   @XmlType(name = "VirtualMachinePowerState")
   enum PowerState {
      poweredOff, poweredOn, suspended
   }

   @versionClass(version10.class)
   @optional
   GuestInfo getGuest();

   @versionClass(version10.class)
   @optional
   ManagedObjectReference getResourcePool();

   @versionClass(version10.class)
   Summary getSummary();

   @versionClass(version10.class)
   RuntimeInfo getRuntime();

   @versionClass(version10.class)
   @optional
   ConfigInfo getConfig();

   /** @return the task that powers the machine off */
   @wsdlName("PowerOffVM_Task")
   @versionClass(version10.class)
   @task
   @faults({"InvalidState"})
   ManagedObjectReference powerOff();

   /** @return the task that powers the machine on, on the host when given */
   @wsdlName("PowerOnVM_Task")
   @versionClass(version10.class)
   @task
   @faults({"InvalidState"})
   ManagedObjectReference powerOn(@name("host") @optional ManagedObjectReference host);

   /** @return the OVF environment XML the guest sees */
   @wsdlName("ExtractOvfEnvironment")
   @versionClass(version10.class)
   @faults({"InvalidState"})
   String extractOvfEnvironment();
}
