// Stand-in for the VC server's SOAP client library: the service content, the references to the VC server's managers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ServiceContent")
public class ServiceInstanceContent extends DynamicDataImpl {
   /**
    * Only these eight properties are held in this stub, unlike the vSphere API's ServiceContent,
    * which also carries others such as searchIndex and taskManager.
    */
   private ManagedObjectReference _rootFolder;
   private ManagedObjectReference _propertyCollector;
   private AboutInfo _about;
   private ManagedObjectReference _sessionManager;
   private ManagedObjectReference _userDirectory;
   private ManagedObjectReference _authorizationManager;
   private ManagedObjectReference _viewManager;
   private ManagedObjectReference _ovfManager;

   public ManagedObjectReference getRootFolder() {
      return _rootFolder;
   }

   public void setRootFolder(ManagedObjectReference rootFolder) {
      _rootFolder = rootFolder;
   }

   public ManagedObjectReference getPropertyCollector() {
      return _propertyCollector;
   }

   public void setPropertyCollector(ManagedObjectReference propertyCollector) {
      _propertyCollector = propertyCollector;
   }

   public AboutInfo getAbout() {
      return _about;
   }

   public void setAbout(AboutInfo about) {
      _about = about;
   }

   public ManagedObjectReference getSessionManager() {
      return _sessionManager;
   }

   public void setSessionManager(ManagedObjectReference sessionManager) {
      _sessionManager = sessionManager;
   }

   public ManagedObjectReference getUserDirectory() {
      return _userDirectory;
   }

   public void setUserDirectory(ManagedObjectReference userDirectory) {
      _userDirectory = userDirectory;
   }

   public ManagedObjectReference getAuthorizationManager() {
      return _authorizationManager;
   }

   public void setAuthorizationManager(ManagedObjectReference authorizationManager) {
      _authorizationManager = authorizationManager;
   }

   public ManagedObjectReference getViewManager() {
      return _viewManager;
   }

   public void setViewManager(ManagedObjectReference viewManager) {
      _viewManager = viewManager;
   }

   public ManagedObjectReference getOvfManager() {
      return _ovfManager;
   }

   public void setOvfManager(ManagedObjectReference ovfManager) {
      _ovfManager = ovfManager;
   }
}
