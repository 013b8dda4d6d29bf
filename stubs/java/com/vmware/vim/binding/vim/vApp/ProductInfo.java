// Stand-in for the VC server's SOAP client library: the product an OVF package describes.
package com.vmware.vim.binding.vim.vApp;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VAppProductInfo")
public class ProductInfo extends DynamicDataImpl {
   private String _name;
   private String _fullVersion;

   public String getName() {
      return _name;
   }

   public void setName(String name) {
      _name = name;
   }

   public String getFullVersion() {
      return _fullVersion;
   }

   public void setFullVersion(String fullVersion) {
      _fullVersion = fullVersion;
   }
}
