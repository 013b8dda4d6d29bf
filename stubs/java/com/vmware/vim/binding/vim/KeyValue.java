// Stand-in for the VC server's SOAP client library: a key and its value.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "KeyValue")
public class KeyValue extends DynamicDataImpl {
   private String _key;
   private String _value;

   public String getKey() {
      return _key;
   }

   public void setKey(String key) {
      _key = key;
   }

   public String getValue() {
      return _value;
   }

   public void setValue(String value) {
      _value = value;
   }
}
