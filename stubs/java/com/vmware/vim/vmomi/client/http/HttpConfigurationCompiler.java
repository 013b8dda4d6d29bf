// Stand-in for the VC server's SOAP client library: the builder of connection pools from HTTP configurations.
package com.vmware.vim.vmomi.client.http;

public interface HttpConfigurationCompiler {
   CompiledHttpConfiguration compile(HttpClientConfiguration config);
}
