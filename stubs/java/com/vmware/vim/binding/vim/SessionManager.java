// Stand-in for the VC server's SOAP client library: the SessionManager managed object.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.faults;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.secret;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

public interface SessionManager extends ManagedObject {
   @wsdlName("Login")
   @versionClass(version10.class)
   @faults({"InvalidLogin", "InvalidLocale"})
   UserSession login(@name("userName") String userName,
         @name("password") @secret String password,
         @name("locale") @optional String locale);

   @wsdlName("Logout")
   @versionClass(version10.class)
   void logout();

   /** @return the caller's session, or null when it has not logged in */
   @versionClass(version10.class)
   @optional
   UserSession getCurrentSession();
}
