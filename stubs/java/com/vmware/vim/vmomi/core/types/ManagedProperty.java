// Stand-in for the VC server's SOAP client library: a property of a managed-object type, read with the Fetch call.
package com.vmware.vim.vmomi.core.types;

public interface ManagedProperty {
   /** @return the wire name of the property */
   String getName();
}
