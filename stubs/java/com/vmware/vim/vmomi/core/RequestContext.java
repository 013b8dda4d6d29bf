// Stand-in for the VC server's SOAP client library: the per-client request context.
package com.vmware.vim.vmomi.core;

import com.vmware.vim.vmomi.core.security.SignInfo;

public interface RequestContext {
   /** @return the signing data for requests, or null to send them unsigned */
   SignInfo getSignInfo();
}
