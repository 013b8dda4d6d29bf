// Stand-in for the VC server's web-service API (JAX-WS port of urn:vim25, document/literal wrapped): the operations its clients call.
package com.vmware.vim25;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Each operation's wrapper elements are named after it (Op, OpResponse); property values travel
 * typed by xsi:type, so every bean that can be a value is listed in XmlSeeAlso.
 */
@WebService(name = "VimPortType", targetNamespace = VimService.NS)
@XmlSeeAlso({ DatastoreInfo.class, DVPortgroupConfigInfo.class, ArrayOfManagedObjectReference.class,
        ServiceContent.class, UserSession.class, GuestInfo.class, VirtualMachineSummary.class,
        VirtualMachineRuntimeInfo.class, VirtualMachineConfigInfo.class, DatastoreSummary.class, TaskInfo.class,
        ArrayOfPermission.class, ArrayOfAuthorizationRole.class, HttpNfcLeaseState.class, HttpNfcLeaseInfo.class,
        ClusterConfigInfoEx.class, ArrayOfLicenseManagerLicenseInfo.class })
public interface VimPortType {

    @WebMethod(operationName = "RetrieveServiceContent")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    ServiceContent retrieveServiceContent(
            @WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this)
            throws RuntimeFaultFaultMsg;

    // The library's login also declares InvalidLocaleFaultMsg, which this stub leaves out, so
    // callers compiled against it never have to catch that fault.
    @WebMethod(operationName = "Login")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    UserSession login(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "userName", targetNamespace = VimService.NS) String userName,
            @WebParam(name = "password", targetNamespace = VimService.NS) String password,
            @WebParam(name = "locale", targetNamespace = VimService.NS) String locale)
            throws InvalidLoginFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "Logout")
    void logout(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this)
            throws RuntimeFaultFaultMsg;

    @WebMethod(operationName = "RetrieveProperties")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    List<ObjectContent> retrieveProperties(
            @WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "specSet", targetNamespace = VimService.NS) List<PropertyFilterSpec> specSet)
            throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "RetrievePropertiesEx")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    RetrieveResult retrievePropertiesEx(
            @WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "specSet", targetNamespace = VimService.NS) List<PropertyFilterSpec> specSet,
            @WebParam(name = "options", targetNamespace = VimService.NS) RetrieveOptions options)
            throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

    /** Reads one property of a managed object; the value travels typed by xsi:type. */
    @WebMethod(operationName = "Fetch")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    Object fetch(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "prop", targetNamespace = VimService.NS) String prop)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "FindExtension")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    Extension findExtension(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "extensionKey", targetNamespace = VimService.NS) String extensionKey)
            throws RuntimeFaultFaultMsg;

    @WebMethod(operationName = "RegisterExtension")
    void registerExtension(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "extension", targetNamespace = VimService.NS) Extension extension)
            throws RuntimeFaultFaultMsg;

    // The library's updateExtension also declares NotFoundFaultMsg, but this stub declares only
    // RuntimeFaultFaultMsg.
    @WebMethod(operationName = "UpdateExtension")
    void updateExtension(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "extension", targetNamespace = VimService.NS) Extension extension)
            throws RuntimeFaultFaultMsg;

    @WebMethod(operationName = "CreateContainerView")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    ManagedObjectReference createContainerView(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "container", targetNamespace = VimService.NS) ManagedObjectReference container,
            @WebParam(name = "type", targetNamespace = VimService.NS) List<String> type,
            @WebParam(name = "recursive", targetNamespace = VimService.NS) boolean recursive) throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "DestroyView")
    void destroyView(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    // The library's powerOffVMTask declares InvalidStateFaultMsg and TaskInProgressFaultMsg, which
    // this stub omits.
    @WebMethod(operationName = "PowerOffVM_Task")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    ManagedObjectReference powerOffVMTask(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;

    // The library's destroyTask declares VimFaultFaultMsg, which this stub omits.
    @WebMethod(operationName = "Destroy_Task")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    ManagedObjectReference destroyTask(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "ExtractOvfEnvironment")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    String extractOvfEnvironment(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this)
            throws InvalidStateFaultMsg, ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "HasPrivilegeOnEntity")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    List<Boolean> hasPrivilegeOnEntity(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "entity", targetNamespace = VimService.NS) ManagedObjectReference entity,
            @WebParam(name = "sessionId", targetNamespace = VimService.NS) String sessionId,
            @WebParam(name = "privId", targetNamespace = VimService.NS) List<String> privId) throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "RetrieveEntityPermissions")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    List<Permission> retrieveEntityPermissions(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "entity", targetNamespace = VimService.NS) ManagedObjectReference entity,
            @WebParam(name = "inherited", targetNamespace = VimService.NS) boolean inherited) throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "RetrieveUserGroups")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    List<UserSearchResult> retrieveUserGroups(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "domain", targetNamespace = VimService.NS) String domain,
            @WebParam(name = "searchStr", targetNamespace = VimService.NS) String searchStr,
            @WebParam(name = "belongsToGroup", targetNamespace = VimService.NS) String belongsToGroup,
            @WebParam(name = "belongsToUser", targetNamespace = VimService.NS) String belongsToUser,
            @WebParam(name = "exactMatch", targetNamespace = VimService.NS) boolean exactMatch,
            @WebParam(name = "findUsers", targetNamespace = VimService.NS) boolean findUsers,
            @WebParam(name = "findGroups", targetNamespace = VimService.NS) boolean findGroups) throws NotFoundFaultMsg, RuntimeFaultFaultMsg;

    // The library's createImportSpec declares further faults, among them InvalidStateFaultMsg and
    // InvalidDatastoreFaultMsg, which this stub omits.
    @WebMethod(operationName = "CreateImportSpec")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    OvfCreateImportSpecResult createImportSpec(
            @WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "ovfDescriptor", targetNamespace = VimService.NS) String ovfDescriptor,
            @WebParam(name = "resourcePool", targetNamespace = VimService.NS) ManagedObjectReference resourcePool,
            @WebParam(name = "datastore", targetNamespace = VimService.NS) ManagedObjectReference datastore,
            @WebParam(name = "cisp", targetNamespace = VimService.NS) OvfCreateImportSpecParams cisp)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;

    // The library's importVApp declares further faults, such as DuplicateNameFaultMsg and
    // InvalidDatastoreFaultMsg, which this stub omits.
    @WebMethod(operationName = "ImportVApp")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    ManagedObjectReference importVApp(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "spec", targetNamespace = VimService.NS) ImportSpec spec,
            @WebParam(name = "folder", targetNamespace = VimService.NS) ManagedObjectReference folder,
            @WebParam(name = "host", targetNamespace = VimService.NS) ManagedObjectReference host)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;

    // The library's httpNfcLeaseComplete declares InvalidStateFaultMsg and TimedoutFaultMsg, which
    // this stub omits.
    @WebMethod(operationName = "HttpNfcLeaseComplete")
    void httpNfcLeaseComplete(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;

    // The library's powerOnVMTask declares further faults, among them InvalidStateFaultMsg,
    // TaskInProgressFaultMsg and InsufficientResourcesFaultFaultMsg, which this stub omits.
    @WebMethod(operationName = "PowerOnVM_Task")
    @WebResult(name = "returnval", targetNamespace = VimService.NS)
    ManagedObjectReference powerOnVMTask(@WebParam(name = "_this", targetNamespace = VimService.NS) ManagedObjectReference _this,
            @WebParam(name = "host", targetNamespace = VimService.NS) ManagedObjectReference host)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg;
}
