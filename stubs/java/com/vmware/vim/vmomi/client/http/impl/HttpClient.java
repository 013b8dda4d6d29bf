// Stand-in for the VC server's SOAP client library: the client over an HTTP binding.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.core.types.ManagedObjectFactory;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

public class HttpClient implements Client {
   private final VmodlVersion _version;
   private final HttpProtocolBindingBase _binding;
   private final ManagedObjectFactory _factory;
   private final VmodlContext _context;

   public HttpClient(VmodlVersion version, HttpProtocolBindingBase binding,
         ManagedObjectFactory factory, VmodlContext context) {
      _version = version;
      _binding = binding;
      _factory = factory;
      _context = context;
   }

   @Override
   public ProtocolBinding getBinding() {
      return _binding;
   }

   @Override
   public <T extends ManagedObject> T createStub(Class<T> clazz, ManagedObjectReference moRef) {
      return _factory.createStub(clazz, moRef, _version);
   }

   /** The reference's type is the wire name of the class. */
   @Override
   public <T extends ManagedObject> T createStub(Class<T> clazz, String moid) {
      ManagedObjectReference moRef = new ManagedObjectReference();
      moRef.setType(_context.getVmodlTypeMap().getVmodlType(clazz).getWsdlName());
      moRef.setValue(moid);
      return createStub(clazz, moRef);
   }

   /** Releases the pool; the last client to release it shuts it down. */
   @Override
   public void shutdown() {
      _binding.getConfiguration().getCompiledConfiguration().release(this);
   }
}
