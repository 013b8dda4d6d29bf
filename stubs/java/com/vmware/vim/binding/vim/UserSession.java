// Stand-in for the VC server's SOAP client library: a logged-in user session.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "UserSession")
public class UserSession extends DynamicDataImpl {
   private String _key;
   private String _userName;

   public String getKey() {
      return _key;
   }

   public void setKey(String key) {
      _key = key;
   }

   public String getUserName() {
      return _userName;
   }

   public void setUserName(String userName) {
      _userName = userName;
   }
}
