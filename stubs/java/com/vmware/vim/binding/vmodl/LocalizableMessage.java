// Stand-in for the VC server's SOAP client library: the LocalizableMessage data object type of the VC API.
package com.vmware.vim.binding.vmodl;

public interface LocalizableMessage extends DynamicData {
}
