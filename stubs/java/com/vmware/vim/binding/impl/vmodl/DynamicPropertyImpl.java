// Stand-in for the VC server's SOAP client library: the JAXB implementation of the DynamicProperty data object.
package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.binding.vmodl.DynamicProperty;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DynamicProperty")
public class DynamicPropertyImpl extends DataObjectImpl implements DynamicProperty {
   private String _name;
   private Object _val;

   @Override
   public String getName() {
      return _name;
   }

   public void setName(String name) {
      _name = name;
   }

   @Override
   public Object getVal() {
      return _val;
   }

   public void setVal(Object val) {
      _val = val;
   }
}
