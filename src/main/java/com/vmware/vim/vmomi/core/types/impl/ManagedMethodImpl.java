/*
 * Describes one VMODL method of a managed object type, derived once by reflection over an
 * annotated Java method. The constructor calls init, which resolves the wsdl name, privilege,
 * version, parameters, result type and faults through the type context. A trailing Future
 * parameter marks the method as asynchronous and supplies the result type. Afterwards, every field
 * except the managed property stays fixed. The inner MethodReturnField presents the result as a
 * field named "returnval" and reads the outer method's result type, version and privilege
 * directly.
 */
package com.vmware.vim.vmomi.core.types.impl;

import com.vmware.vim.binding.impl.vmodl.MethodNameImpl;
import com.vmware.vim.binding.vmodl.MethodName;
import com.vmware.vim.binding.vmodl.faults;
import com.vmware.vim.binding.vmodl.internal;
import com.vmware.vim.binding.vmodl.managedObjectType;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.privilege;
import com.vmware.vim.binding.vmodl.secret;
import com.vmware.vim.binding.vmodl.subprivilege;
import com.vmware.vim.binding.vmodl.subprivileges;
import com.vmware.vim.binding.vmodl.task;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;
import com.vmware.vim.vmomi.core.Future;
import com.vmware.vim.vmomi.core.types.ManagedMethod;
import com.vmware.vim.vmomi.core.types.ManagedObjectType;
import com.vmware.vim.vmomi.core.types.ManagedProperty;
import com.vmware.vim.vmomi.core.types.Util;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlField;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;
import com.vmware.vim.vmomi.core.types.VmodlVersion;
import com.vmware.vim.vmomi.core.types.VmomiService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a managed method
 */
public class ManagedMethodImpl implements ManagedMethod {
   /** Managed object type */
   private final ManagedObjectType _managedObjectType;
   /** Method name */
   private String _name;
   /** Method wsdl name */
   private String _wsdlName;
   /** Method name object */
   private MethodName _methodName;
   /** Privilege id */
   private String _privilegeId;
   /** Parameters */
   private VmodlField[] _parameters;
   /** Result type */
   private VmodlType _result;
   /** Version compatibility constraint */
   private VmodlVersion _version;
   /** Faults */
   private VmodlType[] _faults;
   /** Faults directly mapped by WSDL names */
   private HashMap<String, VmodlType> _faultMap;
   /** Internal */
   private boolean _internal;
   /** Task */
   private boolean _isTask;
   /** Method instance */
   private Method _method;
   /** VMODL field associated with method return value */
   private VmodlField _returnField;
   /** Property that this method get generated from */
   private ManagedProperty _managedProperty;

   /**
    * Construct {@link ManagedMethod} instance from an annotated {@link Method}
    * @param managedObjectType Managed object type
    * @param method Method to be exposed as vmodl method
    */
   public ManagedMethodImpl(ManagedObjectType managedObjectType, Method method) {
      // Must be assigned before init, which reads the type's VMODL context and type class.
      _managedObjectType = managedObjectType;
      init(method);
   }

   /**
    * Resolve DataObject or ManagedObject result type of a future method parameter
    * @param type Generic type of method parameter
    * @param context VMOMI type context
    * @return VMODL type
    */
   public static VmodlType resolveFutureType(Type type, VmodlContext context) {
      // A raw Future with no type argument yields null, which is treated the same as no result.
      if (!(type instanceof ParameterizedType)) {
         return null;
      }

      ParameterizedType parameterizedType = (ParameterizedType) type;
      // Only the first type argument matters; for Future<Foo[]> it is the generic array type
      // Foo[].
      type = parameterizedType.getActualTypeArguments()[0];

      // Future<X[]>
      Class<?> specialization;
      if (type instanceof GenericArrayType) {
         GenericArrayType arrayType = (GenericArrayType) type;
         type = arrayType.getGenericComponentType();
         // Rebuilds the array class from its component, so Future<Foo[]> resolves against
         // Foo[].class, just as a synchronous Foo[] return would.
         specialization = Array.newInstance((Class<?>) type, 0).getClass();
      } else {
         specialization = (Class<?>) type;
      }

      // Future<Void> -> returns nothing
      if (specialization == Void.class) {
         return null;
      }

      // Now let's do some VMODL type lookups
      VmodlType vmodlResultType = context.getVmodlTypeMap().getVmodlType(specialization);
      if (vmodlResultType == null) {
         // init catches this exception and wraps it with the method and owner type names.
         throw new IllegalStateException(
               String.format("Unable to resolve result type of class %1$s", specialization));
      }
      return vmodlResultType;
   }

   private void init(Method method) {
      VmodlContext context = _managedObjectType.getVmodlContext();
      VmodlTypeMap typeMap = context.getVmodlTypeMap();

      // Set name
      _name = method.getName();
      _method = method;

      // Set wsdl name
      wsdlName wsdlAnnotation = method.getAnnotation(wsdlName.class);
      if (wsdlAnnotation != null) {
         _wsdlName = wsdlAnnotation.value();
      } else {
         // Without @wsdlName, the Java method name doubles as the wsdl name.
         _wsdlName = _name;
      }

      // Set privilege
      privilege privAnnotation = method.getAnnotation(privilege.class);
      if (privAnnotation != null) {
         _privilegeId = privAnnotation.value();
      } else {
         // @privilege takes precedence. Otherwise, @subprivileges is searched for entries whose
         // className equals this type's class name; the last match wins, and no match leaves the
         // privilege null.
         subprivileges subprivs = method.getAnnotation(subprivileges.class);
         if (subprivs != null) {
            for (subprivilege subpriv : subprivs.value()) {
               if (subpriv.className().equals(_managedObjectType.getTypeClass().getName())) {
                  _privilegeId = subpriv.privilegeId();
               }
            }
         }
      }

      // Set isTask
      task taskAnnotation = method.getAnnotation(task.class);
      // Presence alone matters; the annotation's contents are not read.
      _isTask = taskAnnotation != null;

      // Set version
      _version = context.getVmodlVersionMap().getVersion(
            method.getAnnotation(versionClass.class).value());

      // Find out whether the method is asynchronous, i.e. if there is a Future
      // as the last parameter. In that case, the actual method parameter count is
      // one less than the number of Java method count
      boolean isAsync = false;
      Class<?>[] parameterTypes = method.getParameterTypes();
      int parameterCount = parameterTypes.length;
      // Only a Future in the last position counts, so a method (a, b, Future f) has two VMODL
      // parameters and is asynchronous.
      if (parameterCount > 0 && parameterTypes[parameterTypes.length - 1] == Future.class) {
         // Currently async methods are only allowed to have Futures set on their
         // returnval, not as one of their parameters
         isAsync = true;
         parameterCount--;
      }

      // Set parameters
      ArrayList<VmodlField> parameters = new ArrayList<VmodlField>();
      Annotation[][] annotations = method.getParameterAnnotations();

      for (int i = 0; i < parameterCount; i++) {
         Class<?> paramClass = parameterTypes[i];
         // Each parameter class must already be in the type map, or construction fails naming the
         // method and class.
         VmodlType vmodlType = typeMap.getVmodlType(paramClass);
         if (vmodlType == null) {
            throw new IllegalStateException(
                  "Unable to resolve type of method " + _name + " parameter type "
                        + paramClass.getName());
         }

         // The parameter annotations array is indexed like parameterTypes, so index i describes
         // the same parameter.
         Map<Class, Annotation> annotationMap = Util.mapAnnotations(annotations[i]);

         // Set field
         VmodlFieldImpl field = new VmodlFieldImpl(context);
         field.setType(vmodlType);

         // Set field name
         name nameAnnotation = (name) annotationMap.get(name.class);
         // @name is required on every VMODL parameter; the message counts parameters from 1.
         if (nameAnnotation == null) {
            throw new IllegalStateException(
                  "Parameter " + (i + 1) + " of method " + _name + " does not have a @name annotation");
         }
         field.setName(nameAnnotation.value());

         // Set field wsdl name
         wsdlName paramWsdlNameAnnotation = (wsdlName) annotationMap.get(wsdlName.class);
         // The wsdl name falls back to the @name value, not to a Java parameter name.
         if (paramWsdlNameAnnotation != null) {
            field.setWsdlName(paramWsdlNameAnnotation.value());
         } else {
            field.setWsdlName(nameAnnotation.value());
         }

         // Set field privilege
         privilege paramPrivAnnotation = (privilege) annotationMap.get(privilege.class);
         if (paramPrivAnnotation != null) {
            field.setPrivilegeId(paramPrivAnnotation.value());
         }

         // Set field version
         versionClass paramVersionAnnotation = (versionClass)
                annotationMap.get(versionClass.class);
         // Without its own @versionClass, a parameter inherits the method's version.
         if (paramVersionAnnotation != null) {
            field.setVersion(context.getVmodlVersionMap().getVersion(paramVersionAnnotation.value()));
         } else {
            field.setVersion(_version);
         }

         managedObjectType moTypeAnnotation = (managedObjectType) annotationMap.get(managedObjectType.class);
         if (moTypeAnnotation != null) {
           field.setManagedObjectClassName(moTypeAnnotation.value());
         }

         // Optional
         field.setOptional(annotationMap.get(optional.class) != null);
         // Secret
         field.setSecret(annotationMap.get(secret.class) != null);

         // Collection type
         field.setCollectionType(Util.computeCollectionType(annotationMap));

         parameters.add(field);
      }

      // The order matches the Java declaration, and the trailing Future is excluded.
      _parameters = parameters.toArray(new VmodlField[parameters.size()]);

      // Failures while resolving the result are rethrown with the method and owner type named,
      // keeping the original as the cause.
      try {
         if (isAsync) {
            // Set return field type from the last parameter
            _result = resolveFutureType(
                  method.getGenericParameterTypes()[parameterTypes.length - 1],
                  context);

            // Returnval metadata comes from the annotations on the Future parameter
            Map<Class, Annotation> annotationMap =
               Util.mapAnnotations(annotations[parameterTypes.length - 1]);
            String managedObjectClassName = null;
            managedObjectType moTypeAnnotation = (managedObjectType) annotationMap.get(managedObjectType.class);
            if (moTypeAnnotation != null) {
               managedObjectClassName = moTypeAnnotation.value();
            }
            VmodlField.CollectionType collectionType = Util.computeCollectionType(annotationMap);
            _returnField = new MethodReturnField(
                  annotationMap.get(optional.class) != null,
                  annotationMap.get(secret.class) != null, collectionType, managedObjectClassName, context);
         } else {
            Class<?> returnType = method.getReturnType();

            // Set method result
            _result = typeMap.getVmodlType(returnType);
            // A void method leaves the result type null without error, but any other unmapped
            // return type fails.
            if (_result == null && returnType != void.class) {
               throw new IllegalStateException("return type not found in vmodl type map");
            }

            String managedObjectClassName = null;
            managedObjectType moTypeAnnotation = method.getAnnotation(managedObjectType.class);
            if (moTypeAnnotation != null) {
               managedObjectClassName = moTypeAnnotation.value();
            }

            // For synchronous methods the collection type is computed from the method's own
            // annotations.
            Map<Class, Annotation> annotationMap = Util.mapAnnotations(method.getAnnotations());
            VmodlField.CollectionType collectionType = Util.computeCollectionType(annotationMap);
            _returnField = new MethodReturnField(
                  method.getAnnotation(optional.class) != null,
                  method.getAnnotation(secret.class) != null, collectionType, managedObjectClassName, context);
            }
      } catch (IllegalStateException e) {
         throw new IllegalStateException(
               "Unable to resolve result type of method " + _name + " of managed object type " +
               _managedObjectType.getTypeClass().getName(), e);
      }

      _faultMap = new HashMap<String, VmodlType>();
      ArrayList<VmodlType> faults = new ArrayList<VmodlType>();
      faults faultsAnnotation = method.getAnnotation(faults.class);
      if (faultsAnnotation != null) {
         // A null version means there is no service scope, and the first lookup then has no
         // service.
         VmomiService service = (_version == null) ? null : _version.getService();

         for (String faultName : faultsAnnotation.value()) {
            // Looks inside the method's service first and falls back to a lookup across all
            // services when the scoped one finds nothing.
            VmodlType faultType = typeMap.getVmodlType(faultName, service);
            if (faultType == null) {
               // try again with a larger namespace in case there are cross service
               // dependencies
               faultType = typeMap.getVmodlType(faultName);
            }

            if (faultType == null) {
               throw new IllegalStateException("Unable to resolve type of method "
                     + _name + " declared fault " + faultName);
            }

            faults.add(faultType);
            // Keyed by the name as written in @faults, which is what getFault expects.
            _faultMap.put(faultName, faultType);
         }
      }

      // Without @faults, both the list and the map are empty rather than null.
      _faults = faults.toArray(new VmodlType[faults.size()]);

      _internal = method.getAnnotation(internal.class) != null;

      // Built last and given this, so every other field is already set by then.
      _methodName = new MethodNameImpl(this);
   }

   @Override
   public ManagedObjectType getManagedObjectType() {
      return _managedObjectType;
   }

   @Override
   public String getName() {
      return _name;
   }

   @Override
   public String getWsdlName() {
      return _wsdlName;
   }

   @Override
   public MethodName getMethodName() {
      return _methodName;
   }

   @Override
   public String getPrivilegeId() {
      return _privilegeId;
   }

   @Override
   public synchronized VmodlField[] getParameters() {
      return _parameters;
   }

   @Override
   public VmodlField getResult() {
      return _returnField;
   }

   @Override
   public VmodlType[] getFaults() {
      return _faults;
   }

   @Override
   public VmodlType getFault(String wsdlName) {
      return _faultMap.get(wsdlName);
   }

   @Override
   public boolean isInternal() {
      return _internal;
   }

   @Override
   public VmodlVersion getVersion() {
      return _version;
   }

   @Override
   public boolean isVisible(VmodlVersion version) {
      // Visibility depends on the given version's compatibility with this method's version, and
      // the argument must not be null.
      return version.isCompatible(_version);
   }

   @Override
   public Method getMethod() {
      return _method;
   }

   @Override
   public boolean isTask() {
      return _isTask;
   }

   /**
    * Set the property that this method was generated from
    * @param managedProperty Managed property
    */
   public void setManagedProperty(final ManagedProperty managedProperty) {
      // The only field that can change after construction; it stays null until set.
      _managedProperty = managedProperty;
   }

   @Override
   public ManagedProperty getManagedProperty() {
      return _managedProperty;
   }

   /**
    * Internal class to represent method's return field
    */
   private class MethodReturnField implements VmodlField {
      /** Optional */
      private boolean _optional;
      /** Secret */
      private boolean _secret;
      /** Collection type */
      private VmodlField.CollectionType _collectionType;
      /** Managed object class name */
      private String _managedObjectClassName;
      /** Managed object type */
      private VmodlType _managedObjectType;
      /** Return field name */
      private static final String _returnFieldName = "returnval";
      /** VMODL context */
      private final VmodlContext _context;

      /**
       * The managed object type is not resolved here; it is looked up from the class name on first
       * request.
       */
      public MethodReturnField(boolean optional, boolean secret, VmodlField.CollectionType collectionType, 
                               String managedObjectClassName, VmodlContext context) {
         _context = context;
         _optional = optional;
         _secret = secret;
         _collectionType = collectionType;
         _managedObjectClassName = managedObjectClassName;
      }

      @Override
      public String getName() {
         // Every method's result uses the fixed name "returnval" for both its Java and wsdl names.
         return _returnFieldName;
      }

      @Override
      public String getWsdlName() {
         return _returnFieldName;
      }

      @Override
      public VmodlType getType() {
         // Reads the outer method's result type, which is null for void or Future<Void> methods.
         return _result;
      }

      @Override
      public VmodlVersion getVersion() {
         return _version;
      }

      @Override
      public String GetPrivilegeId() {
         // The result shares the method's privilege rather than having its own.
         return _privilegeId;
      }

      @Override
      public boolean isOptional() {
         return _optional;
      }

      @Override
      public VmodlType getManagedObjectType() {
         // The first call loads the class through the context and caches the resulting type. The
         // context must be a VmodlContextImpl for the cast to succeed.
         if (_managedObjectType == null) {
            Class<?> clazz = null;
            try {
               clazz = ((VmodlContextImpl) _context).loadClass(_managedObjectClassName);
            } catch (ClassNotFoundException e) {
               // A missing class surfaces as an unchecked RuntimeException naming the class.
               throw new RuntimeException("Error resolving class " +
                                          _managedObjectClassName);
            }
            _managedObjectType = _context.getVmodlTypeMap().getVmodlType(clazz);
         }
         return _managedObjectType;
      }

      @Override
      public boolean isLink() {
         // No way to declare links on methods
         return false;
      }

      @Override
      public boolean isLinkable() {
         // No way to declare linkables on methods
         return false;
      }

      @Override
      public boolean isVisible(VmodlVersion version) {
         // Uses the enclosing method's version, so the result is visible exactly when the method
         // is.
         return version.isCompatible(_version);
      }

      @Override
      public VmodlType getLinkType() {
         // Always null, matching isLink returning false.
         return null;
      }

      @Override
      public boolean isSecret() {
         return _secret;
      }

      @Override
      public CollectionType getCollectionType() {
         return _collectionType;
      }
   }
}
