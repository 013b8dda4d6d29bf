// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the service instance's content.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceContent")
public class ServiceContent extends DynamicData {

    protected ManagedObjectReference rootFolder;
    protected ManagedObjectReference propertyCollector;
    protected ManagedObjectReference sessionManager;
    protected ManagedObjectReference extensionManager;
    /**
     * The library's ServiceContent has a getter for every field, but here userDirectory,
     * authorizationManager, viewManager and ovfManager have none.
     */
    protected ManagedObjectReference userDirectory;
    protected ManagedObjectReference authorizationManager;
    protected ManagedObjectReference viewManager;
    protected ManagedObjectReference ovfManager;
    protected ManagedObjectReference licenseManager;
    protected AboutInfo about;

    public ManagedObjectReference getRootFolder() {
        return rootFolder;
    }

    public ManagedObjectReference getPropertyCollector() {
        return propertyCollector;
    }

    public ManagedObjectReference getSessionManager() {
        return sessionManager;
    }

    public ManagedObjectReference getExtensionManager() {
        return extensionManager;
    }

    public ManagedObjectReference getLicenseManager() {
        return licenseManager;
    }

    public AboutInfo getAbout() {
        return about;
    }
}
