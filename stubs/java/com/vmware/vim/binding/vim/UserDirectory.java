// Stand-in for the VC server's SOAP client library: the UserDirectory managed object: the users and groups the VC server knows.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.faults;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

public interface UserDirectory extends ManagedObject {
   @wsdlName("RetrieveUserGroups")
   @versionClass(version10.class)
   @faults({"NotFound"})
   UserSearchResult[] retrieveUserGroups(@name("domain") @optional String domain,
         @name("searchStr") String searchStr, @name("belongsToGroup") @optional String belongsToGroup,
         @name("belongsToUser") @optional String belongsToUser, @name("exactMatch") boolean exactMatch,
         @name("findUsers") boolean findUsers, @name("findGroups") boolean findGroups);
}
