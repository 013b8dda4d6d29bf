package com.vmware.vim.vmomi.client.common.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.common.Request;
import com.vmware.vim.vmomi.client.common.RequestConfiguration;
import com.vmware.vim.vmomi.client.exception.InternalException;
import com.vmware.vim.vmomi.client.security.MessageSigner;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.exception.MarshallException;
import com.vmware.vim.vmomi.core.impl.XMLFactories;
import com.vmware.vim.vmomi.core.security.SignInfo;
import com.vmware.vim.vmomi.core.soap.Marshaller;
import com.vmware.vim.vmomi.core.soap.impl.SoapHelper;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes a SOAP request: the envelope start, a header from the request context, the body start,
 * then the subclass body. When the context carries sign info, the message is buffered and signed.
 * When the LOG_PROPERTY system property is set, the output is also copied to a debug file.
 */
public abstract class BaseRequestImpl
implements Request
{
   /**
    *  Internal
    *  
    * The name of a system property that if set is used as to configure Request modules to emit
    * debugging files associated with requests. The actual value format depends upon the Request
    * implementation.
    */
   public static final String LOG_PROPERTY = "vlsi.debug.client.requestLog";

   private static Log LOGGER = LogFactory.getLog(BaseRequestImpl.class);

   protected final RequestContext _requestContext;

   protected final VmodlVersion   _version;

   protected final ManagedObjectReference _moRef;

   private final String _debugFile;

   private SignInfo _signInfo;
   
   private final VmodlContext _context;

   private final RequestConfiguration _configuration;

   public BaseRequestImpl(
      ManagedObjectReference moRef,
      VmodlVersion    version,
      RequestContext  requestContext,
      RequestConfiguration requestConfiguration,
      VmodlContext    context)
   {
      _requestContext = requestContext;
      _version        = version;
      _moRef          = moRef;
      // The property is read once per instance, so changing it later does not affect requests that
      // already exist.
      _debugFile      = System.getProperty(LOG_PROPERTY);
      _context        = context;
      _configuration  = requestConfiguration;
   }

   /**
    * @return VI API version used for marshaling and unmarshaling
    */
   public VmodlVersion
   getVersion()
   {
      return _version;
   }

   @Override
   public RequestConfiguration
   getConfiguration()
   {
      return _configuration;
   }

   @Override
   public void
   writeBody(OutputStream os)
      throws IOException, MarshallException
   {
      XMLStreamWriter xmlOut = null;

      // If logging is on, then wrapp the passed in output stream with our tee streamer.
      // Be careful with the state of this; once we have used this boolean, we don't have
      // to maintain the messy state of the stream code
      boolean loggingSplitter = false;
      try {
         if (_debugFile != null) {
            try {
               os = new LoggingFilterOutputStream(os, _debugFile);
               loggingSplitter = true;
            } catch (IOException ex) {
               // If the log file cannot be opened, the request is still written to the original
               // stream without logging.
               LOGGER.debug(
                  "Failed to open file for request/response logging", ex);
            }
         }

         // This must run before completeRequestWriter, because it sets _signInfo, which decides
         // whether the output is buffered and then signed.
         Writer writer = createRequestWriter(os);

         Marshaller marshaller = _context.createMarshaller(_version);

         xmlOut =
            XMLFactories.getOutputFactory().createXMLStreamWriter(writer);
         
         SoapHelper.outputEnvelopeStart(xmlOut);

         SoapHelper.outputHeader(marshaller, xmlOut, _requestContext, _version, _context);
         
         SoapHelper.outputBodyStart(xmlOut);
   
         writeRequestBody(marshaller, xmlOut);
         
         // These close the elements left open by the helper calls above, so writeRequestBody must
         // close every element it opens.
         xmlOut.writeEndElement();
         xmlOut.writeEndElement();
         xmlOut.writeEndDocument();
         xmlOut.flush();
   
         // For a signed request, the buffered XML reaches os only here, through the signer.
         // Unsigned output has already gone through the writer.
         completeRequestWriter(writer, os);
      } catch(UnsupportedEncodingException e) {
         throw new InternalException(
            "Unsupported encoding completing request. UTF-8 support expected", e);
      } catch (XMLStreamException e) {
         throw new InternalException("Error writing request body", e);
      } finally {
         if (xmlOut != null) {
            try {
               xmlOut.close();
            } catch (XMLStreamException e) {
               // Ignore
            }
         }

         // loggingSplitter is true only when os was replaced by the wrapper, so this cast matches
         // the stream's type.
         if (loggingSplitter) {
            ((LoggingFilterOutputStream) os).closeLog();
         }
      }
   }

   private void
   completeRequestWriter(
      Writer writer,
      OutputStream os)
   throws UnsupportedEncodingException, IOException
   {
      // A non-null _signInfo means createRequestWriter returned the StringWriter, so this cast
      // matches.
      if (_signInfo != null) {
         MessageSigner.Factory.getInstance().signMessage(
            ((StringWriter) writer).getBuffer(),
            _signInfo,
            os);
      }
   }

   private Writer
   createRequestWriter(OutputStream os)
   throws UnsupportedEncodingException
   {
      // Get the sign info if we need to sign this message
      if (_requestContext != null) {
         // _requestContext is final, so with a null context _signInfo stays null and the request
         // is never signed.
         _signInfo = _requestContext.getSignInfo();
      }
      
      Writer writer;

      if (_signInfo == null) {
         writer = new OutputStreamWriter(os, "utf-8");
      } else {
         // need o have the xml writer first put the message in a buffer
         // to be able to get the bytes that need to be signed
         writer = new StringWriter(5180);
      }
      return writer;
   }

   /**
    * Called after the body element is opened. The implementation writes the operation content and
    * must leave it balanced.
    */
   protected abstract void
   writeRequestBody(Marshaller marshaller, XMLStreamWriter xmlOut)
   throws XMLStreamException, MarshallException;


   protected ThisField
   createThisField()
   {
      // The field is built with this request's version so that it marshals consistently with the
      // rest of the request.
      return new ThisField(_version);
   }
}
