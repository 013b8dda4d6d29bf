// Stand-in for the VC server's SOAP client library: the base of every managed-object interface that a client turns into a stub.
package com.vmware.vim.binding.vmodl;

public interface ManagedObject {
}
