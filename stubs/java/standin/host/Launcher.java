// Stand-in for the host client that loads the plug-in: starts the VC and ops stand-ins, logs the configured user into the VC stand-in and runs the plug-in's web.xml in Jetty.
package standin.host;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;
import com.vmware.vise.usersession.ServerInfo;
import com.vmware.vise.usersession.UserSession;
import com.vmware.vise.usersession.UserSessionService;
import com.vmware.vise.util.client.configuration.ConfigurationService;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.GenericWebApplicationContext;

import standin.ops.OpsStandIn;
import standin.vc.VcServer;

/**
 * The settings (standin/host.properties) give the ports, 0 for a free one, the VC user and the host client's
 * configuration (e.g. ceip.enabled). The root Spring context holds the host's UserSessionService and
 * ConfigurationService; a failed login leaves the user without a session.
 */
public final class Launcher {

    private static final Log logger = LogFactory.getLog(Launcher.class);
    private static final String COOKIE = "vmware_soap_session=";

    private final VcServer vc;
    private final OpsStandIn ops;
    private final Server jetty;

    private Launcher(VcServer vc, OpsStandIn ops, Server jetty) {
        this.vc = vc;
        this.ops = ops;
        this.jetty = jetty;
    }

    public static void main(String[] args) throws Exception {
        String keyStore = Paths.get(Launcher.class.getResource("/standin/localhost.p12").toURI()).toString();
        System.setProperty("javax.net.ssl.trustStore", keyStore);
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Launcher launcher = start(settings());
        logger.info("VC stand-in on https://localhost:" + launcher.vc.getPort() + ", ops stand-in on https://localhost:"
                + launcher.ops.getPort() + ", the plug-in's services on http://localhost:" + launcher.getPort() + "/services/");
        launcher.jetty.join();
    }

    /** The bundled settings. */
    public static Properties settings() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = Launcher.class.getResourceAsStream("/standin/host.properties")) {
            settings.load(in);
        }
        return settings;
    }

    /** Starts both stand-ins and the plug-in; the JVM must already trust the stand-ins' key pair. */
    public static Launcher start(Properties settings) throws Exception {
        VcServer vc = VcServer.start(Integer.parseInt(settings.getProperty("vc.port")), null);
        OpsStandIn ops = OpsStandIn.start(Integer.parseInt(settings.getProperty("ops.port")), null);
        UserSession session = login("localhost:" + vc.getPort(), settings.getProperty("vc.user"),
                settings.getProperty("vc.password"));
        GenericWebApplicationContext root = new GenericWebApplicationContext();
        root.registerBean("userSessionService", UserSessionService.class, () -> () -> session);
        root.registerBean("configurationService", ConfigurationService.class, () -> settings::getProperty);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        webapp.setParentLoaderPriority(true);
        webapp.addEventListener(new ContextLoaderListener(root));
        Server jetty = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.parseInt(settings.getProperty("http.port"))));
        jetty.setHandler(webapp);
        jetty.start();
        return new Launcher(vc, ops, jetty);
    }

    /** Logs into the VC server's /sdk; the session's cookie and the server's GUID, name and URL fill its ServerInfo. */
    static UserSession login(String address, String user, String password) {
        String url = "https://" + address + "/sdk";
        try {
            VimPortType port = new VimService().getVimPort();
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);
            ManagedObjectReference serviceInstance = new ManagedObjectReference();
            serviceInstance.setType("ServiceInstance");
            serviceInstance.setValue("ServiceInstance");
            ServiceContent content = port.retrieveServiceContent(serviceInstance);
            port.login(content.getSessionManager(), user, password, null);
            ServerInfo server = new ServerInfo();
            server.sessionCookie = cookie(((BindingProvider) port).getResponseContext());
            server.serviceGuid = content.getAbout().getInstanceUuid();
            server.name = address;
            server.serviceUrl = url;
            UserSession session = new UserSession();
            session.serversInfo = new ServerInfo[] { server };
            return session;
        } catch (Exception e) {
            logger.error("Login of " + user + " into " + url + " failed; no user session", e);
            return null;
        }
    }

    private static String cookie(Map<String, Object> responseContext) {
        @SuppressWarnings("unchecked")
        Map<String, List<String>> headers = (Map<String, List<String>>) responseContext.get(MessageContext.HTTP_RESPONSE_HEADERS);
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            for (String value : "Set-Cookie".equalsIgnoreCase(header.getKey()) ? header.getValue() : List.<String>of()) {
                if (value.startsWith(COOKIE)) {
                    return value.substring(COOKIE.length()).split(";", 2)[0];
                }
            }
        }
        throw new IllegalStateException("The VC server set no session cookie");
    }

    /** The plug-in's HTTP port. */
    public int getPort() {
        return ((org.eclipse.jetty.server.ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public VcServer vc() {
        return vc;
    }

    public OpsStandIn ops() {
        return ops;
    }

    public void stop() throws Exception {
        jetty.stop();
        ops.stop();
        vc.stop();
    }
}
