// Stand-in for the VC server's SOAP client library: a hook for retrying failed sync requests.
package com.vmware.vim.vmomi.client.ext;

public interface RequestRetryCallback {
}
