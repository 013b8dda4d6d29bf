// Stand-in for the VC server's SOAP client library: the maker of managed-object stubs.
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface ManagedObjectFactory {
   <T extends ManagedObject> T createStub(Class<T> clazz, ManagedObjectReference moRef,
         VmodlVersion version);
}
