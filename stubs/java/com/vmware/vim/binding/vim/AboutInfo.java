// Stand-in for the VC server's SOAP client library: the facts about the VC server.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AboutInfo")
public class AboutInfo extends DynamicDataImpl {
   private String _instanceUuid;

   public String getInstanceUuid() {
      return _instanceUuid;
   }

   public void setInstanceUuid(String instanceUuid) {
      _instanceUuid = instanceUuid;
   }
}
