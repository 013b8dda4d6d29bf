// Stand-in for the VC server's SOAP client library: the DynamicProperty data object type of the VC API.
package com.vmware.vim.binding.vmodl;

/** One property read: its path and its value. */
public interface DynamicProperty extends DataObject {
   String getName();

   Object getVal();
}
