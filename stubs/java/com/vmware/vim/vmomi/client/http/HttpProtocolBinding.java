// Stand-in for the VC server's SOAP client library: a transport over HTTP.
package com.vmware.vim.vmomi.client.http;

import com.vmware.vim.vmomi.client.common.ProtocolBinding;

import java.util.concurrent.Executor;

public interface HttpProtocolBinding extends ProtocolBinding {
   HttpConfiguration getConfiguration();

   Executor getExecutor();

   HttpConfiguration.CompressionSupport getServerCompressionSupport();

   /** @return the Apache client underneath */
   Object getImpl();
}
