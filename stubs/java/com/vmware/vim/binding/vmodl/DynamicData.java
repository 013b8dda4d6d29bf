// Stand-in for the VC server's SOAP client library: the DynamicData data object type of the VC API.
package com.vmware.vim.binding.vmodl;

public interface DynamicData extends DataObject {
}
