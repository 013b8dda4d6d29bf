// Stand-in for the VC server's SOAP client library: the post-processing of call results.
package com.vmware.vim.vmomi.client.ext;

public interface ResultInterceptor {
   Exception handleException(Exception e, InvocationContext invocationContext) throws Exception;

   Exception handleSoapFault(Exception fault, InvocationContext invocationContext)
         throws Exception;

   Object handleReturnVal(Object result, InvocationContext invocationContext) throws Exception;
}
