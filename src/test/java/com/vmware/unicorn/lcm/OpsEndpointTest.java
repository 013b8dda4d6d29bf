/*
 * Drives VropsEndpoint and VropsConnector against a local Ops server that StandIns.ops() starts
 * fresh for each test. Each test checks two things: the HTTP status codes the calls return, and
 * the server's recorded state read through ops.data(). Every test calls configureMaster before its
 * other password-protected calls; the first test reads the master config just before doing so.
 * Tests treat ops.data() as a live JSON tree: nodes fetched before a call are asserted after it,
 * so the tests expect changes to appear in those same nodes. The start method rebuilds address and
 * master, so no state carries from one test to the next.
 */
package com.vmware.unicorn.lcm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vrealize.lcm.drivers.vrops.Request;
import com.vmware.vrealize.lcm.drivers.vrops.Response;
import com.vmware.vrealize.lcm.plugin.common.vrops.domain.InvalidCredentialException;
import com.vmware.vrealize.lcm.util.CertificateUtil;
import com.vmware.vrealize.lcm.util.json.JsonUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Https;
import standin.StandIns;
import standin.ops.OpsStandIn;

class OpsEndpointTest {

    /**
     * Password each request authenticates with; configureMaster makes the node accept it, and
     * resetsTheAdminPassword changes it only on that test's own server.
     */
    private static final String PASSWORD = "Node-Secret-1";
    /**
     * Adapter names; credentials are looked up by an adapter name plus "_cred", and adapter()
     * matches resourceKey.name against these.
     */
    private static final String VC_NAME = "VC__VROPS_Unicorn_Adapter_10.0.0.5";
    private static final String VSAN_NAME = "VSAN__VROPS_Unicorn_Adapter_10.0.0.5";

    /**
     * New for each test; its port forms address, and data() exposes the server's stored adapters,
     * credentials, certificate, groups and NTP servers as JSON.
     */
    private OpsStandIn ops;
    private String address;
    /**
     * Built in start with a null third argument; configuresTheMasterNodeAndInitializesTheCluster
     * replaces it with the one getMasterConfig returns, which carries the thumbprint.
     */
    private MasterConfig master;

    /**
     * JUnit's per-test temporary directory, holding the pak and diagnostics files.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception {
        ops = StandIns.ops();
        address = "localhost:" + ops.getPort();
        master = new MasterConfig(address, PASSWORD, null);
    }

    @AfterEach
    void stop() {
        // Stops the server so each test's port and state are released before the next start.
        ops.stop();
    }

    /** Configures the stand-in as a master node, as the installer does (no NTP servers); this sets the password. */
    private void configureMaster() throws Exception {
        // The (String[]) cast makes null the whole varargs array rather than a single null
        // element, which is the no-NTP case.
        assertEquals(200, VropsEndpoint.configureMasterNode(master, "node-1", false, false, (String[]) null).getStatusCode());
    }

    /**
     * Linear scan of the server's adapters by resourceKey.name; returns the live node so later
     * assertions see updates, or null when no adapter has that name.
     */
    private JsonNode adapter(String name) {
        for (JsonNode adapter : ops.data().path("adapters")) {
            if (name.equals(adapter.path("resourceKey").path("name").asText())) {
                return adapter;
            }
        }
        return null;
    }

    private VcServer vcServer() {
        // The name is set apart from the constructor because tests rename this same object, e.g.
        // to VSAN_NAME, to create a second adapter for the same server.
        VcServer vc = new VcServer("10.0.0.5", "administrator", "vc-pass");
        vc.setName(VC_NAME);
        return vc;
    }

    @Test
    void configuresTheMasterNodeAndInitializesTheCluster() throws Exception {
        master = VropsEndpoint.getMasterConfig(address, PASSWORD);
        // The thumbprint in the returned config must equal the one CertificateUtil reads from the
        // node's /casa/node/thumbprint URL.
        assertEquals(CertificateUtil.getCasaThumbprint("https://" + address + "/casa/node/thumbprint"), master.getThumbprint());
        configureMaster();

        // After configuration but before init, cluster status reports NONE with its one node
        // CONFIGURED, while cluster info reports NOT_INITIALIZED for the same phase.
        ClusterStatus status = VropsEndpoint.getClusterStatus(address, PASSWORD);
        assertEquals("NONE", status.cluster_state);
        assertEquals(address, status.nodes_states.get(0).address);
        assertEquals("CONFIGURED", status.nodes_states.get(0).state);
        assertEquals("NOT_INITIALIZED", VropsEndpoint.getClusterInfo(address, PASSWORD).cluster_state);

        // Init is accepted with 202, and the test expects the very next status and info reads to
        // show INITIALIZED already.
        assertEquals(202, VropsEndpoint.initCluster(master).getStatusCode());
        assertEquals("INITIALIZED", VropsEndpoint.getClusterStatus(address, PASSWORD).cluster_state);
        assertEquals("INITIALIZED", VropsEndpoint.getClusterInfo(address, PASSWORD).cluster_state);
        assertEquals("CONFIGURED", VropsEndpoint.getNodeStatus(new NodeConfig(address, "node-1"), PASSWORD).state);
    }

    @Test
    void configuresStartsStopsAndDeletesTheVcAndVsanAdapters() throws Exception {
        configureMaster();
        VcServer vc = vcServer();

        assertEquals(200, VropsEndpoint.configureVcAdapter(master, vc).getStatusCode());
        JsonNode vcAdapter = adapter(VC_NAME);
        // The adapter's credentialInstanceId must be the id getCredential finds for the adapter
        // name plus "_cred", linking the new credential to it.
        assertEquals(VropsEndpoint.getCredential(master, VC_NAME + "_cred"), vcAdapter.path("credentialInstanceId").asText());
        assertTrue(vcAdapter.path("certificateAccepted").asBoolean(), "the PATCH confirmed the adapter");
        // true starts and false stops; the state is read from the adapter node fetched before the
        // call.
        assertEquals(200, VropsEndpoint.startStopAdapter(master, VC_NAME, true).getStatusCode());
        assertEquals("STARTED", vcAdapter.path("monitoringState").asText());

        // Reusing the VcServer under a new name gives a second adapter for the same server.
        vc.setName(VSAN_NAME);
        assertEquals(200, VropsEndpoint.configureVSANAdapter(master, vc).getStatusCode());
        JsonNode vsanAdapter = adapter(VSAN_NAME);
        String vsanKind = vsanAdapter.path("resourceKey").path("adapterKindKey").asText();
        // The VSAN adapter must be of a different adapter kind from the VC one, and its credential
        // must carry that same kind.
        assertNotEquals(vcAdapter.path("resourceKey").path("adapterKindKey").asText(), vsanKind);
        JsonNode vsanCredential = null;
        // Keeps the last credential whose name matches.
        for (JsonNode credential : ops.data().path("credentials")) {
            if (credential.path("name").asText().equals(VSAN_NAME + "_cred")) {
                vsanCredential = credential;
            }
        }
        assertEquals(vsanKind, vsanCredential.path("adapterKindKey").asText());
        assertEquals(200, VropsEndpoint.startStopAdapter(master, VSAN_NAME, false).getStatusCode());
        assertEquals("STOPPED", vsanAdapter.path("monitoringState").asText());

        // Delete answers 204; afterwards neither the adapter link nor its credential is found, and
        // only the VC adapter remains.
        assertEquals(204, VropsEndpoint.deleteAdapter(master, VSAN_NAME).getStatusCode());
        assertNull(VropsEndpoint.getAdapterLink(master, VSAN_NAME));
        assertNull(VropsEndpoint.getCredential(master, VSAN_NAME + "_cred"));
        assertEquals(1, ops.data().path("adapters").size());
    }

    @Test
    void addsAndListsLicences() throws Exception {
        configureMaster();
        // The key that was set must come back as licenseKey of the first solution license.
        assertEquals(200, VropsEndpoint.setLicense(master, "AB12C-DE34F-GH56I-JK78L-MN90P").getStatusCode());
        assertEquals("AB12C-DE34F-GH56I-JK78L-MN90P",
                VropsEndpoint.getLicenses(master).getSolutionLicenses().get(0).get("licenseKey"));
    }

    @Test
    void resetsTheAdminPassword() throws Exception {
        configureMaster();
        // A wrong current password makes the call return null instead of a response; after the
        // change only the new password reads cluster status, and the old one gets a null node
        // status.
        assertNull(VropsEndpoint.resetPassword(master, "not-the-password", "Node-Secret-2"));
        assertEquals(200, VropsEndpoint.resetPassword(master, PASSWORD, "Node-Secret-2").getStatusCode());
        assertEquals("NONE", VropsEndpoint.getClusterStatus(address, "Node-Secret-2").cluster_state);
        assertNull(VropsEndpoint.getNodeStatus(new NodeConfig(address, "node-1"), PASSWORD));
    }

    @Test
    void uploadsAndInstallsAManagementPack() throws Exception {
        configureMaster();
        // A minimal pak: a zip holding manifest.txt with name, version and display_name; closing
        // it in try-with-resources finishes the archive before upload.
        Path pak = dir.resolve("TestPack.pak");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(pak))) {
            zip.putNextEntry(new ZipEntry("manifest.txt"));
            zip.write("{\"name\":\"TestPack\",\"version\":\"1.0.0\",\"display_name\":\"Test Pack\"}".getBytes(StandardCharsets.UTF_8));
        }

        assertEquals(202, VropsEndpoint.installManagementPack(master, pak.toString(), false).getStatusCode());
        // The status path joins the manifest's name and version, TestPack and 1.0.0, as
        // TestPack-1.0.0.
        Response status = VropsEndpoint.getInstallManagemenPakStatus(master, "/casa/upgrade/cluster/pak/TestPack-1.0.0/status");
        assertEquals("COMPLETED", JsonUtil.readValueFromJsonString("cluster_pak_install_status", status.getResponseData()).getAsString());
        // The manifest's display_name, in quotes, must appear in the solutions listing.
        assertTrue(VropsEndpoint.getSolutions(master).getResponseData().contains("\"Test Pack\""));
    }

    @Test
    void updatesAndActivatesTheCertificateAndSetsNtpServers() throws Exception {
        configureMaster();
        // PEM built by hand: the DER bytes of Https.certificate(), base64 in 64-character lines
        // split by newlines, between BEGIN and END markers.
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(Https.certificate().getEncoded())
                + "\n-----END CERTIFICATE-----\n";

        // An update stores the certificate inactive; only activateCertificate flips active, seen
        // through the same node.
        assertEquals(200, VropsEndpoint.updateCertificate(master, pem, false, "key-pass").getStatusCode());
        JsonNode certificate = ops.data().path("certificate");
        assertEquals("CN=localhost", certificate.path("subject").asText());
        assertFalse(certificate.path("active").asBoolean());
        assertEquals(200, VropsEndpoint.activateCertificate(master).getStatusCode());
        assertTrue(certificate.path("active").asBoolean());

        // The servers are stored in argument order, so index 1 holds the second one.
        assertEquals(200, VropsEndpoint.configureNtpServers(master, "ntp-a.example", "ntp-b.example").getStatusCode());
        assertEquals("ntp-b.example", ops.data().path("ntp_servers").get(1).asText());
    }

    @Test
    void findsADirectoryUserAndCreatesAnAdminGroup() throws Exception {
        configureMaster();
        // A directory user's id is returned; a local user gives an empty string.
        String userId = VropsEndpoint.getUserId(master, "JDOE");
        assertEquals("6f2d1a52-0002-4c3e-9a11-000000000002", userId);
        assertEquals("", VropsEndpoint.getUserId(master, "admin"), "a local user has no distinguished name");

        // true means created; the first stored group has the given name and lists the user id as
        // its first member.
        assertTrue(VropsEndpoint.createUserGroup(master, userId, "Ops Admins"));
        JsonNode group = ops.data().path("groups").get(0);
        assertEquals("Ops Admins", group.path("name").asText());
        assertEquals(userId, group.path("userIds").get(0).asText());
    }

    @Test
    void preparesAndDownloadsDiagnostics() throws Exception {
        configureMaster();
        Path file = dir.resolve("diagnostics.zip");
        // The download is written to the given path; the zip's first entry must be
        // node-status.json.
        assertEquals(200, VropsEndpoint.getDiagnostics(address, PASSWORD, false, file.toString()).getStatusCode());
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file))) {
            assertEquals("node-status.json", zip.getNextEntry().getName());
        }
    }

    @Test
    void splitsTheVersionAndPingsTheNode() throws Exception {
        configureMaster();
        // The version response is split into version and buildNumber, 6.6.1 and 5678901 here, and
        // getPolicyVersion returns just the version part.
        Response version = VropsEndpoint.getVersion(master);
        assertEquals(Map.of("version", "6.6.1", "buildNumber", "5678901"),
                JsonUtil.jsonStringToMapObject(version.getResponseData(), String.class, Object.class));
        assertEquals("6.6.1", VropsEndpoint.getPolicyVersion(master));
        // Pinging needs only the address, no password.
        assertEquals(200, VropsEndpoint.pingVROps(address).getStatusCode());
    }

    @Test
    void aWrongPasswordOnClusterStatusThrowsInvalidCredential() throws Exception {
        configureMaster();
        // A wrong password on a cluster status read surfaces as InvalidCredentialException instead
        // of a status object.
        assertThrows(InvalidCredentialException.class, () -> VropsEndpoint.getClusterStatus(address, "wrong"));
    }

    @Test
    void anExistingAdapterIsNotCreatedAgain() throws Exception {
        configureMaster();
        VcServer vc = vcServer();
        assertEquals(200, VropsEndpoint.configureVcAdapter(master, vc).getStatusCode());

        // A second configure for the same adapter still returns 200 but leaves one adapter and one
        // credential.
        assertEquals(200, VropsEndpoint.configureVcAdapter(master, vc).getStatusCode());
        assertEquals(1, ops.data().path("adapters").size());
        assertEquals(1, ops.data().path("credentials").size());
    }

    @Test
    void aFailedAdapterCreateDeletesItsCredential() throws Exception {
        configureMaster();
        VcServer vc = vcServer();
        assertEquals(200, VropsEndpoint.configureVcAdapter(master, vc).getStatusCode());

        // New name, same server: the server answers 409, and the credential made for this attempt
        // must be gone again, leaving only the first one.
        vc.setName("VC__VROPS_Unicorn_Adapter_same_vc");
        assertEquals(409, VropsEndpoint.configureVcAdapter(master, vc).getStatusCode());
        assertNull(VropsEndpoint.getCredential(master, "VC__VROPS_Unicorn_Adapter_same_vc_cred"));
        assertEquals(1, ops.data().path("credentials").size());
    }

    @Test
    void aRefusedPatchKeepsItsStatusAndBodyAndTheJvmTlsDefaultStays() throws Exception {
        configureMaster();
        // Captured so the test can check afterwards that sendAndReceive left the JVM-wide default
        // socket factory in place.
        SSLSocketFactory jvmDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        Request approval = new Request(Request.RequestMethod.PATCH, "/suite-api/api/adapters");
        // A PATCH naming an adapter id the server does not have.
        approval.setPayLoad(Map.of("id", "no-such-adapter"));

        // The refused call must return the server's 404 and body instead of throwing.
        Response response = new VropsConnector(address, PASSWORD).sendAndReceive(approval, false, null, true);
        assertEquals(404, response.getStatusCode());
        assertTrue(response.getResponseData().contains("no such adapter instance"), response.getResponseData());
        assertSame(jvmDefault, HttpsURLConnection.getDefaultSSLSocketFactory());
    }
}
