// Stand-in for the VC server's SOAP client library: the default maker of managed-object stubs.
package com.vmware.vim.vmomi.client.common.impl;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.ext.AsyncRequestRetryCallback;
import com.vmware.vim.vmomi.client.ext.RequestConfigurationProvider;
import com.vmware.vim.vmomi.client.ext.RequestContextProvider;
import com.vmware.vim.vmomi.client.ext.RequestRetryCallback;
import com.vmware.vim.vmomi.client.ext.ResultInterceptor;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.SyncFuture;
import com.vmware.vim.vmomi.core.types.ManagedMethod;
import com.vmware.vim.vmomi.core.types.ManagedObjectFactory;
import com.vmware.vim.vmomi.core.types.ManagedObjectType;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stubs are dynamic proxies: each call becomes one request through the binding, and the calling
 * thread waits for its answer. The retry callbacks and providers have no use in this library.
 */
public class ManagedObjectFactoryImpl implements ManagedObjectFactory {
   private final ProtocolBinding _binding;
   private final RequestContext _requestContext;
   private final ResultInterceptor _resultInterceptor;
   private final VmodlContext _context;

   public ManagedObjectFactoryImpl(ProtocolBinding binding, RequestContext requestContext,
         ResultInterceptor resultInterceptor, RequestRetryCallback requestRetryCallback,
         AsyncRequestRetryCallback asyncRequestRetryCallback,
         RequestContextProvider requestContextProvider,
         RequestConfigurationProvider requestConfigurationProvider, VmodlContext context) {
      _binding = binding;
      _requestContext = requestContext;
      _resultInterceptor = resultInterceptor;
      _context = context;
   }

   @Override
   public <T extends ManagedObject> T createStub(Class<T> clazz, ManagedObjectReference moRef,
         VmodlVersion version) {
      return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] {clazz},
            new Stub(moRef, version)));
   }

   private class Stub implements InvocationHandler {
      private final ManagedObjectReference _moRef;
      private final VmodlVersion _version;

      Stub(ManagedObjectReference moRef, VmodlVersion version) {
         _moRef = moRef;
         _version = version;
      }

      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
         if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
               case "equals":
                  return proxy == args[0];
               case "hashCode":
                  return System.identityHashCode(proxy);
               default:
                  return _moRef.toString();
            }
         }
         // An inherited method belongs to the interface that declares it.
         ManagedMethod managed = ((ManagedObjectType) _context.getVmodlTypeMap()
               .getVmodlType(method.getDeclaringClass())).getManagedMethod(method);
         SyncFuture future = new SyncFuture();
         ResponseImpl response = new ResponseImpl(managed.getResult(),
               managed.getManagedProperty() != null, _version, ManagedObjectFactoryImpl.this,
               _resultInterceptor, new InvocationContextImpl(_binding, managed), future, _context);
         _binding.send(new MethodRequest(_moRef, _version, _requestContext, _context, managed, args),
               response, true);
         return future.get();
      }
   }
}
