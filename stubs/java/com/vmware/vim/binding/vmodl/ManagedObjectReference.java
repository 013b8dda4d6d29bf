// Stand-in for the VC server's SOAP client library: a reference to a managed object on the server, by type and moid.
package com.vmware.vim.binding.vmodl;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlType(name = "ManagedObjectReference")
public class ManagedObjectReference {
   private String _type;
   private String _value;

   @XmlAttribute(name = "type")
   public String getType() {
      return _type;
   }

   public void setType(String type) {
      _type = type;
   }

   @XmlValue
   public String getValue() {
      return _value;
   }

   public void setValue(String value) {
      _value = value;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof ManagedObjectReference
            && Objects.equals(_type, ((ManagedObjectReference) o)._type)
            && Objects.equals(_value, ((ManagedObjectReference) o)._value);
   }

   @Override
   public int hashCode() {
      return Objects.hash(_type, _value);
   }

   @Override
   public String toString() {
      return _type + ":" + _value;
   }
}
