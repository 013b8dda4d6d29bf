// Stand-in for the VC server's SOAP client library: the DynamicProperty data object type of the VC API.
package com.vmware.vim.binding.vmodl;

public interface DynamicProperty extends DataObject {
}
