// Stand-in for the VC server's SOAP client library: an API version.
package com.vmware.vim.vmomi.core.types;

public interface VmodlVersion {
   VmomiService getService();

   /** @return the wire id sent in the SOAPAction, or null */
   String getVersionId();

   String getNamespace();

   /** @return true when this version includes what the other version introduced */
   boolean isCompatible(VmodlVersion version);
}
