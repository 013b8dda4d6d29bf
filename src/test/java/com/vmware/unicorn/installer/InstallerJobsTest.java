/*
 * Runs the two installer jobs, ConfigureExistingVrops and InstallVrops, and VROPSConfiguration on
 * its own, against local VC and ops servers. Each test starts these servers fresh and stops them
 * afterwards. Each test builds the wizard's request from JSON with Base64 passwords and executes
 * it. It then checks the statuses recorded in LcmInstaller's static status history and the job's
 * final status. Failures are provoked by a wrong password, an ops server stopped partway, or a
 * missing installation mode.
 */
package com.vmware.unicorn.installer;

import static com.vmware.unicorn.installer.Status.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.unicorn.deployment.DeploymentDetails;
import com.vmware.unicorn.deployment.ExistingVropsConfigurationDetails;
import com.vmware.unicorn.lcm.VROPSConfiguration;
import com.vmware.unicorn.lcm.VcServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIns;
import standin.ops.OpsStandIn;

/** Both installer jobs as the wizard starts them, against a VC and an ops stand-in of their own. */
class InstallerJobsTest {

    /**
     * Reads the request JSON into the details classes and supplies the missing node that find
     * returns.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Seeded as an already active solution in anActiveSolutionIsNotEnabledAgain.
     */
    private static final String SOLUTION = "Management Pack for Storage Area Network";
    /**
     * The pak_id that pakStatus looks up in the ops server's paks list.
     */
    private static final String PAK = "ManagementPackforStorageAreaNetwork-6.6.1";

    private OpsStandIn ops;
    private standin.vc.VcServer vcStandIn;
    private String opsAddress;
    private String vcAddress;

    @BeforeEach
    void start() throws Exception {
        ops = StandIns.ops();
        // Both addresses are loopback host:port with the port each server bound, and they feed the
        // ipaddress fields of the request JSON.
        opsAddress = "127.0.0.1:" + ops.getPort();
        vcStandIn = StandIns.newVc();
        vcAddress = "127.0.0.1:" + vcStandIn.getPort();
        // The history is static and shared by all tests, so without this clear an expected list
        // would also hold statuses left by earlier tests.
        LcmInstaller.getStatusHistory().clear();
    }

    /**
     * Runs even when a test fails, so no server outlives its test.
     */
    @AfterEach
    void stop() {
        ops.stop();
        vcStandIn.stop();
    }

    @Test
    void anActiveSolutionIsNotEnabledAgain() throws Exception {
        // Marks SOLUTION active on the ops server before the job runs; the job is then expected to
        // succeed with the pak's status reading CANDIDATE.
        ops.data().withArrayProperty("solutions").addObject().put("id", SOLUTION);
        ConfigureExistingVrops job = configureExisting(StandIns.VC_PASSWORD);
        job.execute();

        assertEquals("CANDIDATE", pakStatus());
        assertEquals(CONFIGURE_VROPS_SUCCESSFUL, job.getFinalStatus());
    }

    @Test
    void aRefusedRegistrationFailsTheJob() throws Exception {
        // Only the VC password is wrong; getStatus holds the step that failed, while
        // getFinalStatus holds the job's outcome.
        ConfigureExistingVrops job = configureExisting("not-the-password");
        job.execute();

        assertEquals(UNICORN_REGISTRATION_FAILED, job.getStatus());
        assertEquals(CONFIGURE_VROPS_FAILED, job.getFinalStatus());
    }

    @Test
    void wrongVcCredentialsFailTheDeploy() throws Exception {
        // The OVF files exist under /tmp/unicorn_ova_dir before the job runs, and the finally
        // removes them whatever happens. The history must hold exactly the two deploy statuses, so
        // no later step may record one.
        Path ovfDir = writeOvf();
        try {
            InstallVrops job = install("not-the-password");
            job.execute();

            assertEquals(List.of(OVF_DEPLOY_START, OVF_DEPLOY_FAILED), new ArrayList<>(LcmInstaller.getStatusHistory()));
            assertEquals(INSTALL_VROPS_FAILED, job.getFinalStatus());
        } finally {
            FileUtils.deleteDirectory(ovfDir.toFile());
        }
    }

    @Test
    void anOpsServerGoneBeforeTheAdaptersFailsTheJob() throws Exception {
        // The subclass replaces solution activation with stopping the ops server, so the adapter
        // step then finds no server; the history holds only that step's start and failure.
        ConfigureExistingVrops job = new ConfigureExistingVrops(existingDetails(StandIns.VC_PASSWORD)) {
            @Override
            public void activateVropsSolutions() {
                ops.stop();
            }
        };
        job.execute();

        assertEquals(List.of(ADAPTER_CONFIGURATION_START, ADAPTER_CONFIGURATION_FAILED),
                new ArrayList<>(LcmInstaller.getStatusHistory()));
        assertEquals(CONFIGURE_VROPS_FAILED, job.getFinalStatus());
    }

    @Test
    void aMasterThatNeverConfiguresEndsTheConfigurationAfterTheRetries() throws Exception {
        // The admin password is seeded, but the configuration is given a different one, so
        // configuring the master keeps failing.
        ops.data().put("adminPassword", "Ops-Admin-1");
        VROPSConfiguration configuration = new VROPSConfiguration(opsAddress, "node-1", "not-the-password", vcAddress,
                new VcServer(vcAddress, StandIns.VC_USER, StandIns.VC_PASSWORD)) {
            // A no-op so the retries run without waiting; the test then expects
            // FailedStateException and exactly three statuses ending in
            // VROPS_CONFIGURE_MASTER_ERROR.
            @Override
            protected void sleepForSomeTime(long millis) {
            }
        };

        assertThrows(FailedStateException.class, configuration::configureVROPS);
        assertEquals(List.of(VROPS_CONFIGURATION_START, VROPS_CONFIGURE_MASTER_START, VROPS_CONFIGURE_MASTER_ERROR),
                new ArrayList<>(LcmInstaller.getStatusHistory()));
    }

    @Test
    void withoutAnInstallationModeTheDeployIsOnline() throws Exception {
        Path ovfDir = writeOvf();
        try {
            InstallVrops job = install(StandIns.VC_PASSWORD);
            // installationmode is kept in the additional properties map, so removing it there
            // leaves the request with no mode.
            job.getDeploymentDetails().getAdditionalProperties().remove("installationmode");
            job.execute();

            // The setting's build URL is not served here, while the uploaded OVF would have deployed.
            assertEquals(List.of(OVF_DEPLOY_START, OVF_DEPLOY_FAILED), new ArrayList<>(LcmInstaller.getStatusHistory()));
            assertEquals(INSTALL_VROPS_FAILED, job.getFinalStatus());
        } finally {
            FileUtils.deleteDirectory(ovfDir.toFile());
        }
    }

    /** The request of the "configure existing" wizard, read as the controller reads it; the ops server runs. */
    private ConfigureExistingVrops configureExisting(String vcPassword) throws Exception {
        return new ConfigureExistingVrops(existingDetails(vcPassword));
    }

    private ExistingVropsConfigurationDetails existingDetails(String vcPassword) throws Exception {
        // Seeds the same admin password that vropsDetails carries below, so only vcPassword
        // decides whether the VC side succeeds.
        ops.data().put("adminPassword", "Ops-Admin-1");
        ExistingVropsConfigurationDetails details = JSON.readValue(String.format(
                "{\"vcDetails\": %s, \"vropsDetails\": %s}", server(vcAddress, StandIns.VC_USER, vcPassword),
                server(opsAddress, "admin", "Ops-Admin-1")), ExistingVropsConfigurationDetails.class);
        details.getVCDetails().updatePassword();
        details.getVROPSDetails().updatePassword();
        return details;
    }

    /** The install wizard's request, offline from the uploaded OVF, with the ops stand-in as static IP. */
    private InstallVrops install(String vcPassword) throws Exception {
        // One VC JSON serves as both vcDetails and vcAdapterConf, so both carry the same password
        // and each gets updatePassword below.
        String vc = server(vcAddress, StandIns.VC_USER, vcPassword);
        DeploymentDetails details = JSON.readValue(String.format("{\"hostDetails\": {\"cluster\": \"Cluster-A\","
                + " \"datastore\": \"shared-ssd\", \"deploymentConfig\": \"Large\", \"host\": \"esx-01.corp.local\","
                + " \"network\": \"DPortGroup-Mgmt\"}, \"networkDetails\": {\"networkip\": \"%s\","
                + " \"dnsserver\": \"10.0.0.2\", \"gateway\": \"10.0.0.1\", \"netmask\": \"255.255.255.0\"},"
                + " \"vcDetails\": %s, \"vcAdapterConf\": %s, \"vmName\": \"ops-node-01\", \"installationmode\": \"offline\"}",
                opsAddress, vc, vc), DeploymentDetails.class);
        details.getVCDetails().updatePassword();
        details.getVcAdapterConf().updatePassword();
        return new InstallVrops(details);
    }

    private static String server(String address, String user, String password) {
        // Passwords are sent as Base64 of their UTF-8 bytes, e.g. "abc" becomes "YWJj".
        return String.format("{\"ipaddress\": \"%s\", \"username\": \"%s\", \"password\": \"%s\"}", address, user,
                Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)));
    }

    private String pakStatus() {
        // With no matching pak, path on the missing node stays missing and asText gives "", so the
        // assertion fails on the value instead of throwing.
        return find("paks", "/pak_id", PAK).path("status").asText();
    }

    /** The element of the ops stand-in's list whose value at the pointer is the given one (a missing node if none). */
    private JsonNode find(String list, String pointer, String value) {
        // The first match wins; at() yields a missing node for an absent pointer, whose empty text
        // never equals a non-empty value.
        for (JsonNode element : ops.data().withArrayProperty(list)) {
            if (value.equals(element.at(pointer).asText())) {
                return element;
            }
        }
        return JSON.missingNode();
    }

    /** A two-option OVF (small: 2 CPUs, large: 8) with one disk, one network and the appliance's network properties. */
    private static Path writeOvf() throws Exception {
        // createDirectories succeeds when the base already exists, and each call then gets its own
        // temporary directory inside it.
        Path base = Files.createDirectories(Path.of("/tmp/unicorn_ova_dir"));
        Path dir = Files.createTempDirectory(base, "test-ovf");
        // 4096 zero bytes; the References size is formatted from disk.length, so the declared size
        // matches the file.
        byte[] disk = new byte[4096];
        Files.write(dir.resolve("appliance-disk1.vmdk"), disk);
        Files.writeString(dir.resolve("appliance.ovf"), String.format("<?xml version=\"1.0\"?>"
                + "<Envelope xmlns=\"http://schemas.dmtf.org/ovf/envelope/1\" xmlns:ovf=\"http://schemas.dmtf.org/ovf/envelope/1\""
                + " xmlns:rasd=\"http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/CIM_ResourceAllocationSettingData\">"
                + "<References><File ovf:id=\"file1\" ovf:href=\"appliance-disk1.vmdk\" ovf:size=\"%d\"/></References>"
                + "<DiskSection><Disk ovf:diskId=\"vmdisk1\" ovf:fileRef=\"file1\" ovf:capacity=\"20\""
                + " ovf:capacityAllocationUnits=\"byte * 2^30\"/></DiskSection>"
                + "<NetworkSection><Network ovf:name=\"Network 1\"/></NetworkSection>"
                + "<DeploymentOptionSection><Configuration ovf:id=\"small\" ovf:default=\"true\"/>"
                + "<Configuration ovf:id=\"large\"/></DeploymentOptionSection>"
                + "<VirtualSystem ovf:id=\"appliance\"><ProductSection ovf:class=\"vami\" ovf:instance=\"Appliance\">"
                + "<Property ovf:key=\"gateway\" ovf:value=\"\"/><Property ovf:key=\"DNS\" ovf:value=\"\"/>"
                + "<Property ovf:key=\"ip0\" ovf:value=\"\"/><Property ovf:key=\"netmask0\" ovf:value=\"\"/></ProductSection>"
                + "<VirtualHardwareSection>"
                + "<Item ovf:configuration=\"small\"><rasd:ResourceType>3</rasd:ResourceType><rasd:VirtualQuantity>2</rasd:VirtualQuantity></Item>"
                + "<Item ovf:configuration=\"large\"><rasd:ResourceType>3</rasd:ResourceType><rasd:VirtualQuantity>8</rasd:VirtualQuantity></Item>"
                + "<Item><rasd:AllocationUnits>byte * 2^20</rasd:AllocationUnits><rasd:ResourceType>4</rasd:ResourceType>"
                + "<rasd:VirtualQuantity>16384</rasd:VirtualQuantity></Item>"
                + "<Item><rasd:Connection>Network 1</rasd:Connection><rasd:ResourceType>10</rasd:ResourceType></Item>"
                + "<Item><rasd:HostResource>ovf:/disk/vmdisk1</rasd:HostResource><rasd:ResourceType>17</rasd:ResourceType></Item>"
                + "</VirtualHardwareSection></VirtualSystem></Envelope>", disk.length));
        return dir;
    }
}
