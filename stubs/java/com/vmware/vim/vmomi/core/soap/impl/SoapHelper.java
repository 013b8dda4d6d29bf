// Stand-in for the VC server's SOAP client library: the SOAP 1.1 envelope around a request.
package com.vmware.vim.vmomi.core.soap.impl;

import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.soap.Marshaller;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class SoapHelper {
   public static final String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

   public static void outputEnvelopeStart(XMLStreamWriter out) throws XMLStreamException {
      out.writeStartDocument();
      out.writeStartElement("soapenv", "Envelope", SOAP_NAMESPACE);
      out.writeNamespace("soapenv", SOAP_NAMESPACE);
      out.writeNamespace("xsd", XMLConstants.W3C_XML_SCHEMA_NS_URI);
      out.writeNamespace("xsi", XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI);
   }

   /**
    * The request context carries only the signing data, which the request applies to the whole
    * envelope, so no header entries are written.
    */
   public static void outputHeader(Marshaller marshaller, XMLStreamWriter out,
         RequestContext requestContext, VmodlVersion version, VmodlContext context) {
   }

   public static void outputBodyStart(XMLStreamWriter out) throws XMLStreamException {
      out.writeStartElement("soapenv", "Body", SOAP_NAMESPACE);
   }
}
