// Stand-in for the VC server's SOAP client library: the signing of request envelopes.
package com.vmware.vim.vmomi.client.security;

import com.vmware.vim.vmomi.core.security.SignInfo;

import java.io.IOException;
import java.io.OutputStream;

public interface MessageSigner {
   /** Writes the signed envelope to os. */
   void signMessage(StringBuffer xml, SignInfo signInfo, OutputStream os) throws IOException;

   class Factory {
      public static MessageSigner getInstance() {
         return (xml, signInfo, os) -> os.write(signInfo.sign(xml.toString()));
      }
   }
}
