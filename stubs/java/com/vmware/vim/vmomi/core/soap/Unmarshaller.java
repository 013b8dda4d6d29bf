// Stand-in for the VC server's SOAP client library: the reader of response values.
package com.vmware.vim.vmomi.core.soap;

import com.vmware.vim.binding.vmodl.Binary;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.exception.UnmarshallException;
import com.vmware.vim.vmomi.core.soap.impl.CalendarHelper;
import com.vmware.vim.vmomi.core.types.ManagedObjectFactory;
import com.vmware.vim.vmomi.core.types.VmodlArrayType;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlVersion;
import com.vmware.vim.vmomi.core.types.impl.VmodlTypeImpl;

import java.lang.reflect.Array;
import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads simple values from their text and hands references, data objects, enums, faults and
 * untyped values to JAXB, which follows xsi:type. Type names, method names and property paths
 * stay wire strings.
 */
public class Unmarshaller {
   private final javax.xml.bind.Unmarshaller _jaxb;
   private final ManagedObjectFactory _factory;
   private final VmodlVersion _version;

   public Unmarshaller(javax.xml.bind.Unmarshaller jaxb, ManagedObjectFactory factory,
         VmodlVersion version) {
      _jaxb = jaxb;
      _factory = factory;
      _version = version;
   }

   /**
    * Reads the element the reader is on and leaves the reader after its end tag. An array element
    * holds its items as child elements.
    */
   @SuppressWarnings({"unchecked", "rawtypes"})
   public Object read(XMLStreamReader in, VmodlType type)
         throws XMLStreamException, UnmarshallException {
      switch (type.getKind()) {
         case ARRAY:
            VmodlType component = ((VmodlArrayType) type).getComponentType();
            List<Object> items = new ArrayList<Object>();
            in.next();
            while (nextTag(in) == XMLStreamReader.START_ELEMENT) {
               items.add(read(in, component));
            }
            in.next();
            return toArray(type, items);
         case ANY:
         case MOREF:
         case DATA_OBJECT:
         case ENUM:
            return jaxb(in, ((VmodlTypeImpl) type).getBindingClass());
         case MANAGED_OBJECT:
            return _factory.createStub((Class<ManagedObject>) type.getTypeClass(),
                  (ManagedObjectReference) jaxb(in, ManagedObjectReference.class), _version);
         default:
            String text = in.getElementText();
            in.next();
            return parse(type.getKind(), text);
      }
   }

   /** @return the items as an array of the array type's Java class */
   public Object toArray(VmodlType type, List<Object> items) {
      Object array = Array.newInstance(type.getTypeClass().getComponentType(), items.size());
      for (int i = 0; i < items.size(); i++) {
         Array.set(array, i, items.get(i));
      }
      return array;
   }

   /** Moves to the next start or end tag, unless the reader is on one. */
   public static int nextTag(XMLStreamReader in) throws XMLStreamException {
      while (!in.isStartElement() && !in.isEndElement()) {
         in.next();
      }
      return in.getEventType();
   }

   private Object jaxb(XMLStreamReader in, Class<?> bindingClass) throws UnmarshallException {
      try {
         return _jaxb.unmarshal(in, bindingClass).getValue();
      } catch (JAXBException e) {
         throw new UnmarshallException("Unable to read " + bindingClass.getSimpleName(), e);
      }
   }

   private static Object parse(VmodlType.Kind kind, String text) throws UnmarshallException {
      switch (kind) {
         case BOOL:
            return DatatypeConverter.parseBoolean(text);
         case BYTE:
            return Byte.valueOf(text);
         case SHORT:
            return Short.valueOf(text);
         case INT:
            return Integer.valueOf(text);
         case LONG:
            return Long.valueOf(text);
         case FLOAT:
            return Float.valueOf(text);
         case DOUBLE:
            return Double.valueOf(text);
         case DATETIME:
            return CalendarHelper.parseXsdDateTime(text);
         case URI:
            return URI.create(text);
         case BINARY:
            return new Binary(Base64.getMimeDecoder().decode(text));
         default:
            return text;
      }
   }
}
