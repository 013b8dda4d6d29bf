// Stand-in for the VC server's SOAP client library: the metadata of one VMODL package, as ClassContextLoader reads it.
package com.vmware.vim.vmomi.core.types.impl;

import com.vmware.vim.vmomi.core.types.VmodlType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A null map or list means the package provides none. */
public class VmodlContextLoader {
   private Map<String, String> _wsdlNames;
   private Map<String, String> _dataObjects;
   private List<Class<?>> _versions;
   private List<Primitive> _primitives;

   public void setHideMoRef(boolean hideMoRef) {
      // Stubs never expose their reference, so there is nothing to hide.
   }

   public void setWsdlNameContext(Map<String, String> wsdlNames) {
      _wsdlNames = wsdlNames;
   }

   public void setVmodlDataObjects(Map<String, String> dataObjects) {
      _dataObjects = dataObjects;
   }

   public void setVmodlVersionContext(List<Class<?>> versions) {
      _versions = versions;
   }

   public void setVmodlPrimitiveContext(List<Primitive> primitives) {
      _primitives = primitives;
   }

   /** @return wire name to class name of each type */
   Map<String, String> getWsdlNames() {
      return _wsdlNames == null ? Collections.<String, String>emptyMap() : _wsdlNames;
   }

   /** @return data-object class name to the class name of its implementation */
   Map<String, String> getDataObjects() {
      return _dataObjects == null ? Collections.<String, String>emptyMap() : _dataObjects;
   }

   /** @return version marker classes, earliest first */
   List<Class<?>> getVersions() {
      return _versions == null ? Collections.<Class<?>>emptyList() : _versions;
   }

   /** @return primitive types; entries may be null */
   List<Primitive> getPrimitives() {
      return _primitives == null ? Collections.<Primitive>emptyList() : _primitives;
   }

   public static class Primitive {
      Class<?> clazz;
      VmodlType.Kind kind;
      String wsdlName;

      public void setClazz(Class<?> clazz) {
         this.clazz = clazz;
      }

      public void setKind(VmodlType.Kind kind) {
         this.kind = kind;
      }

      public void setWsdlName(String wsdlName) {
         this.wsdlName = wsdlName;
      }

      public void setVersion(Class<?> version) {
         // Primitives exist in every version, so the marker is not kept.
      }
   }
}
