package com.vmware.vim.vmomi.client.common;

import com.vmware.vim.vmomi.core.exception.MarshallException;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request that can report its API version and configuration and serialize its own body.
 */
public interface Request
{
   /**
    * @return VI API version used for marshaling and unmarshaling
    */
   VmodlVersion
   getVersion();

   RequestConfiguration
   getConfiguration();

   /**
    * Output the body section of the request
    */
   void
   writeBody(OutputStream os)
      throws IOException, MarshallException;

}
