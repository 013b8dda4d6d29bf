// Stand-in for the VC server's SOAP client library: context metadata for the VC API package.
package com.vmware.vim.binding.vim;

import com.vmware.vim.vmomi.core.types.impl.VmodlContextMetadata;

/** wsdlNames[i] is the wire name of types[i]; add a type at the same position in both. */
public class $ContextMetadata extends VmodlContextMetadata {
   public $ContextMetadata() {
      version = 1;
      wsdlNames = new String[] {
         "ServiceInstance",
         "ServiceContent",
         "AboutInfo",
         "SessionManager",
         "UserSession",
         "VimFault",
         "InvalidLogin",
         "InvalidLocale",
         "ManagedEntity",
         "VirtualMachine",
         "HostSystem",
         "ResourcePool",
         "ComputeResource",
         "ClusterComputeResource",
         "Datacenter",
         "Folder",
         "Datastore",
         "Network",
         "DistributedVirtualPortgroup",
         "Task",
         "AuthorizationManager",
         "UserDirectory",
         "ViewManager",
         "ContainerView",
         "PropertyCollector",
         "GuestInfo",
         "VirtualMachineSummary",
         "VirtualMachineRuntimeInfo",
         "VirtualMachineConfigInfo",
         "DatastoreSummary",
         "TaskInfo",
         "Permission",
         "UserSearchResult",
         "PropertyFilterSpec",
         "TraversalSpec",
         "ObjectContent",
         "InvalidState",
         "NotFound",
         "InvalidProperty"
      };
      types = new String[] {
         "com.vmware.vim.binding.vim.ServiceInstance",
         "com.vmware.vim.binding.vim.ServiceInstanceContent",
         "com.vmware.vim.binding.vim.AboutInfo",
         "com.vmware.vim.binding.vim.SessionManager",
         "com.vmware.vim.binding.vim.UserSession",
         "com.vmware.vim.binding.vim.fault.VimFault",
         "com.vmware.vim.binding.vim.fault.InvalidLogin",
         "com.vmware.vim.binding.vim.fault.InvalidLocale",
         "com.vmware.vim.binding.vim.ManagedEntity",
         "com.vmware.vim.binding.vim.VirtualMachine",
         "com.vmware.vim.binding.vim.HostSystem",
         "com.vmware.vim.binding.vim.ResourcePool",
         "com.vmware.vim.binding.vim.ComputeResource",
         "com.vmware.vim.binding.vim.ClusterComputeResource",
         "com.vmware.vim.binding.vim.Datacenter",
         "com.vmware.vim.binding.vim.Folder",
         "com.vmware.vim.binding.vim.Datastore",
         "com.vmware.vim.binding.vim.Network",
         "com.vmware.vim.binding.vim.dvs.DistributedVirtualPortgroup",
         "com.vmware.vim.binding.vim.Task",
         "com.vmware.vim.binding.vim.AuthorizationManager",
         "com.vmware.vim.binding.vim.UserDirectory",
         "com.vmware.vim.binding.vim.view.ViewManager",
         "com.vmware.vim.binding.vim.view.ContainerView",
         "com.vmware.vim.binding.vmodl.query.PropertyCollector",
         "com.vmware.vim.binding.vim.vm.GuestInfo",
         "com.vmware.vim.binding.vim.vm.Summary",
         "com.vmware.vim.binding.vim.vm.RuntimeInfo",
         "com.vmware.vim.binding.vim.vm.ConfigInfo",
         "com.vmware.vim.binding.vim.Datastore$Summary",
         "com.vmware.vim.binding.vim.TaskInfo",
         "com.vmware.vim.binding.vim.AuthorizationManager$Permission",
         "com.vmware.vim.binding.vim.UserSearchResult",
         "com.vmware.vim.binding.vmodl.query.PropertyCollector$FilterSpec",
         "com.vmware.vim.binding.vmodl.query.PropertyCollector$TraversalSpec",
         "com.vmware.vim.binding.vmodl.query.PropertyCollector$ObjectContent",
         "com.vmware.vim.binding.vim.fault.InvalidState",
         "com.vmware.vim.binding.vim.fault.NotFound",
         "com.vmware.vim.binding.vmodl.query.InvalidProperty"
      };
      versions = new String[] {
         "com.vmware.vim.binding.vim.version.version10"
      };
   }
}
