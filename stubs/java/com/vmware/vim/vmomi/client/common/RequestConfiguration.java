// Stand-in for the VC server's SOAP client library: per-request settings merged over the binding's defaults.
package com.vmware.vim.vmomi.client.common;

public interface RequestConfiguration {
}
