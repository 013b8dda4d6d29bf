// Stand-in for the VC server's SOAP client library: an API version named by a marker class.
package com.vmware.vim.vmomi.core.types.impl;

import com.vmware.vim.vmomi.core.types.VmodlVersion;
import com.vmware.vim.vmomi.core.types.VmomiService;

import java.util.List;

/**
 * A marker class may declare the public String constants NAMESPACE and ID, the SOAP namespace
 * and wire id sent with requests of that version.
 */
class VersionImpl implements VmodlVersion {
   private final VmomiService _service;
   private final List<VmodlVersion> _earlier;
   private final String _namespace;
   private final String _id;

   VersionImpl(Class<?> marker, VmomiService service, List<VmodlVersion> earlier) {
      _service = service;
      _earlier = earlier;
      _namespace = constant(marker, "NAMESPACE");
      _id = constant(marker, "ID");
   }

   private static String constant(Class<?> marker, String name) {
      try {
         return (String) marker.getField(name).get(null);
      } catch (NoSuchFieldException | IllegalAccessException e) {
         return null;
      }
   }

   @Override
   public VmomiService getService() {
      return _service;
   }

   @Override
   public String getVersionId() {
      return _id;
   }

   @Override
   public String getNamespace() {
      return _namespace;
   }

   /** A version includes itself, the earlier versions of its service and every other service. */
   @Override
   public boolean isCompatible(VmodlVersion version) {
      return version == this || _earlier.contains(version) || version.getService() != _service;
   }
}
