// Stand-in for the VC server's SOAP client library: the HttpNfcLease managed object, the lease of an import through which the disks are uploaded.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;
import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

public interface HttpNfcLease extends ManagedObject {
   @XmlEnum
   @XmlType(name = "HttpNfcLeaseState")
   enum State {
      initializing, ready, done, error
   }

   /** The imported entity and where to upload each of its disks, once the lease is ready. */
   @XmlType(name = "HttpNfcLeaseInfo")
   class Info extends DynamicDataImpl {
      private ManagedObjectReference _entity;
      private DeviceUrl[] _deviceUrl;

      public ManagedObjectReference getEntity() {
         return _entity;
      }

      public void setEntity(ManagedObjectReference entity) {
         _entity = entity;
      }

      public DeviceUrl[] getDeviceUrl() {
         return _deviceUrl;
      }

      public void setDeviceUrl(DeviceUrl[] deviceUrl) {
         _deviceUrl = deviceUrl;
      }
   }

   /** The URL to upload the file of the device importKey to; a "*" host stands for the VC server. */
   @XmlType(name = "HttpNfcLeaseDeviceUrl")
   class DeviceUrl extends DynamicDataImpl {
      private String _importKey;
      private String _url;

      public String getImportKey() {
         return _importKey;
      }

      public void setImportKey(String importKey) {
         _importKey = importKey;
      }

      public String getUrl() {
         return _url;
      }

      public void setUrl(String url) {
         _url = url;
      }
   }

   @versionClass(version10.class)
   State getState();

   @versionClass(version10.class)
   Info getInfo();

   @wsdlName("HttpNfcLeaseComplete")
   @versionClass(version10.class)
   void complete();
}
