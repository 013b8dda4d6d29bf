// Stand-in for the VC server's SOAP client library: the signing data of a request.
package com.vmware.vim.vmomi.core.security;

import java.io.IOException;

public interface SignInfo {
   /** @return the signed form of the complete SOAP envelope */
   byte[] sign(String envelope) throws IOException;
}
