// Stand-in for the VC server's SOAP client library: the base of every fault a server call can raise.
package com.vmware.vim.binding.vmodl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Faults are unchecked and bound by JAXB: only fields marked with an XML annotation travel, so the
 * state inherited from Throwable never reaches the wire.
 */
@XmlType(name = "MethodFault")
@XmlAccessorType(XmlAccessType.NONE)
public class MethodFault extends RuntimeException {
   private String _message;

   /** Sets the text the server sent with the fault (the SOAP faultstring). */
   public void setMessage(String message) {
      _message = message;
   }

   @Override
   public String getMessage() {
      return _message;
   }
}
