// Stand-in for the VC server's SOAP client library: conversions shared by the type model and the response reader.
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.binding.vmodl.MethodName;
import com.vmware.vim.binding.vmodl.TypeName;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public class Util {
   public static TypeName createTypeName(Object wire, VmodlContext context) {
      return new TypeName(wire.toString());
   }

   /**
    * A method name travels as "TypeWsdlName.methodWsdlName"; the type is looked up in the service
    * first, then in every service.
    */
   public static MethodName createMethodName(Object wire, VmodlContext context,
         VmomiService service) {
      String name = wire.toString();
      int dot = name.lastIndexOf('.');
      String typeName = name.substring(0, Math.max(dot, 0));
      VmodlTypeMap types = context.getVmodlTypeMap();
      VmodlType type = types.getVmodlType(typeName, service);
      if (type == null) {
         type = types.getVmodlType(typeName);
      }
      ManagedMethod method = type instanceof ManagedObjectType
            ? ((ManagedObjectType) type).getManagedMethod(name.substring(dot + 1)) : null;
      if (method == null) {
         throw new IllegalArgumentException("Unknown method name " + name);
      }
      return method.getMethodName();
   }

   public static Map<Class, Annotation> mapAnnotations(Annotation[] annotations) {
      Map<Class, Annotation> map = new HashMap<Class, Annotation>();
      for (Annotation a : annotations) {
         map.put(a.annotationType(), a);
      }
      return map;
   }

   public static VmodlField.CollectionType computeCollectionType(
         Map<Class, Annotation> annotations) {
      return VmodlField.CollectionType.ARRAY;
   }
}
