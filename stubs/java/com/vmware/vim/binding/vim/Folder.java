// Stand-in for the VC server's SOAP client library: the Folder managed object.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.versionClass;

public interface Folder extends ManagedEntity {
   /** @return the direct children, each typed by its managed type */
   @versionClass(version10.class)
   ManagedObjectReference[] getChildEntity();
}
