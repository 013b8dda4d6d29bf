// Stand-in for the VC server's SOAP client library: a parameter or result of a managed method.
package com.vmware.vim.vmomi.core.types;

public interface VmodlField {
   /** Multi-valued fields travel as Java arrays; no annotation selects another form. */
   enum CollectionType {
      ARRAY
   }

   String getName();

   String getWsdlName();

   /** @return the type, or null for no value (void) */
   VmodlType getType();

   VmodlVersion getVersion();

   String GetPrivilegeId();

   boolean isOptional();

   VmodlType getManagedObjectType();

   boolean isLink();

   boolean isLinkable();

   boolean isVisible(VmodlVersion version);

   VmodlType getLinkType();

   boolean isSecret();

   CollectionType getCollectionType();
}
