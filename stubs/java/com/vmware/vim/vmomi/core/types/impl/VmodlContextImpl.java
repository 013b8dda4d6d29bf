// Stand-in for the VC server's SOAP client library: the VMODL context built from the $ContextMetadata of its packages.
package com.vmware.vim.vmomi.core.types.impl;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.exception.InternalException;
import com.vmware.vim.vmomi.core.soap.Marshaller;
import com.vmware.vim.vmomi.core.soap.Unmarshaller;
import com.vmware.vim.vmomi.core.types.ManagedObjectFactory;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;
import com.vmware.vim.vmomi.core.types.VmodlVersion;
import com.vmware.vim.vmomi.core.types.VmodlVersionMap;
import com.vmware.vim.vmomi.core.types.VmomiService;
import com.vmware.vim.vmomi.core.util.ClassUtil;

import com.sun.xml.bind.api.JAXBRIContext;
import com.sun.xml.bind.v2.model.annotation.RuntimeAnnotationReader;
import com.sun.xml.bind.v2.model.annotation.RuntimeInlineAnnotationReader;

import java.lang.annotation.Annotation;
import java.lang.invoke.MethodType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Registers the primitives, types and versions each package's metadata names, builds the methods
 * of the managed-object types, and binds every data object, enum and fault with one JAXB context.
 */
public class VmodlContextImpl extends VmodlContext implements VmodlTypeMap, VmodlVersionMap {
   private final Map<Class<?>, VmodlType> _byClass = new ConcurrentHashMap<Class<?>, VmodlType>();
   private final Map<String, VmodlType> _byWsdlName = new HashMap<String, VmodlType>();
   private final Map<VmomiService, Map<String, VmodlType>> _byService =
         new HashMap<VmomiService, Map<String, VmodlType>>();
   private final Map<Class<?>, VmodlVersion> _versions = new HashMap<Class<?>, VmodlVersion>();
   private final JAXBContext _jaxb;

   public VmodlContextImpl(String[] packages) {
      List<ManagedObjectTypeImpl> managedTypes = new ArrayList<ManagedObjectTypeImpl>();
      Set<Class<?>> bound = new LinkedHashSet<Class<?>>();
      try {
         for (String pkg : packages) {
            VmodlContextLoader loader = ClassContextLoader.load(pkg);
            VmomiService service = new VmomiService(pkg);
            Map<String, VmodlType> own = new HashMap<String, VmodlType>();
            _byService.put(service, own);

            List<VmodlVersion> earlier = new ArrayList<VmodlVersion>();
            for (Class<?> marker : loader.getVersions()) {
               VmodlVersion version = new VersionImpl(marker, service, new ArrayList<VmodlVersion>(earlier));
               earlier.add(version);
               _versions.put(marker, version);
            }
            for (VmodlContextLoader.Primitive p : loader.getPrimitives()) {
               if (p != null) {
                  register(own, new VmodlTypeImpl(p.wsdlName, p.clazz, p.kind, p.clazz));
               }
            }
            for (Map.Entry<String, String> e : loader.getWsdlNames().entrySet()) {
               Class<?> clazz = loadClass(e.getValue());
               if (clazz.isInterface() && ManagedObject.class.isAssignableFrom(clazz)) {
                  ManagedObjectTypeImpl type = new ManagedObjectTypeImpl(this, e.getKey(), clazz);
                  managedTypes.add(type);
                  register(own, type);
               } else {
                  String impl = loader.getDataObjects().get(e.getValue());
                  Class<?> binding = impl != null ? loadClass(impl) : clazz;
                  bound.add(binding);
                  register(own, new VmodlTypeImpl(e.getKey(), clazz,
                        clazz.isEnum() ? VmodlType.Kind.ENUM : VmodlType.Kind.DATA_OBJECT, binding));
               }
            }
         }
      } catch (ClassNotFoundException | ClassContextLoader.UnexpectedLoadFailure e) {
         throw new InternalException("Unable to load the VMODL context", e);
      }
      // Methods resolve their parameter, result and fault types, so every type is registered first.
      for (ManagedObjectTypeImpl type : managedTypes) {
         type.init();
      }
      bound.add(ManagedObjectReference.class);
      try {
         _jaxb = JAXBContext.newInstance(bound.toArray(new Class<?>[bound.size()]),
               Collections.singletonMap(JAXBRIContext.ANNOTATION_READER, faultAwareReader()));
      } catch (JAXBException e) {
         throw new InternalException("Unable to bind the VMODL types", e);
      }
   }

   private void register(Map<String, VmodlType> own, VmodlType type) {
      _byClass.putIfAbsent(type.getTypeClass(), type);
      // Several primitives share the wire name "string"; the first one, String, owns it.
      own.putIfAbsent(type.getWsdlName(), type);
      _byWsdlName.putIfAbsent(type.getWsdlName(), type);
   }

   /**
    * Faults are exceptions. JAXB would map the state of Throwable and its JDK subclasses too, so
    * those classes are reported as transient and only the fault's own annotated fields remain.
    */
   private static RuntimeAnnotationReader faultAwareReader() {
      final RuntimeAnnotationReader inner = new RuntimeInlineAnnotationReader();
      final XmlTransient transientMark = new XmlTransient() {
         @Override
         public Class<? extends Annotation> annotationType() {
            return XmlTransient.class;
         }
      };
      return (RuntimeAnnotationReader) Proxy.newProxyInstance(
            VmodlContextImpl.class.getClassLoader(),
            new Class<?>[] {RuntimeAnnotationReader.class},
            (proxy, method, args) -> {
               String name = method.getName();
               if (name.equals("hasClassAnnotation") && isJdkThrowable(args[0])) {
                  return args[1] == XmlTransient.class;
               }
               if (name.equals("getClassAnnotation") && isJdkThrowable(args[1])) {
                  return args[0] == XmlTransient.class ? transientMark : null;
               }
               return method.invoke(inner, args);
            });
   }

   private static boolean isJdkThrowable(Object clazz) {
      return clazz instanceof Class && Throwable.class.isAssignableFrom((Class<?>) clazz)
            && ((Class<?>) clazz).getName().startsWith("java.");
   }

   public Class<?> loadClass(String name) throws ClassNotFoundException {
      if (name == null) {
         throw new ClassNotFoundException("No class name given");
      }
      return Class.forName(name, false, ClassUtil.getCurrentClassLoader());
   }

   @Override
   public VmodlVersionMap getVmodlVersionMap() {
      return this;
   }

   @Override
   public VmodlTypeMap getVmodlTypeMap() {
      return this;
   }

   @Override
   public VmodlVersion getVersion(Class<?> versionClass) {
      return _versions.get(versionClass);
   }

   @Override
   public VmodlType getVmodlType(Class<?> clazz) {
      if (clazz.isPrimitive()) {
         clazz = MethodType.methodType(clazz).wrap().returnType();
      }
      VmodlType type = _byClass.get(clazz);
      if (type == null && clazz.isArray()) {
         VmodlType component = getVmodlType(clazz.getComponentType());
         if (component != null) {
            type = new ArrayTypeImpl(clazz, component);
            _byClass.put(clazz, type);
         }
      }
      return type;
   }

   @Override
   public VmodlType getVmodlType(String wsdlName, VmomiService service) {
      Map<String, VmodlType> own = _byService.get(service);
      return own == null ? null : own.get(wsdlName);
   }

   @Override
   public VmodlType getVmodlType(String wsdlName) {
      return _byWsdlName.get(wsdlName);
   }

   @Override
   public Marshaller createMarshaller(VmodlVersion version) {
      try {
         javax.xml.bind.Marshaller marshaller = _jaxb.createMarshaller();
         marshaller.setProperty(javax.xml.bind.Marshaller.JAXB_FRAGMENT, true);
         return new Marshaller(this, marshaller);
      } catch (JAXBException e) {
         throw new InternalException("Unable to create a marshaller", e);
      }
   }

   @Override
   public Unmarshaller createResponseUnmarshaller(VmodlVersion version,
         ManagedObjectFactory factory) {
      try {
         return new Unmarshaller(_jaxb.createUnmarshaller(), factory, version);
      } catch (JAXBException e) {
         throw new InternalException("Unable to create an unmarshaller", e);
      }
   }
}
