// Stand-in for the VC server's SOAP client library: the state of one call.
package com.vmware.vim.vmomi.client.common.impl;

import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.ext.InvocationContext;
import com.vmware.vim.vmomi.core.types.ManagedMethod;

import java.net.InetSocketAddress;

class InvocationContextImpl implements InvocationContext {
   private final ProtocolBinding _binding;
   private final ManagedMethod _method;
   private volatile InetSocketAddress _local;
   private volatile InetSocketAddress _remote;

   InvocationContextImpl(ProtocolBinding binding, ManagedMethod method) {
      _binding = binding;
      _method = method;
   }

   @Override
   public ProtocolBinding getBinding() {
      return _binding;
   }

   @Override
   public ManagedMethod getMethod() {
      return _method;
   }

   @Override
   public InetSocketAddress getLocalAddress() {
      return _local;
   }

   @Override
   public InetSocketAddress getRemoteAddress() {
      return _remote;
   }

   @Override
   public void setInetAddresses(InetSocketAddress local, InetSocketAddress remote) {
      _local = local;
      _remote = remote;
   }
}
