// Stand-in for the VC server's SOAP client library: the reader of a SOAP response envelope.
package com.vmware.vim.vmomi.client.common.impl;

import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.binding.vmodl.fault.SystemError;
import com.vmware.vim.vmomi.core.exception.UnmarshallException;
import com.vmware.vim.vmomi.core.soap.Unmarshaller;
import com.vmware.vim.vmomi.core.soap.impl.SoapHelper;
import com.vmware.vim.vmomi.core.types.VmodlArrayType;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlField;
import com.vmware.vim.vmomi.core.types.VmodlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * A result is the content of the returnval elements: one per item when a method returns an array,
 * one element holding the items when a Fetch reads an array property. A SOAP fault becomes the
 * fault type its detail names (by xsi:type, else by element name less "Fault"), or SystemError.
 */
public class ResponseUnmarshaller {
   private final VmodlField _field;
   private final Unmarshaller _unmarshaller;
   private final boolean _isFetch;
   private final XMLStreamReader _in;
   private final VmodlContext _context;
   private final Map<String, String> _responseContext = new HashMap<String, String>();

   public ResponseUnmarshaller(VmodlField field, Unmarshaller unmarshaller, boolean isFetch,
         XMLStreamReader in, VmodlContext context) {
      _field = field;
      _unmarshaller = unmarshaller;
      _isFetch = isFetch;
      _in = in;
      _context = context;
   }

   public Object unmarshal() throws XMLStreamException, UnmarshallException {
      _in.nextTag(); // Envelope
      if (_in.nextTag() == XMLStreamReader.START_ELEMENT && "Header".equals(_in.getLocalName())) {
         while (_in.nextTag() == XMLStreamReader.START_ELEMENT) {
            _responseContext.put(_in.getLocalName(), _in.getElementText());
         }
         _in.nextTag(); // Body
      }
      _in.nextTag();
      if (SoapHelper.SOAP_NAMESPACE.equals(_in.getNamespaceURI())
            && "Fault".equals(_in.getLocalName())) {
         return readFault();
      }
      VmodlType type = _field.getType();
      if (type == null) {
         return null;
      }
      boolean repeated = type.getKind() == VmodlType.Kind.ARRAY && !_isFetch;
      VmodlType itemType = repeated ? ((VmodlArrayType) type).getComponentType() : type;
      List<Object> values = new ArrayList<Object>();
      _in.next();
      while (Unmarshaller.nextTag(_in) == XMLStreamReader.START_ELEMENT) {
         values.add(_unmarshaller.read(_in, itemType));
      }
      if (repeated) {
         return _unmarshaller.toArray(type, values);
      }
      return values.isEmpty() ? null : values.get(0);
   }

   private Exception readFault() throws XMLStreamException, UnmarshallException {
      String message = null;
      MethodFault fault = null;
      _in.next();
      while (Unmarshaller.nextTag(_in) == XMLStreamReader.START_ELEMENT) {
         String name = _in.getLocalName();
         if ("faultstring".equals(name)) {
            message = _in.getElementText();
            _in.next();
         } else if ("detail".equals(name)) {
            _in.next();
            while (Unmarshaller.nextTag(_in) == XMLStreamReader.START_ELEMENT) {
               VmodlType type = faultType();
               if (fault == null && type != null) {
                  fault = (MethodFault) _unmarshaller.read(_in, type);
               } else {
                  skipElement();
               }
            }
            _in.next();
         } else {
            skipElement();
         }
      }
      if (fault == null) {
         SystemError error = new SystemError();
         error.setReason(message);
         fault = error;
      }
      fault.setMessage(message);
      return fault;
   }

   private VmodlType faultType() {
      String name = _in.getAttributeValue(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "type");
      if (name != null) {
         name = name.substring(name.indexOf(':') + 1);
      } else {
         name = _in.getLocalName();
         if (name.endsWith("Fault")) {
            name = name.substring(0, name.length() - "Fault".length());
         }
      }
      VmodlType type = _context.getVmodlTypeMap().getVmodlType(name);
      return type != null && MethodFault.class.isAssignableFrom(type.getTypeClass()) ? type : null;
   }

   private void skipElement() throws XMLStreamException {
      int depth = 0;
      do {
         if (_in.isStartElement()) {
            depth++;
         } else if (_in.isEndElement()) {
            depth--;
         }
         _in.next();
      } while (depth > 0);
   }

   public Map<String, String> getResponseContext() {
      return _responseContext;
   }
}
