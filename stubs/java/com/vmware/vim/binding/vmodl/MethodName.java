// Stand-in for the VC server's SOAP client library: the name of a managed method as a value.
package com.vmware.vim.binding.vmodl;

public interface MethodName {
}
