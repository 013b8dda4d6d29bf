// Stand-in for the VC server's SOAP API at /sdk: the VimPortType operations, with sessions in the vmware_soap_session cookie.
package standin.vc;

import com.vmware.vim25.Extension;
import com.vmware.vim25.ImportSpec;
import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.ManagedObjectNotFound;
import com.vmware.vim25.ManagedObjectNotFoundFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NotFoundFaultMsg;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.OvfCreateImportSpecParams;
import com.vmware.vim25.OvfCreateImportSpecResult;
import com.vmware.vim25.Permission;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.UserSearchResult;
import com.vmware.vim25.UserSession;
import com.vmware.vim25.VimPortType;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/**
 * Every operation but RetrieveServiceContent and Login needs the cookie of a live session. Each
 * operation hands its work to a class of its area (PropertyCollector, ...).
 */
@WebService(endpointInterface = "com.vmware.vim25.VimPortType", targetNamespace = "urn:vim25",
        serviceName = "VimService", portName = "VimPort")
public class SdkEndpoint implements VimPortType {

    private static final String COOKIE = "vmware_soap_session";

    private final Inventory inventory;
    private final PropertyCollector propertyCollector;
    private final Extensions extensions;
    private final OvfImport ovfImport;
    private final Views views;
    private final VmOperations vmOperations;
    private final Authorization authorization;
    /** Session cookie value to user name. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    @Resource
    private WebServiceContext context;

    SdkEndpoint(Inventory inventory, Extensions extensions, OvfImport ovfImport) {
        this.inventory = inventory;
        this.propertyCollector = new PropertyCollector(inventory);
        this.extensions = extensions;
        this.ovfImport = ovfImport;
        this.views = new Views(inventory);
        this.vmOperations = new VmOperations(inventory);
        this.authorization = new Authorization(inventory);
    }

    @Override
    public ServiceContent retrieveServiceContent(ManagedObjectReference _this) {
        return (ServiceContent) inventory.get(_this.getValue()).props.get("content");
    }

    @Override
    public UserSession login(ManagedObjectReference _this, String userName, String password, String locale)
            throws InvalidLoginFaultMsg {
        if (!inventory.checkUser(userName, password)) {
            throw new InvalidLoginFaultMsg("Cannot complete login due to an incorrect user name or password.",
                    new InvalidLogin());
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, userName);
        context.getMessageContext().put(MessageContext.HTTP_RESPONSE_HEADERS,
                Map.of("Set-Cookie", List.of(COOKIE + "=" + session + "; Path=/; HttpOnly; Secure")));
        return new UserSession(session, userName);
    }

    @Override
    public void logout(ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        user();
        sessions.remove(session());
    }

    @Override
    public List<ObjectContent> retrieveProperties(ManagedObjectReference _this, List<PropertyFilterSpec> specSet)
            throws RuntimeFaultFaultMsg {
        user();
        return propertyCollector.retrieve(specSet);
    }

    @Override
    public RetrieveResult retrievePropertiesEx(ManagedObjectReference _this, List<PropertyFilterSpec> specSet,
            RetrieveOptions options) throws RuntimeFaultFaultMsg {
        RetrieveResult result = new RetrieveResult();
        result.getObjects().addAll(retrieveProperties(_this, specSet));
        return result;
    }

    /** The caller's own session for SessionManager.currentSession, else a property of the inventory. */
    @Override
    public Object fetch(ManagedObjectReference _this, String prop)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        String user = user();
        Inventory.ManagedObject mo = object(_this);
        return mo.type.equals("SessionManager") && prop.equals("currentSession")
                ? new UserSession(session(), user) : mo.props.get(prop);
    }

    @Override
    public Extension findExtension(ManagedObjectReference _this, String extensionKey) throws RuntimeFaultFaultMsg {
        user();
        return extensions.find(extensionKey);
    }

    @Override
    public void registerExtension(ManagedObjectReference _this, Extension extension) throws RuntimeFaultFaultMsg {
        user();
        extensions.register(extension);
    }

    @Override
    public void updateExtension(ManagedObjectReference _this, Extension extension) throws RuntimeFaultFaultMsg {
        user();
        extensions.update(extension);
    }

    @Override
    public ManagedObjectReference createContainerView(ManagedObjectReference _this, ManagedObjectReference container,
            List<String> type, boolean recursive) throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        object(container);
        return views.create(container.getValue(), type);
    }

    @Override
    public void destroyView(ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        user();
        views.destroy(_this.getValue());
    }

    @Override
    public ManagedObjectReference powerOffVMTask(ManagedObjectReference _this)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        return vmOperations.powerOff(object(_this));
    }

    @Override
    public ManagedObjectReference destroyTask(ManagedObjectReference _this)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        object(_this);
        return vmOperations.destroy(_this.getValue());
    }

    @Override
    public String extractOvfEnvironment(ManagedObjectReference _this)
            throws InvalidStateFaultMsg, ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        return vmOperations.ovfEnvironment(_this.getValue(), object(_this));
    }

    /** The session is the one named, not the caller's. */
    @Override
    public List<Boolean> hasPrivilegeOnEntity(ManagedObjectReference _this, ManagedObjectReference entity,
            String sessionId, List<String> privId) throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        object(entity);
        return authorization.hasPrivileges(entity.getValue(), sessions.getOrDefault(sessionId, ""), privId);
    }

    @Override
    public List<Permission> retrieveEntityPermissions(ManagedObjectReference _this, ManagedObjectReference entity,
            boolean inherited) throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        object(entity);
        return authorization.permissions(entity.getValue(), inherited);
    }

    /** Searches users only: the stand-in has no groups. */
    @Override
    public List<UserSearchResult> retrieveUserGroups(ManagedObjectReference _this, String domain, String searchStr,
            String belongsToGroup, String belongsToUser, boolean exactMatch, boolean findUsers, boolean findGroups)
            throws NotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        return authorization.searchUsers(domain, searchStr, exactMatch);
    }

    @Override
    public OvfCreateImportSpecResult createImportSpec(ManagedObjectReference _this, String ovfDescriptor,
            ManagedObjectReference resourcePool, ManagedObjectReference datastore, OvfCreateImportSpecParams cisp)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        object(resourcePool);
        object(datastore);
        return ovfImport.createImportSpec(ovfDescriptor, datastore.getValue(), cisp);
    }

    @Override
    public ManagedObjectReference importVApp(ManagedObjectReference _this, ImportSpec spec,
            ManagedObjectReference folder, ManagedObjectReference host)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        object(_this);
        object(folder);
        return ovfImport.importVApp(_this.getValue(), spec, folder, host);
    }

    @Override
    public void httpNfcLeaseComplete(ManagedObjectReference _this)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        object(_this);
        ovfImport.complete(_this.getValue());
    }

    @Override
    public ManagedObjectReference powerOnVMTask(ManagedObjectReference _this, ManagedObjectReference host)
            throws ManagedObjectNotFoundFaultMsg, RuntimeFaultFaultMsg {
        user();
        return vmOperations.powerOn(object(_this));
    }

    private Inventory.ManagedObject object(ManagedObjectReference ref) throws ManagedObjectNotFoundFaultMsg {
        Inventory.ManagedObject mo = inventory.get(ref.getValue());
        if (mo == null) {
            throw new ManagedObjectNotFoundFaultMsg("The object has already been deleted or has not been completely created",
                    new ManagedObjectNotFound(ref));
        }
        return mo;
    }

    /** The user of the caller's session; a fault when the call carries no live session. */
    String user() throws RuntimeFaultFaultMsg {
        String user = sessions.get(session());
        if (user == null) {
            throw new RuntimeFaultFaultMsg("The session is not authenticated.", new RuntimeFault());
        }
        return user;
    }

    private String session() {
        @SuppressWarnings("unchecked")
        Map<String, List<String>> headers = (Map<String, List<String>>) context.getMessageContext()
                .get(MessageContext.HTTP_REQUEST_HEADERS);
        for (String header : headers.getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE)) {
                    return pair[1].replace("\"", "");
                }
            }
        }
        return "";
    }
}
