// Stand-in for the VC server's SOAP client library: the source of the server address when no fixed one is set.
package com.vmware.vim.vmomi.client.ext;

import java.net.URI;

public interface ServerEndpointProvider {
   URI getServerEndpoint();
}
