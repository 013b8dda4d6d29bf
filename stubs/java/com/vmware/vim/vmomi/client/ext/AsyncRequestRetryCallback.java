// Stand-in for the VC server's SOAP client library: a hook for retrying failed async requests.
package com.vmware.vim.vmomi.client.ext;

public interface AsyncRequestRetryCallback {
}
