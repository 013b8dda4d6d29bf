// Stand-in for the VC server's SOAP client library: the AuthorizationManager managed object: permissions and privilege checks.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

import javax.xml.bind.annotation.XmlType;

public interface AuthorizationManager extends ManagedObject {
   /** A role granted to a user or group on an entity; role -1 is the administrator role. */
   @XmlType(name = "Permission")
   class Permission extends DynamicDataImpl {
      private String _principal;
      private int _roleId;

      /** @return the user or group, as DOMAIN\\name */
      public String getPrincipal() {
         return _principal;
      }

      public void setPrincipal(String principal) {
         _principal = principal;
      }

      public int getRoleId() {
         return _roleId;
      }

      public void setRoleId(int roleId) {
         _roleId = roleId;
      }
   }

   /** @return one answer per privilege id, in order, for the user of the session */
   @wsdlName("HasPrivilegeOnEntity")
   @versionClass(version10.class)
   boolean[] hasPrivilegeOnEntity(@name("entity") ManagedObjectReference entity,
         @name("sessionId") String sessionId, @name("privId") String[] privId);

   /** @return the permissions on the entity, with those it inherits when inherited is set */
   @wsdlName("RetrieveEntityPermissions")
   @versionClass(version10.class)
   Permission[] retrieveEntityPermissions(@name("entity") ManagedObjectReference entity,
         @name("inherited") boolean inherited);
}
