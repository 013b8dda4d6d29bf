// Stand-in for the VC server's SOAP client library: a user or group found in the VC server's directory.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "UserSearchResult")
public class UserSearchResult extends DynamicDataImpl {
   private String _principal;

   /** @return the user or group name, without its domain */
   public String getPrincipal() {
      return _principal;
   }

   public void setPrincipal(String principal) {
      _principal = principal;
   }
}
