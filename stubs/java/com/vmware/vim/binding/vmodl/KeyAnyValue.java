// Stand-in for the VC server's SOAP client library: the KeyAnyValue data object type of the VC API.
package com.vmware.vim.binding.vmodl;

public interface KeyAnyValue extends DynamicData {
}
