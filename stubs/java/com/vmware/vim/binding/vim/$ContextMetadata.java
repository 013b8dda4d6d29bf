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
         "InvalidLocale"
      };
      types = new String[] {
         "com.vmware.vim.binding.vim.ServiceInstance",
         "com.vmware.vim.binding.vim.ServiceInstanceContent",
         "com.vmware.vim.binding.vim.AboutInfo",
         "com.vmware.vim.binding.vim.SessionManager",
         "com.vmware.vim.binding.vim.UserSession",
         "com.vmware.vim.binding.vim.fault.VimFault",
         "com.vmware.vim.binding.vim.fault.InvalidLogin",
         "com.vmware.vim.binding.vim.fault.InvalidLocale"
      };
      versions = new String[] {
         "com.vmware.vim.binding.vim.version.version10"
      };
   }
}
