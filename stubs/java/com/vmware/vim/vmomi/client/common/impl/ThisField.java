// Stand-in for the VC server's SOAP client library: the _this parameter: the reference of the object a method runs on.
package com.vmware.vim.vmomi.client.common.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.exception.MarshallException;
import com.vmware.vim.vmomi.core.soap.Marshaller;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class ThisField {
   /** Every version writes _this the same way: a reference element with a type attribute. */
   public ThisField(VmodlVersion version) {
   }

   public void write(Marshaller marshaller, XMLStreamWriter out, ManagedObjectReference moRef)
         throws XMLStreamException, MarshallException {
      marshaller.write(out, "_this", moRef);
   }
}
