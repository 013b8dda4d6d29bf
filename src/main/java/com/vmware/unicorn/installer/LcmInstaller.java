/*
 * Drives one appliance installation through a set of steps: deploying the OVF through a VC server,
 * configuring the appliance and its VC and VSAN adapters, putting a registration client on the
 * appliance or registering the extension directly, and enabling management packs over the
 * appliance's REST API. initiateDeployVROPS must run before the other steps because it builds the
 * vc and vropsConfiguration objects they read, unless the setters supply them first. Root
 * credentials, the VC address, the current status and the status history are static, so every
 * instance shares them. Most steps turn a failure into a recorded Status and a
 * FailedStateException carrying it.
 */
package com.vmware.unicorn.installer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vmware.unicorn.deployment.DeploymentDetails;
import com.vmware.unicorn.lcm.DeployResponse;
import com.vmware.unicorn.lcm.DeployVROPS;
import com.vmware.unicorn.lcm.DownloadHelper;
import com.vmware.unicorn.lcm.MasterConfig;
import com.vmware.unicorn.lcm.UnicornLcmApplication;
import com.vmware.unicorn.lcm.VROPSConfiguration;
import com.vmware.unicorn.lcm.VROPSDeployOptions;
import com.vmware.unicorn.lcm.VcServer;
import com.vmware.unicorn.lcm.VropsConnector;
import com.vmware.vim.binding.vim.vm.Summary;
import com.vmware.vrealize.lcm.drivers.vrops.Request;
import com.vmware.vrealize.lcm.drivers.vrops.Response;
import com.vmware.vrops.unicorn.registration.RegistrationRequestConfig;
import com.vmware.vrops.unicorn.registration.RegistrationResponse;
import com.vmware.vrops.unicorn.registration.commands.ExtensionManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class performs the vROPS installation and registration
 * operation.
 */
public abstract class LcmInstaller implements VropsLcmInstaller {

    private static final String           PATH_DELIM                            = "/";

    /**
     * Local path, under the application's config location, where the registration client archive
     * is downloaded before it is uploaded to the appliance.
     */
    private static final String           EXT_SRC_LOCATION                      = UnicornLcmApplication.getConfigLocation() + "/" + "ExtensionRegistrationClient.zip";

    /**
     * Remote directory on the appliance that receives the uploaded archive; the unzip command
     * later expects the archive at /tmp/ExtensionRegistrationClient.zip.
     */
    private static final String           EXT_DEST_LOCATION                     = "/tmp";

    /**
     * Used by initiateConfigureVCExtension only while vropsRootUsername is null.
     */
    private static final String           DEFAULT_ROOT_USERNAME                 = "root";

    /**
     * Fallback root password, taken only while vropsRootPassword is null.
     */
    private static final String           DEFAULT_ROOT_PASSWORD                 = "<root-password>";

    /**
     * Node name passed with VROPS_NODE_PASSWORD into the VROPSConfiguration built after a
     * successful deploy.
     */
    private static final String           VROPS_NODE_NAME                       = "vROps-Node-01";

    private static final String           VROPS_NODE_PASSWORD                   = "<vrops-node-password>";

    /**
     * Directory searched recursively for .ovf files when the installation mode is offline.
     */
    private final String                  OVA_INSTALL_DIR                       = "/tmp/unicorn_ova_dir";

    /**
     * Extension filter for FileUtils.listFiles, given without the leading dot.
     */
    private final String[]                OVF_EXTENSION                         = { "ovf" };

    /**
     * Static, so a value set for one installer applies to every instance; null means the default
     * root credentials are used.
     */
    private static String                 vropsRootUsername;

    private static String                 vropsRootPassword;

    /**
     * Set twice by initiateDeployVROPS: first to the deploy target's address, then, after a
     * successful deploy, to the VC adapter's address, which both extension steps later read.
     */
    private static String                 vcenterServerIp;

    /**
     * Replaced during initiateDeployVROPS; after a successful deploy it holds the VC adapter
     * credentials, which both extension steps read.
     */
    private VcServer                      vc;

    /**
     * Built by initiateDeployVROPS from the deployed VM's guest IP; every configure, registration
     * and activation step dereferences it, so it must be set first.
     */
    private VROPSConfiguration            vropsConfiguration;

    /**
     * Request input read by initiateDeployVROPS for VC, host, network and additional properties;
     * it must be set before that step.
     */
    DeploymentDetails                     deploymentDetails;

    /**
     * Shared by all instances and changed only through setStatus, so each change is also appended
     * to statusHistory.
     */
    private static Status                 status                                = Status.UNKNOWN;

    /**
     * Per-instance, unlike status, and changed only through setFinalStatus.
     */
    private Status                        finalStatus                           = Status.UNKNOWN;

    /**
     * Keeps statuses in first-insertion order and drops repeats, so a status recorded twice stays
     * at its first position.
     */
    private static LinkedHashSet<Status>  statusHistory                         = new LinkedHashSet<>();

    /**
     * Maps a solution's display name, compared with the ids returned by the solutions API, to the
     * prefix that identifies its pak_id.
     */
    private static Map<String, String>    solutionsInfo                         = new HashMap<>();

    static {

        solutionsInfo.put("Management Pack for Storage Area Network", "ManagementPackforStorageAreaNetwork");

    }

    /**
     * Logger
     */
    protected final Log                   logger                                = LogFactory.getLog(getClass());

    /**
     * Abstract, so each concrete subclass supplies the sequence in which the steps run.
     */
    public abstract void execute();

    public DeploymentDetails getDeploymentDetails() {
        return deploymentDetails;
    }

    public void setDeploymentDetails(DeploymentDetails deploymentDetails) {
        this.deploymentDetails = deploymentDetails;
    }

    public static String getVropsRootUsername() {
        return vropsRootUsername;
    }

    public static void setVropsRootUsername(String vropsRootUsername) {
        LcmInstaller.vropsRootUsername = vropsRootUsername;
    }

    public static String getVropsRootPassword() {
        return vropsRootPassword;
    }

    public static void setVropsRootPassword(String vropsRootPassword) {
        LcmInstaller.vropsRootPassword = vropsRootPassword;
    }

    public static String getVcenterServerIp() {
        return vcenterServerIp;
    }

    public static void setVcenterServerIp(String vcenterServerIp) {
        LcmInstaller.vcenterServerIp = vcenterServerIp;
    }

    public VcServer getVc() {
        return vc;
    }

    public void setVc(VcServer vc) {
        this.vc = vc;
    }

    public VROPSConfiguration getVropsConfiguration() {
        return vropsConfiguration;
    }

    public void setVropsConfiguration(VROPSConfiguration vropsConfiguration) {
        this.vropsConfiguration = vropsConfiguration;
    }

    /**
     * Example: recording OVF_DEPLOY_START, OVF_DEPLOY_FAILED, then OVF_DEPLOY_START again leaves
     * status at OVF_DEPLOY_START but the history as [OVF_DEPLOY_START, OVF_DEPLOY_FAILED].
     */
    public static void setStatus(Status status) {
        LcmInstaller.status = status;
        statusHistory.add(status);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.unicorn.installer.VropsLcmInstaller#initiateConfigureVROPS()
     */
    @Override
    public void initiateConfigureVROPS() throws FailedStateException {

        logger.info("[initiateConfigureVROPS] - Initiating Configure VROPS");

        // No try block here, so any failure from configureVROPS propagates unchanged and no
        // failure status is recorded.
        vropsConfiguration.configureVROPS();

        logger.info("[initiateConfigureVROPS] - Successfully Configured VROPS");

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.unicorn.installer.VropsLcmInstaller#initiateConfigureVCAdapter()
     */
    @Override
    public void initiateConfigureVCAdapter() throws FailedStateException {
        try {
            logger.info("[initiateConfigureVCAdapter] - Initiating Configure VC Adapter");

            vropsConfiguration.configVCAdapter();
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
            // Restores the interrupt flag that was cleared when InterruptedException was thrown,
            // so callers further up can still see the interruption.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // Both exception types end in the same recorded status and FailedStateException.
            setStatus(Status.ADAPTER_CONFIGURATION_FAILED);
            throw new FailedStateException(Status.ADAPTER_CONFIGURATION_FAILED);
        }

        logger.info("[initiateConfigureVCAdapter] - Successfully Configured VC Adapter");

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.unicorn.installer.VropsLcmInstaller#initiateConfigureVSANAdapter()
     */
    @Override
    public void initiateConfigureVSANAdapter() throws FailedStateException {

        try {
            logger.info("[initiateConfigureVSANAdapter] - Initiating Configure VSAN Adapter");

            vropsConfiguration.configVSANAdapter();
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
            if (e instanceof InterruptedException) {
                // Same interrupt handling as the VC adapter step, ending in the VSAN failure
                // status instead.
                Thread.currentThread().interrupt();
            }
            setStatus(Status.VSANADAPTER_CONFIGURATION_FAILED);
            throw new FailedStateException(Status.VSANADAPTER_CONFIGURATION_FAILED);
        }

        logger.info("[initiateConfigureVSANAdapter] - Successfully Configured VSAN Adapter");

    }

    /**
     * Wraps a value in single quotes so the remote shell passes it as one literal argument.
     */
    private static String shellQuote(String value) {
        // Each embedded quote becomes a close quote, an escaped quote and a reopen; for example
        // it's becomes 'it'\''s', and a null value becomes 'null' through String.valueOf.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.vmware.unicorn.installer.VropsLcmInstaller#initiateConfigureVCExtension()
     */
    @Override
    public void initiateConfigureVCExtension() throws FailedStateException {
        // Recorded before any remote work, so a failure anywhere below moves the status from START
        // to FAILED.
        setStatus(Status.UNICORN_REGISTRATION_START);
        logger.info("[initiateConfigureVCExtension] - Initiating Configure VC Extension");

        String vropsIpAddress = vropsConfiguration.getMasterIp();
        // Static root credentials win when set; otherwise the defaults are used.
        String vropsUserName = (vropsRootUsername != null) ? vropsRootUsername : DEFAULT_ROOT_USERNAME;
        String vropsPassword = (vropsRootPassword != null) ? vropsRootPassword : DEFAULT_ROOT_PASSWORD;
        // Every @ in the password is sent as %40 to both uploadFile and runCommand; for example
        // p@ss becomes p%40ss.
        vropsPassword = vropsPassword.replace("@", "%40");
        try {
            // The archive must exist locally at EXT_SRC_LOCATION before the upload that follows.
            DownloadHelper.downloadRemoteFileToLocation("https://builds.example/build/mts/release/sb-12405785/publish/ExtensionRegistrationClient.zip",
                    EXT_SRC_LOCATION);

            UnicornLcmApplication.uploadFile(vropsIpAddress, vropsUserName, vropsPassword, EXT_SRC_LOCATION, EXT_DEST_LOCATION);

            // Unzip the registration zip
            String remExecCommand = "unzip /tmp/ExtensionRegistrationClient.zip -d /tmp/";
            // Unzipping must finish before the SET_PROPERTY commands, which call the script it
            // extracts.
            UnicornLcmApplication.runCommand(vropsIpAddress, vropsUserName, vropsPassword, remExecCommand, 200);

            // Set the vc properties
            String setPasswordCommand = "sh /tmp/ExtensionRegistrationClient/bin/ExtensionRegistrationClient.sh SET_PROPERTY vcenter_password ";
            List<String> registerCommands = new ArrayList<>();
            // Each user-supplied value goes through shellQuote so the remote shell sees it as a
            // single argument.
            registerCommands.add("sh /tmp/ExtensionRegistrationClient/bin/ExtensionRegistrationClient.sh SET_PROPERTY vcenter_ip " + shellQuote(getVcenterServerIp()));
            registerCommands.add("sh /tmp/ExtensionRegistrationClient/bin/ExtensionRegistrationClient.sh SET_PROPERTY vcenter_username " + shellQuote(vc.getVcServerUsername()));
            registerCommands.add(setPasswordCommand + shellQuote(vc.getVcServerPassword()));

            // Perform Register
            registerCommands.add("sh /tmp/ExtensionRegistrationClient/bin/ExtensionRegistrationClient.sh register");

            // Restart Unicorn to reflect the changes
            registerCommands.add("/sbin/service vmware-vrops-unicorn restart");

            // Commands run in list order: the three properties, then register, then the service
            // restart; an exception from any one stops the rest and lands in the catch.
            for (String command : registerCommands) {
                // Keep the vCenter password out of the log
                String loggedCommand = command.startsWith(setPasswordCommand) ? setPasswordCommand + "****" : command;
                logger.info("[initiateConfigureVCExtension] - Executing command : " + loggedCommand);
                UnicornLcmApplication.runCommand(vropsIpAddress, vropsUserName, vropsPassword, command, 3000);
            }

            setStatus(Status.UNICORN_REGISTRATION_SUCCESS);

        } catch (Exception e) {
            logger.error("Error during Extension registration");
            logger.error(e);
            // Everything is caught, so download, upload and command failures all become
            // UNICORN_REGISTRATION_FAILED.
            setStatus(Status.UNICORN_REGISTRATION_FAILED);
            throw new FailedStateException(Status.UNICORN_REGISTRATION_FAILED);
        }
        logger.info("[initiateConfigureVCExtension] - Successfully Configured VC Extension");
    }

    /**
     * Instance method that returns the shared static status, so every installer reports the same
     * value.
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Returns the shared set itself, so callers see later additions and can change it.
     */
    public static LinkedHashSet<Status> getStatusHistory() {
        return statusHistory;
    }

    public Status getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(Status finalStatus) {
        this.finalStatus = finalStatus;
    }

    public Properties getconfigproperties() {
        logger.info("inside getconfigproperties");
        Properties configfile = new Properties();
        // If the resource is missing the stream is null and load throws; the catch swallows it and
        // an empty Properties comes back, leaving buildurl null.
        try (InputStream configfilepath = this.getClass().getClassLoader().getResourceAsStream("vropsplugin_config.properties")) {
            configfile.load(configfilepath);
            logger.info("buildurl" + configfile.getProperty("buildurl"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configfile;
    }

    @Override
    public void initiateDeployVROPS() throws FailedStateException {
        setStatus(Status.OVF_DEPLOY_START);
        logger.info("[initiateDeployVROPS] - Initiating deploy VROPS Instance");

        Properties prop = getconfigproperties();

        VROPSDeployOptions depOption = new VROPSDeployOptions();
        String vcIP = deploymentDetails.getVCDetails().getIpaddress();
        setVcenterServerIp(vcIP);
        String vcUserName = deploymentDetails.getVCDetails().getUsername();
        String vcPassword = deploymentDetails.getVCDetails().getPassword();

        depOption.setCluster(deploymentDetails.getHostDetails().getCluster());
        // buildurl is the default OVF source, used whenever the offline branch finds nothing to
        // deploy.
        String buildurl = prop.getProperty("buildurl");
        depOption.setDataStore(deploymentDetails.getHostDetails().getDatastore());
        // The deployment config is lower-cased before it is passed on; the disk format is always
        // thin and SSH is always enabled.
        depOption.setDeployOption(deploymentDetails.getHostDetails().getDeploymentConfig().toLowerCase());
        depOption.setDiskFormat("thin");
        depOption.setResoursePool("");
        // vmName is read outside the try, so a missing key throws a NullPointerException that
        // leaves status at OVF_DEPLOY_START instead of recording a failure.
        depOption.setVaName(deploymentDetails.getAdditionalProperties().get("vmName").toString());
        depOption.setSshEnable("true");
        depOption.setVersion("6.6.1");
        depOption.setHost(deploymentDetails.getHostDetails().getHost());
        depOption.setProductId("vROPS");
        List<String> destNetwork = new ArrayList<>();
        destNetwork.add(deploymentDetails.getHostDetails().getNetwork());
        depOption.setDestNetwork(destNetwork);
        // Use the static ip details when they are provided, otherwise DHCP
        if (deploymentDetails.getNetworkDetails().getNetworkip().length() > 0) {
            logger.info("[initiateDeployVROPS] - Setting Static ip from the Req Params");
            depOption.setDns(deploymentDetails.getNetworkDetails().getDnsserver());
            depOption.setGateway(deploymentDetails.getNetworkDetails().getGateway());
            depOption.setIp(deploymentDetails.getNetworkDetails().getNetworkip());
            depOption.setNetmask(deploymentDetails.getNetworkDetails().getNetmask());

        } else {
            logger.info("[initiateDeployVROPS] - Deploying vROps Instance using DHCP");
        }

        // Objects.toString maps a missing installationmode to null, which falls through to the
        // buildurl source.
        String installType = Objects.toString(deploymentDetails.getAdditionalProperties().get("installationmode"), null);

        if (installType != null && installType.equalsIgnoreCase("offline")) {
            File dir = new File(OVA_INSTALL_DIR);
            if (dir.exists()) {
                // Recursive search; when several .ovf files exist each overwrites the source
                // location, so the last one listed wins, e.g. a.ovf and b.ovf listed in that order
                // deploy b.ovf.
                List<File> files = (List<File>) FileUtils.listFiles(dir, OVF_EXTENSION, true);
                if (files.size() > 0) {
                    for (File file : files) {
                        logger.info("[initiateDeployVROPS] - installationType : Offline , OVF Path : " + file.getAbsolutePath());
                        depOption.setSourceLocation(file.getAbsolutePath());
                    }
                } else {
                    // Offline mode with an empty or absent directory falls back to buildurl.
                    depOption.setSourceLocation(buildurl);
                }

            } else {
                depOption.setSourceLocation(buildurl);
            }
        } else {
            depOption.setSourceLocation(buildurl);
        }

        // This VcServer, with a fixed display name and the deploy target's credentials, is only
        // used for the deploy call.
        vc = new VcServer("vCName", vcIP, vcUserName, vcPassword);
        try {
            logger.info("[initiateDeployVROPS] - Started deploying VROPS Instance");
            DeployResponse response = DeployVROPS.deployVROPS(vc, depOption);
            Summary responseSummary = response.getSummary();
            // The deployed VM's guest IP becomes the appliance address for all later
            // configuration.
            String vropIpAddress = responseSummary.getGuest().getIpAddress();

            logger.info("[initiateDeployVROPS] - Successfully Deployed VROPS Instance : " + vropIpAddress);

            // Replaced with the VC adapter's server so the later adapter and extension steps use
            // those credentials rather than the deploy target's.
            vc = new VcServer(deploymentDetails.getVcAdapterConf().getIpaddress(),
                    deploymentDetails.getVcAdapterConf().getUsername(),
                    deploymentDetails.getVcAdapterConf().getPassword());

            vropsConfiguration = new VROPSConfiguration(vropIpAddress, VROPS_NODE_NAME, VROPS_NODE_PASSWORD, deploymentDetails.getVcAdapterConf().getIpaddress(), vc);

            setVcenterServerIp(deploymentDetails.getVcAdapterConf().getIpaddress());
            setStatus(Status.OVF_DEPLOY_SUCCESS);
        } catch (Exception e) {
            // Any failure in the deploy or in reading the summary records OVF_DEPLOY_FAILED and is
            // rethrown as FailedStateException.
            e.printStackTrace();
            logger.error("[initiateDeployVROPS] - Failed to install vrops : ", e);
            setStatus(Status.OVF_DEPLOY_FAILED);
            throw new FailedStateException(Status.OVF_DEPLOY_FAILED);
        }

    }

    @Override
    public void initiateRegisterVCExtension() throws FailedStateException {
        // Registers directly through ExtensionManager instead of running the client on the
        // appliance; the plugin URL points to the appliance's master IP.
        setStatus(Status.UNICORN_REGISTRATION_START);
        RegistrationRequestConfig regReqConfig = new RegistrationRequestConfig();
        regReqConfig.setCompanyName("VMware Inc");
        regReqConfig.setDisplayInSolutionManager(true);
        regReqConfig.setPluginName("vCenter Operations Manager Extension");
        regReqConfig.setPluginType("vsphere-client-serenity");
        regReqConfig.setPluginKey("com.vmware.vrops");
        regReqConfig.setPluginVersion("8.1.0.000000");
        regReqConfig.setPluginSummary("VMware vCenter Operations");
        regReqConfig.setPluginDisplayName("vR Ops Plugin Extension");
        regReqConfig.setVcenterServerIP(getVcenterServerIp());
        // vc is read before the try, so it must already be set, normally by initiateDeployVROPS.
        regReqConfig.setVcenterServerUsername(vc.getVcServerUsername());
        regReqConfig.setVcenterServerPassword(vc.getVcServerPassword());
        regReqConfig.setPluginUrl("https://" + vropsConfiguration.getMasterIp());
        regReqConfig.setVcenterServerUrl(ExtensionManager.formVCServerUrl(getVcenterServerIp()));
        regReqConfig.setActionCommand("register");

        try {
            logger.info("[initiateRegisterVCExtension] - Started registering VROPS Extension");
            RegistrationResponse regResponse = ExtensionManager.execute(regReqConfig);
            logger.info("[initiateRegisterVCExtension] - execution stsatus :" + regResponse.getResponseStatus() + regResponse.getResponseMessage());
            // The response status is compared case-insensitively with SUCCESS; any other value
            // fails the step.
            if (!regResponse.getResponseStatus().equalsIgnoreCase("SUCCESS")) {
                logger.info("[initiateRegisterVCExtension] - Failed to registered the extension");
                throw new FailedStateException(Status.UNICORN_REGISTRATION_FAILED);

            }
            logger.info("[initiateRegisterVCExtension] - Successfully registered the extension");
            setStatus(Status.UNICORN_REGISTRATION_SUCCESS);
        } catch (Exception e) {
            // Every exception, including the one thrown for a non-SUCCESS response, ends as
            // UNICORN_REGISTRATION_FAILED.
            setStatus(Status.UNICORN_REGISTRATION_FAILED);
            throw new FailedStateException(Status.UNICORN_REGISTRATION_FAILED);
        }
    }

    /**
     * Asks the appliance's solutions API for installed solutions and collects each entry's id from
     * the solution array; a response without that array makes get return null and the call throws.
     */
    private Set<String> obtainActivatedSolution() throws IOException {
        Set<String> activatedSolutions = new HashSet<>();

        MasterConfig masConfig = vropsConfiguration.getMasterConfig();

        VropsConnector connector = new VropsConnector(masConfig.getAddress(), masConfig.getPassword());
        Request req = new Request(Request.RequestMethod.GET, "/suite-api/api/solutions");
        Response response = connector.sendAndReceive(req, false, null, true);
        JsonParser jsonParser = new JsonParser();

        JsonObject solution = (JsonObject) jsonParser.parse(response.getResponseData());

        for (JsonElement sol : solution.get("solution").getAsJsonArray()) {
            activatedSolutions.add(sol.getAsJsonObject().get("id").getAsString());
        }

        return activatedSolutions;

    }

    @Override
    public void activateVropsSolutions() throws FailedStateException {

        try {
            logger.info("Executing activateVropsSolutions()");
            List<String> solutionProccessed = new ArrayList<>();
            Set<String> activatedSolutions = obtainActivatedSolution();

            // Each name in solutionsInfo whose id is not already listed gets its pak activated;
            // names already active are skipped.
            for (String solName : solutionsInfo.keySet()) {

                if (!activatedSolutions.contains(solName)) {
                    logger.info("Activating solution - " + solName);
                    MasterConfig masConfig = vropsConfiguration.getMasterConfig();
                    VropsConnector connector = new VropsConnector(masConfig.getAddress(), masConfig.getPassword());

                    // Lists the paks held on the cluster so the one for this solution can be
                    // found.
                    Request nmpListReq = new Request(Request.RequestMethod.GET, "/casa/upgrade/cluster/pak/reserved/list");
                    Response response = connector.sendAndReceive(nmpListReq, false, null, true);
                    JsonParser jsonParser = new JsonParser();
                    JsonArray jsonArray = (JsonArray) jsonParser.parse(response.getResponseData());
                    String pakID = null;
                    for (JsonElement json : jsonArray) {
                        String pakInfo = json.getAsJsonObject().get("pak_id").getAsString();

                        // indexOf(...) == 0 means the pak_id starts with the mapped prefix plus a
                        // dash; for example ManagementPackforStorageAreaNetwork-1.0 matches, and
                        // the first match wins.
                        if (pakInfo.indexOf(solutionsInfo.get(solName) + "-") == 0) {
                            pakID = pakInfo;
                            break;
                        }
                    }

                    // With no matching pak the solution is skipped without a log line or failure.
                    if (pakID != null) {
                        Request req = new Request(Request.RequestMethod.GET, "/casa/upgrade/cluster/pak/" + pakID + "/information");
                        response = connector.sendAndReceive(req, false, null, true);

                        JsonObject jsonObject = (JsonObject) jsonParser.parse(response.getResponseData());

                        req = new Request(Request.RequestMethod.POST, "/casa/upgrade/cluster/pak/operation/enable");
                        Map<String, Object> prop = new HashMap<>();
                        // The enable payload uses name and version from the pak's information
                        // response, not the listed pak_id.
                        prop.put("pak_id", jsonObject.get("name").getAsString());
                        prop.put("force_content_update", true);
                        prop.put("version", jsonObject.get("version").getAsString());

                        req.setPayLoad(prop);
                        response = connector.sendAndReceive(req, true, null, true);
                        // Only a 202 response starts polling; any other code is logged as a
                        // warning and the loop moves on.
                        if (response.getStatusCode() == 202) {
                            boolean isActivated = false;
                            // wait for max 15 min time to enable the solution
                            for (int counter = 90; counter > 0; counter--) {
                                req = new Request(Request.RequestMethod.GET, "/casa/upgrade/cluster/pak/" + pakID + "/status");
                                response = connector.sendAndReceive(req, false, null, true);

                                JsonObject responseObject = (JsonObject) jsonParser.parse(response.getResponseData());
                                // Only COMPLETED counts as done; any other status keeps polling
                                // until the count runs out.
                                if (responseObject.get("cluster_pak_install_status").getAsString().equals("COMPLETED")) {
                                    isActivated = true;
                                    break;
                                }

                                Thread.sleep(10000);
                            }

                            if (isActivated) {
                                logger.info("Activated - " + solName);
                                solutionProccessed.add(solName);
                            } else {
                                logger.error("Failed to activate solution " + solName);
                                // Thrown inside the try, so the catch below rethrows it as a new
                                // FailedStateException with the same status.
                                throw new FailedStateException(Status.ADAPTER_CONFIGURATION_FAILED);
                            }
                        } else {
                            logger.warn("Unable to activate the solution : " + solName + " response code : " + response.getStatusCode());
                        }
                    }

                }

            }
            logger.info("Successfully enabled solutions : " + solutionProccessed.size() + " : " + solutionProccessed.toString());
        } catch (Exception e) {
            logger.error("Unable to perform Solution activation due to error - ", e);
            // No status is recorded in this step; every failure leaves status unchanged and
            // surfaces as ADAPTER_CONFIGURATION_FAILED.
            throw new FailedStateException(Status.ADAPTER_CONFIGURATION_FAILED);
        }

    }
}
