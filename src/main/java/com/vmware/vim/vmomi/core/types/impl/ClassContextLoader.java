/*
 * Builds a VmodlContextLoader for a VMODL package from a generated metadata class named after the
 * package. load loads that class through the current class loader and creates it with its public
 * no-argument constructor. It then copies the metadata into the loader: a flag, two name-to-name
 * maps built from parallel arrays, and a list of version classes. Finally, it lets the metadata
 * apply itself to the loader. Malformed metadata is reported as UnexpectedLoadFailure, and missing
 * classes as ClassNotFoundException.
 */
package com.vmware.vim.vmomi.core.types.impl;

import com.vmware.vim.vmomi.core.util.ClassUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ClassContextLoader {
   static VmodlContextLoader load(String vmodlPackage)
         throws ClassNotFoundException, UnexpectedLoadFailure {

      // For package "a.b" this loads class "a.b.$ContextMetadata".
      String metadataClassName = vmodlPackage + ".$ContextMetadata";
      ClassLoader classLoader = ClassUtil.getCurrentClassLoader();
      Class<?> metadataClass = classLoader.loadClass(metadataClassName);
      VmodlContextMetadata metadata = metadata(metadataClass);

      VmodlContextLoader loader = new VmodlContextLoader();
      loader.setHideMoRef(metadata.hideMoRef);
      loader.setWsdlNameContext(mapFrom(metadata.wsdlNames, metadata.types));
      loader.setVmodlDataObjects(mapFrom(metadata.dataObjectNames, metadata.dataObjectTypes));
      loader.setVmodlVersionContext(vmodlVersionContext(metadata.versions));
      // Runs after the four setters, so anything the metadata sets here is applied last.
      metadata.applyTo(loader);

      return loader;
   }

   private static VmodlContextMetadata metadata(Class<?> clazz) throws UnexpectedLoadFailure {
      try {
         // The class must be public-constructible with no arguments and assignable to
         // VmodlContextMetadata; any reflective or cast failure is wrapped with the class in the
         // message.
         return (VmodlContextMetadata) clazz.getConstructor().newInstance();
      } catch (NoSuchMethodException | SecurityException | InstantiationException
            | IllegalAccessException | IllegalArgumentException | InvocationTargetException
            | ClassCastException e) {

         throw new UnexpectedLoadFailure("Unable to instantiate " + clazz, e);
      }
   }

   static Map<String, String> mapFrom(String[] keys, String[] values)
         throws UnexpectedLoadFailure {

      // A missing array on either side yields null rather than an empty map, so callers must
      // handle null.
      if (keys == null || values == null) {
         return null;
      } else {
         final int length = keys.length;
         if (values.length != length) {
            throw new UnexpectedLoadFailure("Keys and values differ in length");
         }

         // Presized from the key count so the loop never triggers a rehash.
         Map<String, String> result = new HashMap<String, String>(mapCapacity(length));
         String key;
         String value;

         for (int i = 0; i < length; i++) {
            key = keys[i];
            if (key == null || key.length() == 0) {
               throw new UnexpectedLoadFailure("Null or empty key at index " + i);
            }

            value = values[i];
            if (value == null || value.length() == 0) {
               throw new UnexpectedLoadFailure("Null or empty value at index " + i);
            }

            // Values are already known to be non-null, so a non-null previous value means the key
            // occurred earlier in the array.
            if (result.put(key, value) != null) {
               throw new UnexpectedLoadFailure("Identical keys: " + keys[i]);
            }
         }

         return result;
      }
   }

   /**
    * Loads each version class by name in array order; the first name that cannot be loaded aborts
    * with ClassNotFoundException. A null array gives null.
    */
   static List<Class<?>> vmodlVersionContext(String[] versions) throws ClassNotFoundException {
      if (versions == null) {
         return null;
      }

      final int length = versions.length;
      ClassLoader classLoader = ClassUtil.getCurrentClassLoader();
      Class<?>[] classes = new Class<?>[length];

      for (int i = 0; i < length; i++) {
         classes[i] = classLoader.loadClass(versions[i]);
      }

      // The list is backed by the array and fixed in size.
      return Arrays.asList(classes);
   }

   private static int mapCapacity(int size) {
      // Small maps get one spare slot
      if (size < 3) {
         // Sizes 0, 1 and 2 get capacities 1, 2 and 3.
         return size + 1;
      }

      // To avoid rehashing.
      return (int) (size / 0.75f + 1.0f);
   }

   /**
    * Checked exception for metadata that is present but malformed or cannot be created.
    */
   static class UnexpectedLoadFailure extends Exception {
      public UnexpectedLoadFailure(String message) {
         super(message);
      }

      public UnexpectedLoadFailure(String message, Throwable cause) {
         super(message, cause);
      }
   }
}
