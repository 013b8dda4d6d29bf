// Stand-in for the VC server's SOAP client library: a source of per-request contexts.
package com.vmware.vim.vmomi.client.ext;

public interface RequestContextProvider {
}
