/*
 * Completes a ClientFuture from one HTTP response. setResponse parses the XML body through a
 * ResponseUnmarshaller; for property fetches it converts raw values into TypeName, MethodName,
 * PropertyPath or typed managed-object arrays, rejects a missing non-optional value, and hands the
 * result to the ResultInterceptor before setting the future. A fault body is parsed into an
 * exception and routed through handleSoapFault instead. Any exception on these paths goes to
 * setError, which translates it with ClientExceptionTranslator, adds the endpoint URI when one can
 * be found, and lets the interceptor replace it. The response context is stored on the future
 * during parsing, before the future completes.
 */
package com.vmware.vim.vmomi.client.common.impl;

import com.vmware.vim.binding.vmodl.MethodName;
import com.vmware.vim.binding.vmodl.PropertyPath;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.binding.vmodl.fault.SystemError;
import com.vmware.vim.vmomi.client.ClientFuture;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.common.Response;
import com.vmware.vim.vmomi.client.ext.InvocationContext;
import com.vmware.vim.vmomi.client.ext.ResultInterceptor;
import com.vmware.vim.vmomi.client.http.impl.ClientExceptionTranslator;
import com.vmware.vim.vmomi.core.exception.UnmarshallException;
import com.vmware.vim.vmomi.core.impl.XMLFactories;
import com.vmware.vim.vmomi.core.soap.Unmarshaller;
import com.vmware.vim.vmomi.core.types.ManagedObjectFactory;
import com.vmware.vim.vmomi.core.types.Util;
import com.vmware.vim.vmomi.core.types.VmodlArrayType;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlField;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlVersion;
import com.vmware.vim.vmomi.core.types.VmomiService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URI;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResponseImpl implements Response {
   static private final Log _logger = LogFactory.getLog(ResponseImpl.class);
   /**
    * Pass-through interceptor that returns every value and exception unchanged; it is the default,
    * so _resultInterceptor is never null even when the constructor receives null.
    */
   static private final ResultInterceptor IDENTITY_INTERCEPTOR =
      new ResultInterceptor() {
         public Exception handleException(Exception ex, InvocationContext invocationContext) {
            return ex;
         }
         public Exception handleSoapFault(Exception fault, InvocationContext invocationContext) {
            return fault;
         }
         public Object handleReturnVal(Object result, InvocationContext invocationContext) {
            return result;
         }
      };
   private final VmodlField        _field;
   private final boolean           _isFetch;
   private final ClientFuture<Object> _future;
   private final Unmarshaller      _unmarshal;
   /**
    * Name of a file that receives a copy of each response body; null disables logging.
    */
   private final String            _debugFile;
   private final VmodlContext _context;
   private final VmomiService      _service;
   /**
    * Passed to every interceptor call and used by getUri to find the endpoint for error messages.
    */
   private InvocationContext       _invocationContext;
   private ResultInterceptor       _resultInterceptor = IDENTITY_INTERCEPTOR;

   /**
    * @param field the operation field
    * @param isFetch if field is a property Fetch operation
    * @param version the negotiated vmodl version
    * @param factory the proxy object factory
    * @param resultInterceptor the result interceptor
    * @param invocationContext the invocation context
    * @param future the future object to complete
    * @param context the VMODL context
    */
   public ResponseImpl(VmodlField field, boolean isFetch, VmodlVersion version,
                       ManagedObjectFactory factory, ResultInterceptor resultInterceptor,
                       InvocationContext invocationContext, ClientFuture<Object> future,
                       VmodlContext context) {
      _field = field;
      _isFetch = isFetch;
      _future = future;
      if (resultInterceptor != null) {
         _resultInterceptor = resultInterceptor;
      }
      _invocationContext = invocationContext;
      // The property is read once per instance, so changing it later only affects responses
      // created afterwards.
      _debugFile = System.getProperty("vlsi.debug.client.responseLog");

      // A null version leaves _service null, and that null is then passed to Util.createMethodName
      // during method-name conversion.
      if (version == null) {
         _service = null;
      } else {
         _service = version.getService();
      }

      // The unmarshaller is built once here and reused by unmarshalResponse for this response's
      // body.
      _unmarshal = context.createResponseUnmarshaller(version, factory);

      _context = context;
   }

   /**
    * @param field the operation field
    * @param isFetch if field is a property Fetch operation
    * @param version the negotiated vmodl version
    * @param factory the proxy object factory
    * @param resultInterceptor the result interceptor
    * @param invocationContext the invocation context
    * @param future the future object to complete
    */
   @Deprecated
   public ResponseImpl(VmodlField field, boolean isFetch, VmodlVersion version,
                       ManagedObjectFactory factory, ResultInterceptor resultInterceptor,
                       InvocationContext invocationContext, ClientFuture<Object> future) {
      // Delegates with the context from VmodlContext.getContext() in place of an explicit one.
      this(field, isFetch, version, factory, resultInterceptor, invocationContext, future,
           VmodlContext.getContext());
   }

   private TypeName convertTypeName(Object obj) {
      return Util.createTypeName(obj, _context);
   }

   private MethodName convertMethodName(Object obj) {
      return Util.createMethodName(obj, _context, _service);
   }

   /**
    * The raw result must be an Object[]; each element is converted in order, and an empty array
    * gives an empty TypeName[].
    */
   private TypeName[] convertTypeNameArray(Object result) {
      Object[] array = (Object[]) result;
      int length = array.length;
      TypeName[] arr = new TypeName[length];
      for (int i = 0; i < length; ++i) {
         arr[i] = convertTypeName(array[i]);
      }
      return arr;
   }

   private MethodName[] convertMethodNameArray(Object result) {
      Object[] array = (Object[]) result;
      int length = array.length;
      MethodName[] arr = new MethodName[length];
      for (int i = 0; i < length; ++i) {
         arr[i] = convertMethodName(array[i]);
      }
      return arr;
   }

   private PropertyPath[] convertPropertyPathArray(Object result) {
      Object[] array = (Object[]) result;
      int length = array.length;
      PropertyPath[] ret = new PropertyPath[array.length];
      for (int i = 0; i < length; ++i) {
         ret[i] = new PropertyPath(array[i].toString());
      }
      return ret;
   }

   /**
    * Copies into a new array whose element class comes from the field's declared component type,
    * so callers get a correctly typed array instead of Object[]. An element that is not an
    * instance of that class makes arraycopy throw ArrayStoreException, which setResponse sends to
    * setError.
    */
   private Object convertManagedObjectArray(Object result) {
      VmodlType type =
         ((VmodlArrayType) _field.getType()).getComponentType();
      Class<?> clazz = type.getTypeClass();
      Object[] array = (Object[]) result;
      int length = array.length;
      Object out = Array.newInstance(clazz, length);
      System.arraycopy(result, 0, out, 0, length);
      return out;
   }

   /**
    * Picks the conversion from the field's declared kind. For example, an ARRAY of PROPERTY_PATH
    * with raw elements "a" and "b" becomes a PropertyPath[2]. Null is returned unchanged so the
    * non-optional check can reject it.
    */
   private Object convertResult(Object result) throws Exception {
      if (result == null) {
         return null;
      }

      switch (_field.getType().getKind()) {
         case TYPE_NAME:
            result = convertTypeName(result);
            break;
         case METHOD_NAME:
            result = convertMethodName(result);
            break;
         case PROPERTY_PATH:
            result = new PropertyPath(result.toString());
            break;
         case ARRAY:
            VmodlType.Kind elementKind = ((VmodlArrayType) _field.getType())
               .getComponentType().getKind();
            switch (elementKind) {
               case TYPE_NAME:
                  result = convertTypeNameArray(result);
                  break;
               case METHOD_NAME:
                  result = convertMethodNameArray(result);
                  break;
               case PROPERTY_PATH:
                  result = convertPropertyPathArray(result);
                  break;
               case MANAGED_OBJECT:
                  result = convertManagedObjectArray(result);
                  break;
               // Other element kinds are returned exactly as unmarshalled.
               default:
                  break;
            }
            break;
         default:
      }

      return result;
   }

   /**
    * Complete the deferred operation
    * @param status the call status
    * @param body the response body
    */
   public void setResponse(Status status, InputStream body) {
      try {
         // Statuses other than Ok and Fault do not complete the future in this method.
         if (status == Status.Ok) {
            Object result = unmarshalResponse(body);
            // Only property fetches need their raw values converted; other operations are returned
            // as unmarshalled.
            if (_isFetch) {
               result = convertResult(result);
            }
            // Runs after conversion. A SystemError thrown here is caught below and reaches the
            // future through setError.
            checkNonOptionalValueProvided(result);
            _future.set(_resultInterceptor.handleReturnVal(result, _invocationContext));
         } else if (status == Status.Fault) {
            // The fault body must unmarshal to an Exception; if it does not, the failed cast is
            // caught below and handled by setError.
            _future.setException(_resultInterceptor.handleSoapFault((Exception)unmarshalResponse(body),
                                                                    _invocationContext));
         }
      } catch (Exception ex) {
         setError(ex);
      }
   }

   /**
    * @param result the operation result
    * @throws SystemError if result is null but is expected to a non-optional value
    */
   private void checkNonOptionalValueProvided(Object result) throws SystemError {
      if (result == null && _field.getType() != null && !_field.isOptional()) {
         SystemError err = new SystemError();
         err.setReason("Missing non-optional return value");
         throw err;
      }
   }

   /**
    * Complete the deferred operation
    * @param e the exception to set the operation with
    */
   public void setError(Exception e) {
      // Translation runs first, then the interceptor. If the interceptor itself throws, that
      // exception is the one stored in the future.
      e = ClientExceptionTranslator.translate(e, getUri());
      try {
         e = _resultInterceptor.handleException(e, _invocationContext);
      } catch (Exception ex) {
         e = ex;
      }
      _future.setException(e);
   }

   /**
    * Unmarshal sync response
    * @param body the input stream
    * @return the deserialized Object
    * @throws XMLStreamException unmarshalling error
    * @throws UnmarshallException unmarshalling error
    * @throws IOException unmarshalling error
    */
   private Object unmarshalResponse(InputStream body)
      throws XMLStreamException, UnmarshallException, IOException {
      // Wraps the body so its bytes are also written to the debug file while they are parsed.
      if (_debugFile != null) {
         body = new LoggingFilterInputStream(body, _debugFile);
      }
      XMLStreamReader input = null;
      try {
         // The body is always decoded as UTF-8, whatever the response headers say.
         input =
            XMLFactories.getInputFactory().createXMLStreamReader(body, "utf-8");
         final ResponseUnmarshaller response =
            new ResponseUnmarshaller(_field, _unmarshal, _isFetch, input, _context);
         final Object retObject = response.unmarshal();
         // Stored before returning, so the context is on the future before setResponse completes
         // it.
         _future.setResponseContext(response.getResponseContext());
         return retObject;
      } finally {
         // Both the reader and the body are closed even when parsing fails; close errors are only
         // logged at debug level so they never replace the original exception.
         if (input != null) {
            try {
               input.close();
            } catch (XMLStreamException e) {
               _logger.debug("Exception on freeing parser resources.", e);
            }
         }
         if (body != null) {
            try  {
               body.close();
            } catch (IOException e) {
               _logger.debug("Exception on connection close.", e);
            }
         }
      }
   }

   /**
    * Best effort only: any failure to reach the binding is logged at trace level and yields null,
    * and translate then builds messages from the exception alone.
    */
   private String getUri() {
      URI uri = null;
      try {
         ProtocolBinding binding = _invocationContext.getBinding();
         uri = binding.getEndpointUri();
      } catch (Exception uriException) {
         _logger.trace("Unable to determine URI while producing an exception", uriException);
      }
      return uri == null ? null : uri.toString();
   }

   public InvocationContext getInvocationContext() {
      return _invocationContext;
   }

   public ClientFuture<Object> getFuture() {
      return _future;
   }
}
