// Stand-in for the VC server's SOAP client library: a VMODL type.
package com.vmware.vim.vmomi.core.types;

public interface VmodlType {
   enum Kind {
      BOOL, BYTE, SHORT, INT, LONG, FLOAT, DOUBLE, STRING, DATETIME, URI, BINARY,
      TYPE_NAME, METHOD_NAME, PROPERTY_PATH, ANY, MOREF, ARRAY, MANAGED_OBJECT,
      DATA_OBJECT, ENUM
   }

   Class<?> getTypeClass();

   Kind getKind();

   String getWsdlName();
}
