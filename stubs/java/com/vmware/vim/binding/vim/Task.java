// Stand-in for the VC server's SOAP client library: the Task managed object, a long-running operation.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.versionClass;

public interface Task extends ManagedObject {
   @versionClass(version10.class)
   TaskInfo getInfo();
}
