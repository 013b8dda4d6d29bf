// Stand-in for the VC server's SOAP client library: the registry of VMODL types, versions and (un)marshallers.
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.vmomi.core.soap.Marshaller;
import com.vmware.vim.vmomi.core.soap.Unmarshaller;
import com.vmware.vim.vmomi.core.types.impl.VmodlContextImpl;

public abstract class VmodlContext {
   /** The VMODL packages whose $ContextMetadata the shared context loads. */
   private static final String[] PACKAGES = {
      "com.vmware.vim.binding.vmodl",
      "com.vmware.vim.binding.vim"
   };

   private static VmodlContext _shared;

   /** @return the shared context, loaded on first use */
   public static synchronized VmodlContext getContext() {
      if (_shared == null) {
         _shared = new VmodlContextImpl(PACKAGES);
      }
      return _shared;
   }

   public abstract VmodlVersionMap getVmodlVersionMap();

   public abstract VmodlTypeMap getVmodlTypeMap();

   public abstract Marshaller createMarshaller(VmodlVersion version);

   public abstract Unmarshaller createResponseUnmarshaller(VmodlVersion version,
         ManagedObjectFactory factory);
}
