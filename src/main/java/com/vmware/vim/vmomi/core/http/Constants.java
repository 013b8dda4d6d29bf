package com.vmware.vim.vmomi.core.http;

import java.util.Arrays;
import java.util.List;

/**
 * HTTP constants
 */
public interface Constants {
   /**
    * HTTP status codes
    */
   public interface Status {
      /** HTTP status code for OK response */
      final int OK = 200;
      /** HTTP status code for SOAP faults (client and server) */
      final int FAULT = 500;
   }

   /**
    * HTTP headers
    */
   public interface Header {
      /** Content type */
      final String CONTENT_TYPE = "Content-Type";
      /** Content encoding*/
      final String CONTENT_ENCODING = "Content-Encoding";
      /** SOAP action */
      final String SOAP_ACTION = "SOAPAction";
      /** Accept Encoding */
      final String ACCEPT_ENCODING = "Accept-Encoding";
      /** User agent */
      final String USER_AGENT = "User-Agent";

      /** 
       * Non-exhaustive list of reserved vmomi headers which cannot be used as keys in
       * custom headers. The list is lowercase for case-insensitive comparisons. 
       */
      final List<String> RESERVED_HEADERS = Arrays.asList(
         CONTENT_TYPE.toLowerCase(),
         USER_AGENT.toLowerCase(),
         CONTENT_ENCODING.toLowerCase(),
         SOAP_ACTION.toLowerCase(),
         ACCEPT_ENCODING.toLowerCase());

      /**
       * VMOMI HTTP content type constants
       */
      public interface ContentType {
         /** XML */
         final String XML = "text/xml; charset=utf-8";
      }

      /**
       * VMOMI HTTP content encoding constants
       */
      public interface ContentEncoding {
         /** GZIP */
         final String GZIP = "gzip";
      }
   }
}
