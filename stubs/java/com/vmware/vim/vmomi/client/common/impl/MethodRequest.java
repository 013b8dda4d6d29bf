// Stand-in for the VC server's SOAP client library: the request of one managed-method call or property read.
package com.vmware.vim.vmomi.client.common.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.exception.MarshallException;
import com.vmware.vim.vmomi.core.soap.Marshaller;
import com.vmware.vim.vmomi.core.types.ManagedMethod;
import com.vmware.vim.vmomi.core.types.ManagedProperty;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlField;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Document/literal wrapped: an element named after the method holding _this and the parameters
 * in order. A property read is the call &lt;Fetch&gt;&lt;_this/&gt;&lt;prop&gt;name&lt;/prop&gt;&lt;/Fetch&gt;.
 */
class MethodRequest extends BaseRequestImpl {
   private final ManagedMethod _method;
   private final Object[] _args;

   MethodRequest(ManagedObjectReference moRef, VmodlVersion version, RequestContext requestContext,
         VmodlContext context, ManagedMethod method, Object[] args) {
      super(moRef, version, requestContext, null, context);
      _method = method;
      _args = args;
   }

   @Override
   protected void writeRequestBody(Marshaller marshaller, XMLStreamWriter out)
         throws XMLStreamException, MarshallException {
      ManagedProperty property = _method.getManagedProperty();
      out.writeStartElement("", property != null ? "Fetch" : _method.getWsdlName(),
            Marshaller.NAMESPACE);
      out.writeDefaultNamespace(Marshaller.NAMESPACE);
      createThisField().write(marshaller, out, _moRef);
      if (property != null) {
         marshaller.write(out, "prop", property.getName());
      } else {
         VmodlField[] parameters = _method.getParameters();
         for (int i = 0; i < parameters.length; i++) {
            marshaller.write(out, parameters[i].getWsdlName(), parameters[i].getType(), _args[i]);
         }
      }
      out.writeEndElement();
   }
}
