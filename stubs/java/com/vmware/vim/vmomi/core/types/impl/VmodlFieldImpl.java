// Stand-in for the VC server's SOAP client library: a method parameter descriptor.
package com.vmware.vim.vmomi.core.types.impl;

import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlField;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

public class VmodlFieldImpl implements VmodlField {
   private final VmodlContext _context;
   private VmodlType _type;
   private String _name;
   private String _wsdlName;
   private String _privilegeId;
   private VmodlVersion _version;
   private String _managedObjectClassName;
   private boolean _optional;
   private boolean _secret;
   private CollectionType _collectionType;

   public VmodlFieldImpl(VmodlContext context) {
      _context = context;
   }

   public void setType(VmodlType type) {
      _type = type;
   }

   public void setName(String name) {
      _name = name;
   }

   public void setWsdlName(String wsdlName) {
      _wsdlName = wsdlName;
   }

   public void setPrivilegeId(String privilegeId) {
      _privilegeId = privilegeId;
   }

   public void setVersion(VmodlVersion version) {
      _version = version;
   }

   public void setManagedObjectClassName(String className) {
      _managedObjectClassName = className;
   }

   public void setOptional(boolean optional) {
      _optional = optional;
   }

   public void setSecret(boolean secret) {
      _secret = secret;
   }

   public void setCollectionType(CollectionType collectionType) {
      _collectionType = collectionType;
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
   public VmodlType getType() {
      return _type;
   }

   @Override
   public VmodlVersion getVersion() {
      return _version;
   }

   @Override
   public String GetPrivilegeId() {
      return _privilegeId;
   }

   @Override
   public boolean isOptional() {
      return _optional;
   }

   /** @return the type of the managed object a reference parameter points to, or null */
   @Override
   public VmodlType getManagedObjectType() {
      if (_managedObjectClassName == null) {
         return null;
      }
      try {
         return _context.getVmodlTypeMap().getVmodlType(
               ((VmodlContextImpl) _context).loadClass(_managedObjectClassName));
      } catch (ClassNotFoundException e) {
         throw new IllegalStateException("Error resolving class " + _managedObjectClassName, e);
      }
   }

   @Override
   public boolean isLink() {
      return false;
   }

   @Override
   public boolean isLinkable() {
      return false;
   }

   @Override
   public boolean isVisible(VmodlVersion version) {
      return version.isCompatible(_version);
   }

   @Override
   public VmodlType getLinkType() {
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
