package com.vmware.vropspluginui.helper;

import com.vmware.vim25.ArrayOfLicenseManagerLicenseInfo;
import com.vmware.vim25.ClusterConfigInfoEx;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.Extension;
import com.vmware.vim25.ExtensionClientInfo;
import com.vmware.vim25.KeyAnyValue;
import com.vmware.vim25.LicenseManagerLicenseInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;
import com.vmware.vise.usersession.ServerInfo;
import com.vmware.vise.usersession.UserSession;
import com.vmware.vise.usersession.UserSessionService;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads and updates what the VC server of the user session knows about the ops server: the plug-in's extension
 * record (the ops server's address in its client URL, the licence note in its summary), the clusters' VSAN setting
 * and the VSAN licences. Each call finds the VC server by its GUID among the session's servers and talks to its
 * SOAP endpoint with the user's session cookie.
 */
public final class VcenterInfoHelper {
    private static final Log _logger = LogFactory.getLog(VcenterInfoHelper.class);
    private static final String EXTENSION_KEY = "com.vmware.vrops";
    private static final String LICENSED_SUMMARY = "VMware vCenter Operations";
    private static final String SESSION_COOKIE = "vmware_soap_session";
    private static VimService vimService;

    private VcenterInfoHelper() {
    }

    /** A port talking to one VC server, and that server's service content. */
    private static final class Vc {
        final VimPortType port;
        final ServiceContent content;

        Vc(VimPortType port, ServiceContent content) {
            this.port = port;
            this.content = content;
        }
    }

    /** The address (host and port) of the ops server the plug-in's extension points to. */
    public static String getVropsIp(String serverGuid, UserSessionService userSessionService) throws Exception {
        return getTempVMIp(serverGuid, userSessionService)[0];
    }

    /** The addresses of every client URL of the plug-in's extension. */
    public static String[] getTempVMIp(String serverGuid, UserSessionService userSessionService) throws Exception {
        Extension extension = extension(connect(serverGuid, userSessionService));
        if (extension == null || extension.getClient().isEmpty()) {
            throw new Exception("The extension " + EXTENSION_KEY + " is not registered with the VC server " + serverGuid);
        }
        List<String> addresses = new ArrayList<>();
        for (ExtensionClientInfo client : extension.getClient()) {
            addresses.add(URI.create(client.getUrl()).getAuthority());
        }
        return addresses.toArray(new String[0]);
    }

    public static String checkMobRegistration(String serverGuid, UserSessionService userSessionService) throws Exception {
        return String.valueOf(extension(connect(serverGuid, userSessionService)) != null);
    }

    /** Whether the extension's summary is the licensed one. */
    public static boolean checkVROPSLicenseFromMob(String serverGuid, UserSessionService userSessionService) throws Exception {
        Extension extension = extension(connect(serverGuid, userSessionService));
        return extension != null && extension.getDescription() != null
                && LICENSED_SUMMARY.equals(extension.getDescription().getSummary());
    }

    /** Writes the summary into the extension record; false when the extension is not registered. */
    public static boolean updateVROPSLicenseInfoInMob(String serverGuid, UserSessionService userSessionService,
            String summary) throws Exception {
        Vc vc = connect(serverGuid, userSessionService);
        Extension extension = extension(vc);
        if (extension == null || extension.getDescription() == null) {
            _logger.error("[updateVROPSLicenseInfoInMob] - the extension " + EXTENSION_KEY + " is not registered");
            return false;
        }
        extension.getDescription().setSummary(summary);
        vc.port.updateExtension(vc.content.getExtensionManager(), extension);
        return true;
    }

    /** Whether any cluster of the VC inventory has VSAN on. */
    public static boolean checkForVSANCluster(String serverGuid, UserSessionService userSessionService) throws Exception {
        Vc vc = connect(serverGuid, userSessionService);
        TraversalSpec hostFolder = traversal("hostFolder", "Datacenter", "hostFolder", "folder");
        TraversalSpec folder = traversal("folder", "Folder", "childEntity", "folder", "hostFolder");
        for (Object value : read(vc, vc.content.getRootFolder(), "ClusterComputeResource", "configurationEx", folder,
                hostFolder)) {
            ClusterConfigInfoEx config = (ClusterConfigInfoEx) value;
            if (config.getVsanConfigInfo() != null && Boolean.TRUE.equals(config.getVsanConfigInfo().isEnabled())) {
                return true;
            }
        }
        return false;
    }

    /** "true" when the VC server holds a VSAN licence that has not expired, else "false". */
    public static String checkVsanLicenseValidity(String serverGuid, UserSessionService userSessionService) throws Exception {
        Vc vc = connect(serverGuid, userSessionService);
        Date now = new Date();
        for (Object value : read(vc, vc.content.getLicenseManager(), "LicenseManager", "licenses")) {
            for (LicenseManagerLicenseInfo license : ((ArrayOfLicenseManagerLicenseInfo) value).getLicenseManagerLicenseInfo()) {
                if (license.getEditionKey() != null && license.getEditionKey().startsWith("vsan")
                        && !expiration(license).before(now)) {
                    return "true";
                }
            }
        }
        return "false";
    }

    /** The licence's expiration date; a licence without one does not expire. */
    private static Date expiration(LicenseManagerLicenseInfo license) throws Exception {
        for (KeyAnyValue property : license.getProperties()) {
            if ("expirationDate".equals(property.getKey())) {
                return DatatypeFactory.newInstance().newXMLGregorianCalendar(String.valueOf(property.getValue()))
                        .toGregorianCalendar().getTime();
            }
        }
        return new Date(Long.MAX_VALUE);
    }

    private static Extension extension(Vc vc) throws Exception {
        return vc.port.findExtension(vc.content.getExtensionManager(), EXTENSION_KEY);
    }

    /** Connects to the user session's VC server with the given GUID, with the session's cookie. */
    private static Vc connect(String serverGuid, UserSessionService userSessionService) throws Exception {
        UserSession session = userSessionService.getUserSession();
        ServerInfo server = null;
        for (ServerInfo info : session == null || session.serversInfo == null ? new ServerInfo[0] : session.serversInfo) {
            if (info.serviceGuid != null && info.serviceGuid.equalsIgnoreCase(serverGuid)) {
                server = info;
            }
        }
        if (server == null) {
            throw new Exception("No VC server " + serverGuid + " in the user session");
        }
        VimPortType port = vimPort();
        Map<String, Object> context = ((BindingProvider) port).getRequestContext();
        context.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, server.serviceUrl);
        context.put(MessageContext.HTTP_REQUEST_HEADERS,
                Map.of("Cookie", List.of(SESSION_COOKIE + "=" + server.sessionCookie)));
        ManagedObjectReference serviceInstance = new ManagedObjectReference();
        serviceInstance.setType("ServiceInstance");
        serviceInstance.setValue("ServiceInstance");
        return new Vc(port, port.retrieveServiceContent(serviceInstance));
    }

    /** The service derives its WSDL when built, so one is built for all calls. */
    private static synchronized VimPortType vimPort() {
        if (vimService == null) {
            vimService = new VimService();
        }
        return vimService.getVimPort();
    }

    private static TraversalSpec traversal(String name, String type, String path, String... next) {
        TraversalSpec spec = new TraversalSpec();
        spec.setName(name);
        spec.setType(type);
        spec.setPath(path);
        for (String selection : next) {
            SelectionSpec select = new SelectionSpec();
            select.setName(selection);
            spec.getSelectSet().add(select);
        }
        return spec;
    }

    /** The values of one property of the objects of a type, from the start object and what the traversals reach. */
    private static List<Object> read(Vc vc, ManagedObjectReference start, String type, String property,
            TraversalSpec... traversals) throws Exception {
        PropertySpec propertySpec = new PropertySpec();
        propertySpec.setType(type);
        propertySpec.setAll(false);
        propertySpec.getPathSet().add(property);
        ObjectSpec objectSpec = new ObjectSpec();
        objectSpec.setObj(start);
        objectSpec.setSkip(false);
        objectSpec.getSelectSet().addAll(List.of(traversals));
        PropertyFilterSpec filter = new PropertyFilterSpec();
        filter.getPropSet().add(propertySpec);
        filter.getObjectSet().add(objectSpec);
        List<Object> values = new ArrayList<>();
        for (ObjectContent content : vc.port.retrieveProperties(vc.content.getPropertyCollector(), List.of(filter))) {
            for (DynamicProperty dynamicProperty : content.getPropSet()) {
                values.add(dynamicProperty.getVal());
            }
        }
        return values;
    }
}
