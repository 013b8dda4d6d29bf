// Stand-in for the VC server's SOAP client library: a server session.
package com.vmware.vim.vmomi.client.common;

public interface Session {
}
