/*
 * Drives the plug-in's HTTP services under /services on a Launcher host from StandIns, which is
 * backed by a VC server and an ops server. @BeforeAll sets the ops admin password, clears
 * LcmInstaller's status history, posts /configurevrops and polls /getstatus until that job ends.
 * Most tests then read the VC extension and ops state that this job left on the one shared host.
 * The get, post and upload helpers build the requests, with passwords base64-encoded.
 * registrationAndLicenceCheck changes the licence and the extension summary on the shared host.
 * The install test uses its own host and empties the OVA directory when it is done.
 */
package com.vmware.vropspluginui.mvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.unicorn.installer.LcmInstaller;
import com.vmware.unicorn.lcm.MasterConfig;
import com.vmware.unicorn.lcm.VcServer;
import com.vmware.unicorn.lcm.VropsEndpoint;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.VlsiOperations;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils.CoreUtility;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils.VSphereDriverFactory;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.io.FileUtils;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIns;
import standin.host.Launcher;

/**
 * The plug-in's services over HTTP, as the host client stand-in runs them. Before the tests the wizard's
 * "configure existing" job registers the plug-in with the VC stand-in for the ops stand-in, whose admin password
 * is set as on a running ops server.
 */
class PluginServicesTest {

    /**
     * Stored as the ops server's adminPassword before the configure job logs in as admin, and sent
     * base64-encoded wherever ops credentials are needed.
     */
    private static final String OPS_PASSWORD = "Ops!Pass1";
    /**
     * Where /uploadova writes the OVA's files; the install test checks for them here.
     */
    private static final Path OVA_DIR = Path.of("/tmp/unicorn_ova_dir");
    /**
     * Expected body of /serverguid on the shared host.
     */
    private static final String GUID = "5f3c9b1e-7d2a-4c61-9e8b-2a4d6c0f1b37";
    /**
     * Parses response bodies, supplies the missing node for find, and serialises id lists for
     * string comparison.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    private static HttpClient http;
    private static Launcher host;
    /**
     * The VC address as the host reports it from /vcIP, so requests use exactly the address the
     * plug-in knows.
     */
    private static String vc;
    private static String ops;
    /**
     * Final /getstatus body of the configure job, asserted by
     * configureExistingRegistersThePlugInForTheOpsServer.
     */
    private static JsonNode configureStatus;

    @BeforeAll
    static void configureExistingOpsServer() throws Exception {
        // Built with the right VC password; the host built with "wrong password" in
        // withoutUserSessionEveryServiceAnswers401 gets 401 on every path.
        host = StandIns.host(StandIns.VC_PASSWORD);
        // Built once StandIns made the JVM trust the stand-ins, as the client takes the default TLS context.
        http = HttpClient.newHttpClient();
        // Must come before /configurevrops, whose ops credentials use this password.
        host.ops().data().put("adminPassword", OPS_PASSWORD);
        vc = get(host, "/vcIP").body();
        ops = "localhost:" + host.ops().getPort();
        // The states are kept for the whole JVM: start this job's list afresh.
        LcmInstaller.getStatusHistory().clear();
        // Both credential objects carry ipaddress, username and a base64 password; the ops address
        // is the ops server's own port on localhost.
        HttpResponse<String> started = post(host, "/configurevrops", "{\"vcDetails\":" + credentials(vc, StandIns.VC_USER,
                StandIns.VC_PASSWORD) + ",\"vropsDetails\":" + credentials(ops, "admin", OPS_PASSWORD) + "}");
        // The job runs in the background, so the POST returns this text at once.
        assertEquals("The Deployment Process Started", started.body());
        // Waits up to 60 s, that is 600 polls 100 ms apart, for the configure job's final state.
        configureStatus = finalStatus(host, "Config Final Progress", 60);
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
    }

    @Test
    void withoutUserSessionEveryServiceAnswers401() throws Exception {
        Launcher anonymous = StandIns.host("wrong password");
        try {
            for (String path : new String[] { "/dashboard", "/getstatus", "/vcIP" }) {
                HttpResponse<String> response = get(anonymous, path);
                assertEquals(401, response.statusCode(), path);
                // A refused request also has an empty body.
                assertEquals("", response.body(), path);
            }
        } finally {
            anonymous.stop();
        }
    }

    @Test
    void configureExistingRegistersThePlugInForTheOpsServer() throws Exception {
        // Install Progress stays UNKNOWN because only the configure job ran.
        assertEquals("CONFIGURE_VROPS_SUCCESSFUL", configureStatus.get("Config Final Progress").asText());
        assertEquals("UNICORN_REGISTRATION_SUCCESS", configureStatus.get("Config Progress").asText());
        assertEquals("UNKNOWN", configureStatus.get("Install Progress").asText());
        // States holds every step in the order it was reached, so this also checks the order of
        // the adapters and the registration.
        assertEquals("[ADAPTER_CONFIGURATION_START, ADAPTER_CONFIGURATION_SUCCESS, VSANADAPTER_CONFIGURATION_START, "
                + "VSANADAPTER_CONFIGURATION_SUCCESS, UNICORN_REGISTRATION_START, UNICORN_REGISTRATION_SUCCESS]",
                configureStatus.get("States").asText());
        // The extension's first client URL points at the ops server over https.
        assertEquals("https://" + ops, host.vc().extension("com.vmware.vrops").getClient().get(0).getUrl());
        // The VC and VSAN adapters run with their credentials, and the solution's pack is installed.
        JsonNode state = host.ops().data();
        assertEquals(2, state.get("adapters").size());
        for (String kind : new String[] { "VC", "VSAN" }) {
            // E.g. with vc "localhost:8443" this gives "VC__VROPS_Unicorn_Adapter_localhost:8443",
            // and its credential is that name plus "_cred".
            String name = kind + "__VROPS_Unicorn_Adapter_" + vc;
            // find returns a missing node when nothing matches, so isObject is false rather than a
            // NullPointerException.
            assertTrue(find(state.get("credentials"), "/name", name + "_cred").isObject(), name);
            JsonNode adapter = find(state.get("adapters"), "/resourceKey/name", name);
            assertEquals("STARTED", adapter.path("monitoringState").asText(), name);
            assertTrue(adapter.path("certificateAccepted").asBoolean(), name);
        }
        assertEquals("COMPLETED", find(state.get("paks"), "/pak_id", "ManagementPackforStorageAreaNetwork-6.6.1")
                .path("status").asText());
    }

    /** The element of a list of the ops stand-in's state whose value at the pointer is the given one. */
    private static JsonNode find(JsonNode list, String pointer, String value) {
        // Returns the first match. A pointer absent from an element gives a missing node whose
        // text is "", so that element never matches a non-empty value.
        for (JsonNode element : list) {
            if (value.equals(element.at(pointer).asText())) {
                return element;
            }
        }
        return JSON.missingNode();
    }

    @Test
    void overallDashboardViews() throws Exception {
        assertEquals(88, json("/dashboard").get("health").asInt());
        assertEquals(124.8, json("/capacity").at("/cpu/totalGhz").asDouble());
        assertEquals("Enterprise Plus", json("/license/allLicenses").at("/1/edition").asText());
        // Compared as raw text, so field order and spacing must match exactly.
        assertEquals("[{\"name\":\"Cluster-A\",\"health\":\"RED\"},{\"name\":\"Cluster-Lab\",\"health\":\"YELLOW\"}]",
                get("/vcclusters").body());
        assertEquals(5, json("/inventoryscoreboard").get("vms").asInt());
        // Compared as trees, so the order of the byLevel keys does not matter.
        assertEquals(JSON.readTree("{\"total\":5,\"byLevel\":{\"CRITICAL\":1,\"IMMEDIATE\":1,\"INFO\":1,\"WARNING\":2}}"),
                json("/alerts"));
        assertEquals(3, json("/osdetails").at("/0/vms").asInt());
        assertEquals("db-01", json("/vmdetails").at("/1/name").asText());
        assertEquals("fullyAutomated", json("/drs").at("/0/automation").asText());
        assertEquals(1, json("/reclaiminfo").get("idleVms").asInt());
        assertEquals(118, json("/getVcRemainingCapacity").get("vms").asInt());
        assertEquals(27000, json("/getComponentLimitInfo").get("limit").asInt());
    }

    @Test
    void perClusterViews() throws Exception {
        // Depending on the service, the cluster name goes in clusterUUID or in cluster.
        assertEquals(3.2, json("/vccontention?clusterUUID=Cluster-A").get("cpuPercent").asDouble());
        assertEquals(41.6, json("/capacity/cpu?clusterUUID=Cluster-Lab").get("totalGhz").asDouble());
        assertEquals(256, json("/capacity/memory?clusterUUID=Cluster-Lab").get("totalGb").asInt());
        assertEquals(6144, json("/capacity/storage?clusterUUID=Cluster-A").get("totalGb").asInt());
        assertEquals(90, json("/clusterScoreboard?cluster=Cluster-Lab").get("health").asInt());
        assertEquals(18000, json("/cluster/getComponentLimitInfo?cluster=Cluster-A").get("limit").asInt());
        assertEquals(12.0, json("/clusterreclaiminfo?clusterUUID=Cluster-Lab").get("snapshotsGb").asDouble());
        JsonNode labAlerts = json("/vcclusteralerts?cluster=Cluster-Lab");
        assertEquals(2, labAlerts.size());
        assertEquals("a4", labAlerts.at("/0/id").asText());
        // A cluster the ops server does not know gives an empty body; a missing required parameter the error map.
        HttpResponse<String> unknown = get("/capacity/cpu?clusterUUID=Cluster-X");
        assertEquals(200, unknown.statusCode());
        assertEquals("", unknown.body());
        HttpResponse<String> missing = get("/capacity/cpu");
        // A missing required parameter gives 500 with a message that names it, and the map leaves
        // out any stack trace.
        assertEquals(500, missing.statusCode());
        assertTrue(JSON.readTree(missing.body()).get("message").asText().contains("clusterUUID"));
        assertNull(JSON.readTree(missing.body()).get("stackTrace"), missing.body());
    }

    @Test
    void vsanViews() throws Exception {
        assertEquals(JSON.readTree("{\"total\":2,\"byLevel\":{\"CRITICAL\":1,\"WARNING\":1}}"), json("/vsanalerts"));
        assertEquals("[{\"name\":\"Cluster-A\",\"health\":\"RED\"}]", get("/vsanclusters").body());
        assertEquals(1840, json("/getVsanDiskIops").get("readIops").asInt());
        assertEquals(3290, json("/getVsanRemainingCapacity").get("storageGb").asInt());
        assertEquals(1.9, json("/getVsandedupInfo").get("ratio").asDouble());
        // Each row holds a service, a field and the expected text. Comparing asText lets whole and
        // decimal numbers share one check, e.g. usedGhz 38.1 gives "38.1".
        String[][] clusterViews = { { "vsanclusterstorage", "usedGb", "4100" }, { "vsanclustermemory", "usedGb", "501" },
            { "vsanclustercpu", "usedGhz", "38.1" }, { "vsanclusterdisklatency", "writeMs", "3.1" },
            { "vsanclusterdiskiops", "writeIops", "920" }, { "vsanClusterReadWriteLatency", "readMs", "1.2" },
            { "vsanclusterdiskthroughput", "readMBps", "210.5" }, { "vsanclusterdiskused", "usedPercent", "66.7" } };
        for (String[] view : clusterViews) {
            assertEquals(view[2], json("/" + view[0] + "?cluster=Cluster-A").get(view[1]).asText(), view[0]);
        }
        assertEquals(58, json("/vsanclusterscoreboard?clusterUUID=Cluster-A").get("health").asInt());
        assertEquals("v1", json("/vsanclusteralerts?cluster=Cluster-A").at("/0/id").asText());
        // Cluster-Lab is not a vSAN cluster, as /vsanclusters shows, so its vSAN view is empty.
        assertEquals("", get("/vsanclusterstorage?cluster=Cluster-Lab").body());
    }

    @Test
    void alertDetailsWithTheirFilters() throws Exception {
        assertEquals(5, json("/alertdetails").get("total").asInt());
        // The level is given in lower case and still matches the two warnings, of which a3 comes
        // first.
        JsonNode warnings = json("/alertdetails?alertlevel=warning");
        assertEquals(2, warnings.get("total").asInt());
        assertEquals("a3", warnings.at("/alerts/0/id").asText());
        assertEquals("a2", json("/alertdetails?alertType=APPLICATION&alertSubtype=PERFORMANCE").at("/alerts/0/id").asText());
        // With page=1 and pageSize=2 the page holds a3 and a4, while total still counts all 5
        // alerts.
        JsonNode secondPage = json("/alertdetails?page=1&pageSize=2");
        assertEquals(5, secondPage.get("total").asInt());
        assertEquals("[\"a3\",\"a4\"]", JSON.writeValueAsString(secondPage.get("alerts").findValues("id")));
        JsonNode vsanCritical = json("/vsanalertdetails?alertlevel=CRITICAL&alertType=STORAGE");
        assertEquals(1, vsanCritical.get("total").asInt());
        assertEquals("v1", vsanCritical.at("/alerts/0/id").asText());
        // A page that is not a number gives an empty body.
        assertEquals("", get("/alertdetails?page=first").body());
    }

    @Test
    void factsOfTheSession() throws Exception {
        assertEquals(ops, get("/vropsURL").body());
        assertTrue(vc.matches("localhost:\\d+"), vc);
        assertEquals(GUID, get("/serverguid").body());
        assertEquals("true", get("/Isceienabled").body());
    }

    /** Runs the licence branches in order: the extension record starts with the licensed summary. */
    @Test
    void registrationAndLicenceCheck() throws Exception {
        assertEquals("true", get("/checkmobregister").body());
        // The ops server has no licence but the record shows one: not licensed.
        assertEquals("false", get("/checkLicenseSuiteApi").body());
        // After this call the extension summary carries the NOT LICENSED suffix, so the next
        // licence check finds no licence on either side.
        assertEquals("true", get("/updatetelemetryInfo").body());
        assertEquals("VMware vCenter Operations - (NOT LICENSED)", summary());
        // Neither shows a licence.
        assertEquals("true", get("/checkLicenseSuiteApi").body());
        // Licensed on the ops server: the record gets the licensed summary back.
        VropsEndpoint.setLicense(new MasterConfig(ops, OPS_PASSWORD, null), "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE");
        assertEquals("true", get("/checkLicenseSuiteApi").body());
        assertEquals("VMware vCenter Operations", summary());
    }

    @Test
    void vsanChecksReadTheVcInventory() throws Exception {
        HttpResponse<String> vsan = get("/checkvsanfromvcinventory");
        assertEquals("true", vsan.body());
        // The body is a bare boolean, yet it is served as JSON.
        assertTrue(vsan.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
        assertEquals("true", get("/checkVsanLicenseValidity").body());
    }

    @Test
    void vcDetailsForEachResourceKind() throws Exception {
        // ids lists the mobRefId values in response order, so the order is checked too.
        assertEquals("[\"datacenter-2\",\"datacenter-31\"]", ids(vcDetails("Datacenter")));
        // For a datacenter the clusters and the standalone compute resources come back in separate
        // lists, "clusters" and "hosts".
        JsonNode resources = vcDetails("ClusterComputeResource", "datacenterId", "datacenter-2");
        assertEquals("[\"domain-c7\",\"domain-c21\"]", ids(resources.get("clusters")));
        assertEquals("[\"domain-s12\"]", ids(resources.get("hosts")));
        assertEquals("[\"host-8\",\"host-9\"]",
                ids(vcDetails("HostSystem", "datacenterId", "datacenter-2", "clusterId", "domain-c7")));
        // For a host the answer holds both its datastores and its networks, including a
        // distributed port group.
        JsonNode ofHost = vcDetails("Datastore", "reqResourceType", "HostSystem", "datacenterId", "datacenter-2",
                "clusterId", "domain-c7", "hostId", "host-8");
        assertEquals("[\"datastore-10\",\"datastore-11\"]", ids(ofHost.get("datastores")));
        assertEquals(5, ofHost.at("/datastores/0/dsSize").asInt());
        assertEquals("[\"network-13\",\"dvportgroup-15\"]", ids(ofHost.get("networks")));
        // For a standalone compute resource its id goes in hostId and no clusterId is sent.
        JsonNode ofComputeResource = vcDetails("Datastore", "reqResourceType", "ComputeResource", "datacenterId",
                "datacenter-2", "hostId", "domain-s12");
        assertEquals("[\"datastore-18\"]", ids(ofComputeResource.get("datastores")));
        // Wrong VC credentials make /getvcdetails answer 400.
        HttpResponse<String> refused = get(host, "/getvcdetails", "vcIP", vc, "vcUsername", StandIns.VC_USER,
                "vcPassword", base64("wrong"), "reqResource", "Datacenter");
        assertEquals(400, refused.statusCode());
    }

    @Test
    void connectionTestsWithGoodAndBadCredentials() throws Exception {
        // Sent URL-encoded because it travels as a header value, just as in vcDetails.
        String user = URLEncoder.encode(StandIns.VC_USER, StandardCharsets.UTF_8);
        // The connection tests answer with the capitalised texts "True" and "False".
        assertEquals("True", get(host, "/testvcconnection", "vcIP", vc, "vcUsername", user, "vcPassword",
                base64(StandIns.VC_PASSWORD)).body());
        assertEquals("False", get(host, "/testvcconnection", "vcIP", vc, "vcUsername", user, "vcPassword",
                base64("wrong")).body());
        assertEquals("True", get(host, "/testvropsconnection", "vropsIP", ops, "vropsUsername", "admin",
                "vropsPassword", base64(OPS_PASSWORD)).body());
        assertEquals("False", get(host, "/testvropsconnection", "vropsIP", ops, "vropsUsername", "admin",
                "vropsPassword", base64("wrong")).body());
    }

    @Test
    void aJobRequestThatIsNotJsonIsRefused() throws Exception {
        for (String path : new String[] { "/vropsinstallation", "/configurevrops" }) {
            // A body cut off mid-JSON is refused with 400 by both job endpoints.
            assertEquals(400, post(host, path, "{\"vcDetails\": ").statusCode(), path);
        }
    }

    /** Takes about three minutes: the job itself waits 150 s after the cluster init. */
    @Test
    void uploadedOvaInstallsANewOpsServer() throws Exception {
        // A host of its own: the new ops server must start unconfigured.
        Launcher fresh = StandIns.host(StandIns.VC_PASSWORD);
        try {
            // An empty upload is refused before anything is unpacked.
            assertEquals(400, upload(fresh, new byte[0]).statusCode());
            // The tar's "node/" folder is dropped, so both files land directly in OVA_DIR.
            assertEquals("SUCCESS", upload(fresh, ova()).body());
            assertTrue(Files.isRegularFile(OVA_DIR.resolve("node.ovf")));
            assertTrue(Files.isRegularFile(OVA_DIR.resolve("node-disk1.vmdk")));

            String freshVc = get(fresh, "/vcIP").body();
            String freshOps = "localhost:" + fresh.ops().getPort();
            String vcCredentials = credentials(freshVc, StandIns.VC_USER, StandIns.VC_PASSWORD);
            // networkip gives the new server the fresh host's ops address, vcAdapterConf reuses
            // the VC credentials, and deploymentConfig Large picks the descriptor's large option.
            HttpResponse<String> started = post(fresh, "/vropsinstallation", "{\"hostDetails\":{\"cluster\":\"Cluster-A\","
                    + "\"datastore\":\"shared-ssd\",\"deploymentConfig\":\"Large\",\"host\":\"esx-01.corp.local\","
                    + "\"network\":\"DPortGroup-Mgmt\"},\"networkDetails\":{\"networkip\":\"" + freshOps + "\","
                    + "\"dnsserver\":\"10.0.0.2\",\"gateway\":\"10.0.0.1\",\"netmask\":\"255.255.255.0\"},"
                    + "\"vcDetails\":" + vcCredentials + ",\"vcAdapterConf\":" + vcCredentials
                    + ",\"vmName\":\"ops-node-02\",\"installationmode\":\"offline\"}");
            assertEquals("The Deployment Process Started", started.body());
            // Waits up to 600 s, that is 6000 polls, because the job alone waits 150 s after the
            // cluster init.
            JsonNode status = finalStatus(fresh, "Install Final Progress", 600);

            assertEquals("INSTALL_VROPS_SUCCESSFUL", status.get("Install Final Progress").asText());
            // Config Final Progress stays UNKNOWN because only the install job ran on this host.
            assertEquals("UNKNOWN", status.get("Config Final Progress").asText());
            for (String state : new String[] { "OVF_DEPLOY_SUCCESS", "VROPS_CONFIGURE_MASTER_SUCCESS",
                "VROPS_INIT_CLUSTER_SUCCESS", "ADAPTER_CONFIGURATION_SUCCESS", "UNICORN_REGISTRATION_SUCCESS" }) {
                // Only checks that each step is present, not where it falls in the list.
                assertTrue(status.get("States").asText().contains(state), state);
            }
            // The install job has initialised the new ops server's cluster.
            assertEquals("INITIALIZED", fresh.ops().data().path("cluster_state").asText());
            assertEquals("https://" + freshOps, fresh.vc().extension("com.vmware.vrops").getClient().get(0).getUrl());
            // Uses its own VC connection to inspect the deployed VM, and closes it in the finally.
            VlsiOperations vcOperations = VSphereDriverFactory.initConnection(
                    new VcServer(freshVc, StandIns.VC_USER, StandIns.VC_PASSWORD));
            try {
                VirtualMachine vm = CoreUtility.getVirtualMachineFromName(vcOperations, "ops-node-02");
                Map<String, String> info = CoreUtility.getVMInfo(vcOperations, vm, null);
                // 8 CPUs is the large option's quantity in ova(), which confirms that Large was
                // applied.
                assertEquals(8, vm.getSummary().getConfig().getNumCpu());
                assertEquals("DPortGroup-Mgmt", info.get("network"));
                assertEquals("esx-01.corp.local", info.get("esxHost"));
                // The VM reports the networkip sent in the request as its IP address.
                assertEquals(freshOps, info.get("ipAddress"));
            } finally {
                vcOperations.close();
            }
        } finally {
            fresh.stop();
            // Later installs search this directory for their OVF.
            FileUtils.cleanDirectory(OVA_DIR.toFile());
        }
    }

    /** An OVA with a two-option descriptor (small: 2 CPUs, large: 8), one disk and the static IP property. */
    private static byte[] ova() throws Exception {
        // The disk's byte length also becomes the descriptor's ovf:size for the file.
        byte[] disk = new byte[1024];
        String descriptor = "<?xml version=\"1.0\"?><Envelope xmlns=\"http://schemas.dmtf.org/ovf/envelope/1\""
                + " xmlns:ovf=\"http://schemas.dmtf.org/ovf/envelope/1\""
                + " xmlns:rasd=\"http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/CIM_ResourceAllocationSettingData\">"
                + "<References><File ovf:id=\"f1\" ovf:href=\"node-disk1.vmdk\" ovf:size=\"" + disk.length + "\"/></References>"
                + "<DiskSection><Disk ovf:diskId=\"d1\" ovf:fileRef=\"f1\" ovf:capacity=\"1\""
                + " ovf:capacityAllocationUnits=\"byte * 2^30\"/></DiskSection>"
                + "<NetworkSection><Network ovf:name=\"nat\"/></NetworkSection>"
                + "<DeploymentOptionSection><Configuration ovf:id=\"small\" ovf:default=\"true\"/>"
                + "<Configuration ovf:id=\"large\"/></DeploymentOptionSection>"
                + "<VirtualSystem ovf:id=\"node\"><ProductSection><Property ovf:key=\"ip0\" ovf:value=\"\"/></ProductSection>"
                + "<VirtualHardwareSection>"
                + "<Item ovf:configuration=\"small\"><rasd:ResourceType>3</rasd:ResourceType><rasd:VirtualQuantity>2</rasd:VirtualQuantity></Item>"
                + "<Item ovf:configuration=\"large\"><rasd:ResourceType>3</rasd:ResourceType><rasd:VirtualQuantity>8</rasd:VirtualQuantity></Item>"
                + "<Item><rasd:Connection>nat</rasd:Connection><rasd:ResourceType>10</rasd:ResourceType></Item>"
                + "<Item><rasd:HostResource>ovf:/disk/d1</rasd:HostResource><rasd:ResourceType>17</rasd:ResourceType></Item>"
                + "</VirtualHardwareSection></VirtualSystem></Envelope>";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(bytes)) {
            // The folder entry comes first and carries no data.
            tar.putArchiveEntry(new TarArchiveEntry("node/"));
            tar.closeArchiveEntry();
            // The entries' folders are dropped on upload.
            for (Object[] file : new Object[][] { { "node/node.ovf", descriptor.getBytes(StandardCharsets.UTF_8) },
                { "node/node-disk1.vmdk", disk } }) {
                TarArchiveEntry entry = new TarArchiveEntry((String) file[0]);
                // The size must be set before writing, because the tar stream refuses to write
                // more bytes than the entry declares.
                entry.setSize(((byte[]) file[1]).length);
                tar.putArchiveEntry(entry);
                tar.write((byte[]) file[1]);
                tar.closeArchiveEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static HttpResponse<String> upload(Launcher launcher, byte[] ova) throws Exception {
        // A multipart body built by hand: one uploadFile part holding the raw OVA bytes, then the
        // closing boundary.
        String boundary = "ova-" + System.nanoTime();
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"node.ova\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        return http.send(HttpRequest.newBuilder(services(launcher, "/uploadova"))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArrays(List.of(head, ova, tail))).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    private static String summary() {
        // Reads the shared host's extension record, which registrationAndLicenceCheck changes.
        return host.vc().extension("com.vmware.vrops").getDescription().getSummary();
    }

    private static JsonNode vcDetails(String resource, String... headers) throws Exception {
        // Holds 8 fixed entries, that is 4 name/value pairs, plus the extras. E.g. HostSystem with
        // datacenterId and clusterId gives 12 entries, sent as 6 headers.
        String[] all = new String[headers.length + 8];
        System.arraycopy(new String[] { "vcIP", vc, "vcUsername", URLEncoder.encode(StandIns.VC_USER, StandardCharsets.UTF_8),
            "vcPassword", base64(StandIns.VC_PASSWORD), "reqResource", resource }, 0, all, 0, 8);
        System.arraycopy(headers, 0, all, 8, headers.length);
        HttpResponse<String> response = get(host, "/getvcdetails", all);
        // The body is the failure message, so a refused lookup shows why.
        assertEquals(200, response.statusCode(), response.body());
        return JSON.readTree(response.body());
    }

    private static String ids(JsonNode list) throws Exception {
        // findValues collects mobRefId at any depth in document order, so a nested list would add
        // its ids too.
        return JSON.writeValueAsString(list.findValues("mobRefId"));
    }

    private static String credentials(String address, String user, String password) {
        // Values are spliced in without JSON escaping, so they must not contain quotes or
        // backslashes.
        return "{\"ipaddress\":\"" + address + "\",\"username\":\"" + user + "\",\"password\":\"" + base64(password) + "\"}";
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Polls /getstatus until the given final progress has ended, for at most the given seconds. */
    private static JsonNode finalStatus(Launcher launcher, String key, int seconds) throws Exception {
        // Makes seconds × 10 polls 100 ms apart, e.g. 60 s gives 600 polls, and stops at the first
        // value ending in _SUCCESSFUL or _FAILED.
        for (int i = 0; i < seconds * 10; i++) {
            JsonNode status = JSON.readTree(get(launcher, "/getstatus").body());
            if (status.get(key).asText().matches(".*_(SUCCESSFUL|FAILED)")) {
                return status;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no final status for " + key);
    }

    private static JsonNode json(String path) throws Exception {
        HttpResponse<String> response = get(path);
        // Non-200 answers fail here with the path as message, before any parsing.
        assertEquals(200, response.statusCode(), path);
        return JSON.readTree(response.body());
    }

    private static HttpResponse<String> get(String path) throws Exception {
        return get(host, path);
    }

    private static HttpResponse<String> get(Launcher launcher, String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(services(launcher, path));
        // headers alternate name and value, so an odd count fails on the last name.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> post(Launcher launcher, String path, String json) throws Exception {
        return http.send(HttpRequest.newBuilder(services(launcher, path))
                .header("Content-Type", "application/json; charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static URI services(Launcher launcher, String path) {
        // Every service is reached over plain HTTP on the launcher's port, under /services.
        return URI.create("http://localhost:" + launcher.getPort() + "/services" + path);
    }
}
