// Stand-in for the VC server's SOAP client library: the receiver of one call's answer.
package com.vmware.vim.vmomi.client.common;

import com.vmware.vim.vmomi.core.http.Constants;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.HttpResponseException;

public interface Response {
   enum Status {
      Ok,
      Fault;

      /** 200 carries a result and 500 a SOAP fault; any other status is a transport error. */
      public static Status getStatus(int httpCode) throws IOException {
         switch (httpCode) {
            case Constants.Status.OK:
               return Ok;
            case Constants.Status.FAULT:
               return Fault;
            default:
               throw new HttpResponseException(httpCode, "Unexpected HTTP status " + httpCode);
         }
      }
   }

   void setResponse(Status status, InputStream body) throws IOException;

   void setError(Exception e);
}
