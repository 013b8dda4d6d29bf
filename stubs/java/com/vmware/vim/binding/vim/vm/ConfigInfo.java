// Stand-in for the VC server's SOAP client library: the configuration of a VM.
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualMachineConfigInfo")
public class ConfigInfo extends DynamicDataImpl {
   @XmlType(name = "VirtualMachineConfigInfoDatastoreUrlPair")
   public static class DatastoreUrlPair extends DynamicDataImpl {
      private String _name;

      /** @return the name of a datastore the VM uses */
      public String getName() {
         return _name;
      }

      public void setName(String name) {
         _name = name;
      }
   }

   private DatastoreUrlPair[] _datastoreUrl;

   public DatastoreUrlPair[] getDatastoreUrl() {
      return _datastoreUrl;
   }

   public void setDatastoreUrl(DatastoreUrlPair[] datastoreUrl) {
      _datastoreUrl = datastoreUrl;
   }
}
