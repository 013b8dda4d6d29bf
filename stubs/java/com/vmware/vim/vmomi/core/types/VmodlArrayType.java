// Stand-in for the VC server's SOAP client library: an array VMODL type.
package com.vmware.vim.vmomi.core.types;

public interface VmodlArrayType extends VmodlType {
   VmodlType getComponentType();
}
