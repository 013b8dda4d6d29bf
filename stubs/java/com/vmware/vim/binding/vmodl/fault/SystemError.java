// Stand-in for the VC server's SOAP client library: the SystemError fault of the VC API.
package com.vmware.vim.binding.vmodl.fault;

import com.vmware.vim.binding.vmodl.RuntimeFault;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SystemError")
public class SystemError extends RuntimeFault {
   @XmlElement
   private String reason;

   public void setReason(String reason) {
      this.reason = reason;
   }

   @Override
   public String getMessage() {
      return super.getMessage() != null ? super.getMessage() : reason;
   }
}
