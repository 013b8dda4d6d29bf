// Stand-in for the VC server's SOAP client library: the state of one call, as interceptors see it.
package com.vmware.vim.vmomi.client.ext;

import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.core.types.ManagedMethod;

import java.net.InetSocketAddress;

public interface InvocationContext {
   ProtocolBinding getBinding();

   ManagedMethod getMethod();

   InetSocketAddress getLocalAddress();

   InetSocketAddress getRemoteAddress();

   void setInetAddresses(InetSocketAddress local, InetSocketAddress remote);
}
