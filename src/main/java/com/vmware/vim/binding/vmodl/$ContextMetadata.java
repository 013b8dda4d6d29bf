/*
 * Describes the vmodl binding package to a VMODL context loader. The constructor fills the
 * inherited name tables, and applyTo gives the loader the primitive value types. The wsdlNames and
 * types arrays line up by index, so the wire name at position i belongs to the Java type at
 * position i. dataObjectNames pairs with dataObjectTypes in the same way. applyTo runs the base
 * class step first, then adds sixteen primitives, each tying a Java class to a kind, a wire name
 * and the version class it is tagged with.
 */
package com.vmware.vim.binding.vmodl;

import com.vmware.vim.binding.vmodl.version.version0;
import com.vmware.vim.binding.vmodl.version.version2;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.impl.VmodlContextLoader;
import com.vmware.vim.vmomi.core.types.impl.VmodlContextMetadata;

import java.net.URI;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Assigns the fields it inherits from VmodlContextMetadata; it declares no state of its own.
 */
public class $ContextMetadata extends VmodlContextMetadata {

   public $ContextMetadata() {
      this.version = 1;

      // Wire names for the 24 types, kept in the same order as the types array below; for example
      // entry 9, HostCommunication, pairs with
      // com.vmware.vim.binding.vmodl.fault.HostCommunication. Inserting a name in one array but
      // not the other shifts every later pairing.
      wsdlNames = new String[] {
         "ManagedObject",
         "DataObject",
         "DynamicArray",
         "DynamicData",
         "DynamicProperty",
         "KeyAnyValue",
         "LocalizableMessage",
         "MethodFault",
         "RuntimeFault",
         "HostCommunication",
         "HostNotConnected",
         "HostNotReachable",
         "InvalidArgument",
         "InvalidRequest",
         "InvalidType",
         "ManagedObjectNotFound",
         "MethodNotFound",
         "NotEnoughLicenses",
         "NotImplemented",
         "NotSupported",
         "RequestCanceled",
         "SecurityError",
         "SystemError",
         "UnexpectedFault"

      };
      
      // Fully qualified interface names: the first nine are in the vmodl package and the remaining
      // fifteen are in vmodl.fault, giving 24 to match wsdlNames.
      types = new String[] {
         "com.vmware.vim.binding.vmodl.ManagedObject",
         "com.vmware.vim.binding.vmodl.DataObject",
         "com.vmware.vim.binding.vmodl.DynamicArray",
         "com.vmware.vim.binding.vmodl.DynamicData",
         "com.vmware.vim.binding.vmodl.DynamicProperty",
         "com.vmware.vim.binding.vmodl.KeyAnyValue",
         "com.vmware.vim.binding.vmodl.LocalizableMessage",
         "com.vmware.vim.binding.vmodl.MethodFault",
         "com.vmware.vim.binding.vmodl.RuntimeFault",
         "com.vmware.vim.binding.vmodl.fault.HostCommunication",
         "com.vmware.vim.binding.vmodl.fault.HostNotConnected",
         "com.vmware.vim.binding.vmodl.fault.HostNotReachable",
         "com.vmware.vim.binding.vmodl.fault.InvalidArgument",
         "com.vmware.vim.binding.vmodl.fault.InvalidRequest",
         "com.vmware.vim.binding.vmodl.fault.InvalidType",
         "com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound",
         "com.vmware.vim.binding.vmodl.fault.MethodNotFound",
         "com.vmware.vim.binding.vmodl.fault.NotEnoughLicenses",
         "com.vmware.vim.binding.vmodl.fault.NotImplemented",
         "com.vmware.vim.binding.vmodl.fault.NotSupported",
         "com.vmware.vim.binding.vmodl.fault.RequestCanceled",
         "com.vmware.vim.binding.vmodl.fault.SecurityError",
         "com.vmware.vim.binding.vmodl.fault.SystemError",
         "com.vmware.vim.binding.vmodl.fault.UnexpectedFault"
      };

      // Only six of the 24 types are data objects; each is paired by position with its
      // implementation class in dataObjectTypes, for example KeyAnyValue at index 4 with
      // KeyAnyValueImpl.
      dataObjectNames = new String[] {
         "com.vmware.vim.binding.vmodl.DataObject",
         "com.vmware.vim.binding.vmodl.DynamicArray",
         "com.vmware.vim.binding.vmodl.DynamicData",
         "com.vmware.vim.binding.vmodl.DynamicProperty",
         "com.vmware.vim.binding.vmodl.KeyAnyValue",
         "com.vmware.vim.binding.vmodl.LocalizableMessage"

      };
      dataObjectTypes = new String[] {
         "com.vmware.vim.binding.impl.vmodl.DataObjectImpl",
         "com.vmware.vim.binding.impl.vmodl.DynamicArrayImpl",
         "com.vmware.vim.binding.impl.vmodl.DynamicDataImpl",
         "com.vmware.vim.binding.impl.vmodl.DynamicPropertyImpl",
         "com.vmware.vim.binding.impl.vmodl.KeyAnyValueImpl",
         "com.vmware.vim.binding.impl.vmodl.LocalizableMessageImpl"

      };
      // Four version classes are given by name, one of them under an internal package.
      this.versions = new String[] {
         "com.vmware.vim.binding.vmodl.version.internal.version0",
         "com.vmware.vim.binding.vmodl.version.version0",
         "com.vmware.vim.binding.vmodl.version.version1",
         "com.vmware.vim.binding.vmodl.version.version2"

      };
   }

   @Override
   public void applyTo(VmodlContextLoader loader) {
      // The base registration runs before the primitive list is set on the loader.
      super.applyTo(loader);
      
      // The length must equal the number of newPrimitive calls below. A seventeenth call would
      // throw ArrayIndexOutOfBoundsException, and one call fewer would leave a null in the list
      // passed to the loader.
      VmodlContextLoader.Primitive[] primitiveTypes = new VmodlContextLoader.Primitive[16];
      
      int i = 0;
      
      primitiveTypes[i++] = newPrimitive(Boolean.class, VmodlType.Kind.BOOL, "boolean", version0.class);
      primitiveTypes[i++] = newPrimitive(Byte.class, VmodlType.Kind.BYTE, "byte", version0.class);
      primitiveTypes[i++] = newPrimitive(Short.class, VmodlType.Kind.SHORT, "short", version0.class);
      primitiveTypes[i++] = newPrimitive(Integer.class, VmodlType.Kind.INT, "int", version0.class);
      primitiveTypes[i++] = newPrimitive(Long.class, VmodlType.Kind.LONG, "long", version0.class);
      primitiveTypes[i++] = newPrimitive(Float.class, VmodlType.Kind.FLOAT, "float", version0.class);
      primitiveTypes[i++] = newPrimitive(Double.class, VmodlType.Kind.DOUBLE, "double", version0.class);
      primitiveTypes[i++] = newPrimitive(String.class, VmodlType.Kind.STRING, "string", version0.class);
      primitiveTypes[i++] = newPrimitive(Calendar.class, VmodlType.Kind.DATETIME, "dateTime", version0.class);
      // URI and Binary are the only primitives tagged with version2; every other entry uses
      // version0.
      primitiveTypes[i++] = newPrimitive(URI.class, VmodlType.Kind.URI, "anyURI", version2.class);
      primitiveTypes[i++] = newPrimitive(Binary.class, VmodlType.Kind.BINARY, "base64Binary", version2.class);
      // TypeName, MethodName and PropertyPath share the wire name "string" with String, so only
      // the kind tells these four apart.
      primitiveTypes[i++] = newPrimitive(TypeName.class, VmodlType.Kind.TYPE_NAME, "string", version0.class);
      primitiveTypes[i++] = newPrimitive(MethodName.class, VmodlType.Kind.METHOD_NAME, "string", version0.class);
      primitiveTypes[i++] = newPrimitive(PropertyPath.class, VmodlType.Kind.PROPERTY_PATH, "string", version0.class);
      primitiveTypes[i++] = newPrimitive(Object.class, VmodlType.Kind.ANY, "anyType", version0.class);
      primitiveTypes[i++] = newPrimitive(ManagedObjectReference.class, VmodlType.Kind.MOREF, "ManagedObjectReference", version0.class);
      
      // Arrays.asList wraps the filled array as a fixed-size list view rather than copying it.
      loader.setVmodlPrimitiveContext(Arrays.asList(primitiveTypes));
   }

   /**
    * Builds one loader entry by setting its four fields through setters; it reads no instance
    * state.
    */
   private VmodlContextLoader.Primitive newPrimitive(Class<?> clazz, VmodlType.Kind kind, String wsdlName, Class<?> version) {
      VmodlContextLoader.Primitive p = new VmodlContextLoader.Primitive();
      p.setClazz(clazz);
      p.setKind(kind);
      p.setWsdlName(wsdlName);
      p.setVersion(version);
      return p;
   }
}
