// Stand-in for the VC server's SOAP client library: the writer of request values.
package com.vmware.vim.vmomi.core.soap;

import com.vmware.vim.binding.vmodl.Binary;
import com.vmware.vim.vmomi.core.exception.MarshallException;
import com.vmware.vim.vmomi.core.soap.impl.CalendarHelper;
import com.vmware.vim.vmomi.core.types.VmodlArrayType;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;
import com.vmware.vim.vmomi.core.types.impl.VmodlTypeImpl;

import java.lang.reflect.Array;
import java.util.Base64;
import java.util.Calendar;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes simple values as text and hands references, data objects, enums and untyped values to
 * JAXB, which adds xsi:type where the value's class differs from the declared one.
 */
public class Marshaller {
   public static final String NAMESPACE = "urn:vim25";

   private final VmodlTypeMap _types;
   private final javax.xml.bind.Marshaller _jaxb;

   public Marshaller(VmodlTypeMap types, javax.xml.bind.Marshaller jaxb) {
      _types = types;
      _jaxb = jaxb;
   }

   /** Writes a value whose declared type is its own class. */
   public void write(XMLStreamWriter out, String name, Object value)
         throws XMLStreamException, MarshallException {
      write(out, name, _types.getVmodlType(value.getClass()), value);
   }

   /** Writes one element per value: none for null, one per item for an array. */
   @SuppressWarnings({"unchecked", "rawtypes"})
   public void write(XMLStreamWriter out, String name, VmodlType type, Object value)
         throws XMLStreamException, MarshallException {
      if (value == null) {
         return;
      }
      if (type.getKind() == VmodlType.Kind.ARRAY) {
         VmodlType component = ((VmodlArrayType) type).getComponentType();
         for (int i = 0, n = Array.getLength(value); i < n; i++) {
            write(out, name, component, Array.get(value, i));
         }
         return;
      }
      String text = print(type.getKind(), value);
      if (text != null) {
         out.writeStartElement("", name, NAMESPACE);
         out.writeCharacters(text);
         out.writeEndElement();
         return;
      }
      try {
         _jaxb.marshal(new JAXBElement(new QName(NAMESPACE, name),
               ((VmodlTypeImpl) type).getBindingClass(), value), out);
      } catch (JAXBException e) {
         throw new MarshallException("Unable to write " + name, e);
      }
   }

   /** @return the text of a simple value, or null for a value JAXB writes */
   private static String print(VmodlType.Kind kind, Object value) {
      switch (kind) {
         case DATETIME:
            return CalendarHelper.formatXsdDateTime((Calendar) value);
         case BINARY:
            return Base64.getEncoder().encodeToString(((Binary) value).getData());
         case ANY:
         case MOREF:
         case DATA_OBJECT:
         case ENUM:
         case MANAGED_OBJECT:
            return null;
         default:
            return value.toString();
      }
   }
}
