// Stand-in for the VC server's SOAP client library: the OvfManager managed object, which turns an OVF descriptor into an import spec.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;
import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

import javax.xml.bind.annotation.XmlType;

public interface OvfManager extends ManagedObject {
   /** How to deploy: the VM name, host, network per OVF network, disk format, option and property values. */
   @XmlType(name = "OvfCreateImportSpecParams")
   class CreateImportSpecParams extends DynamicDataImpl {
      private String _entityName;
      private ManagedObjectReference _hostSystem;
      private NetworkMapping[] _networkMapping;
      private String _diskProvisioning;
      private String _deploymentOption;
      private KeyValue[] _propertyMapping;

      public String getEntityName() {
         return _entityName;
      }

      public void setEntityName(String entityName) {
         _entityName = entityName;
      }

      public ManagedObjectReference getHostSystem() {
         return _hostSystem;
      }

      public void setHostSystem(ManagedObjectReference hostSystem) {
         _hostSystem = hostSystem;
      }

      public NetworkMapping[] getNetworkMapping() {
         return _networkMapping;
      }

      public void setNetworkMapping(NetworkMapping[] networkMapping) {
         _networkMapping = networkMapping;
      }

      public String getDiskProvisioning() {
         return _diskProvisioning;
      }

      public void setDiskProvisioning(String diskProvisioning) {
         _diskProvisioning = diskProvisioning;
      }

      public String getDeploymentOption() {
         return _deploymentOption;
      }

      public void setDeploymentOption(String deploymentOption) {
         _deploymentOption = deploymentOption;
      }

      /** Keys are the full OVF property keys (class.key.instance); values replace the defaults. */
      public KeyValue[] getPropertyMapping() {
         return _propertyMapping;
      }

      public void setPropertyMapping(KeyValue[] propertyMapping) {
         _propertyMapping = propertyMapping;
      }
   }

   /** An OVF network, by its name in the descriptor, and the VC server network it is placed on. */
   @XmlType(name = "OvfNetworkMapping")
   class NetworkMapping extends DynamicDataImpl {
      private String _name;
      private ManagedObjectReference _network;

      public String getName() {
         return _name;
      }

      public void setName(String name) {
         _name = name;
      }

      public ManagedObjectReference getNetwork() {
         return _network;
      }

      public void setNetwork(ManagedObjectReference network) {
         _network = network;
      }
   }

   /** The spec to pass to ResourcePool.importVApp, and the files the import then asks for. */
   @XmlType(name = "OvfCreateImportSpecResult")
   class CreateImportSpecResult extends DynamicDataImpl {
      private ImportSpec _importSpec;
      private FileItem[] _fileItem;

      public ImportSpec getImportSpec() {
         return _importSpec;
      }

      public void setImportSpec(ImportSpec importSpec) {
         _importSpec = importSpec;
      }

      public FileItem[] getFileItem() {
         return _fileItem;
      }

      public void setFileItem(FileItem[] fileItem) {
         _fileItem = fileItem;
      }
   }

   /** A file of the OVF package, by its path relative to the descriptor, for the device deviceId. */
   @XmlType(name = "OvfFileItem")
   class FileItem extends DynamicDataImpl {
      private String _deviceId;
      private String _path;
      private Long _size;

      public String getDeviceId() {
         return _deviceId;
      }

      public void setDeviceId(String deviceId) {
         _deviceId = deviceId;
      }

      public String getPath() {
         return _path;
      }

      public void setPath(String path) {
         _path = path;
      }

      public Long getSize() {
         return _size;
      }

      public void setSize(Long size) {
         _size = size;
      }
   }

   @wsdlName("CreateImportSpec")
   @versionClass(version10.class)
   CreateImportSpecResult createImportSpec(@name("ovfDescriptor") String ovfDescriptor,
         @name("resourcePool") ManagedObjectReference resourcePool,
         @name("datastore") ManagedObjectReference datastore,
         @name("cisp") CreateImportSpecParams cisp);
}
