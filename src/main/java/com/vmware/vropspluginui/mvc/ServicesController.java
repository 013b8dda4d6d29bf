package com.vmware.vropspluginui.mvc;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.vmware.unicorn.deployment.DeploymentDetails;
import com.vmware.unicorn.deployment.ExistingVropsConfigurationDetails;
import com.vmware.unicorn.installer.ConfigureExistingVrops;
import com.vmware.unicorn.installer.InstallVrops;
import com.vmware.unicorn.installer.LcmInstaller;
import com.vmware.unicorn.installer.Status;
import com.vmware.vropspluginui.helper.VcDetailsUtils;
import com.vmware.vropspluginui.helper.VimTypes;
import com.vmware.vropspluginui.services.ScoreboardActionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * This controller is for handling requests to perform services.
 *
 * mainly related to the LCM Installer related requests are handled. Main use cases are:
 *   - OVA File upload (As one time POST request)
 *   - VC details GET request
 *   - Deployment Details POST Request
 *   - Current status GET request
 */
@Controller
@RequestMapping(value = "/services")
public class ServicesController {
    private static final Log logger = LogFactory.getLog(ServicesController.class);
    private final ScoreboardActionService _scoreboardActionService;
    private static ConfigureExistingVrops confExistingVrops;
    private static InstallVrops installVropsObj;
    private final String             OVA_INSTALL_DIR  = "/tmp/unicorn_ova_dir";
    static {
        useDefaultSslContext();
    }

    /**
     * This code is to set up SSL verification with the platform's default trust store.
     */
    private static void useDefaultSslContext() {
        try
        {
            // Use the platform's default SSL context; host names are checked by the default verifier
            HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Constructor with the scoreboard action service.
     * @param scoreboardActionService
     */
    @Autowired
    public ServicesController(@Qualifier("scoreboardActionService")
    ScoreboardActionService scoreboardActionService) {
        _scoreboardActionService = scoreboardActionService;
    }

    /**
     * Default constructor.
     */
    public ServicesController() {
        _scoreboardActionService = null;
    }

    /**
     * This is the REST GET call to check if mob Registration.
     * @return String
     * @throws Exception
     */
    @RequestMapping(value = "/checkmobregister", method = RequestMethod.GET)
    @ResponseBody
    public String mobregister() throws Exception {
        logger.info("Entering mobregister api");
        useDefaultSslContext();
        logger.info("Handled SSL Verification");
        return _scoreboardActionService.checkMobRegister();
    }
    /**
     * This is the REST GET call to update Telemtry License.
     * @return String
     * @throws Exception
     */
    @RequestMapping(value = "/updatetelemetryInfo", method = RequestMethod.GET)
    @ResponseBody
    public String updateTelemetryInfoInMob() throws Exception {
        logger.info("Entering updateTelemetryInfoInMob on license expired api ");
        return _scoreboardActionService.updateTelemetryInfoInMob("VMware vCenter Operations - (NOT LICENSED)");
    }

    /**
     * This is the REST GET call to check the license through the suite API.
     * @return String
     * @throws Exception
     */
    @RequestMapping(value = "/checkLicenseSuiteApi", method = RequestMethod.GET)
    @ResponseBody
    public String checkLicenseSuiteApi() throws Exception {
        logger.info("Entering checkLicenseSuiteApi on license expired api ");
        return _scoreboardActionService.checkLicenseSuiteApi();
    }

    /**
     * This is the REST GET call to get status of VSAN license.
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/checkVsanLicenseValidity", method = RequestMethod.GET)
    @ResponseBody
    public String checkVsanLicenseValidity() throws Exception {
        logger.info("Entering checkVsanLicenseValidity api");
        return _scoreboardActionService.checkVsanLicenseValidity();
    }
    /**
     * This function is to list the details of VC.
     * Based on the requested data the data are sent as response.
     *
     * @param vcIP the IP of VC
     * @param vcUsername the user name of VC
     * @param reqResource what is the requested resource
     * @param reqResourceType the requested resource type.
     * @param datacenterId  datacenterIDs
     * @param clusterId clusterIDs.
     * @param vcPassword password of VC
     * @return returns the response based on passed parameter
     * @throws Exception
     */
    @SuppressWarnings("PMD.AvoidLiteralsInIfCondition")
    @RequestMapping(value = "/getvcdetails", method = RequestMethod.GET)
    @ResponseBody
    public ResponseEntity<String> getvcdetails(@RequestHeader(value = "vcIP", required = true)
    String vcIP, @RequestHeader(value = "vcUsername", required = true)
    String vcUsername, @RequestHeader(value = "reqResource", required = true)
    String reqResource, @RequestHeader(value = "reqResourceType", required = false)
    String reqResourceType, @RequestHeader(value = "datacenterId", required = false)
    String datacenterId, @RequestHeader(value = "clusterId", required = false)
    String clusterId,@RequestHeader(value = "hostId", required = false)
    String hostId,  @RequestHeader(value = "vcPassword", required = true)
    String vcPassword)  throws Exception  {
        logger.info("Entering getvcdetails api");
        logger.info("getVCDetails Controller Begin");
        try {
           vcPassword = new String(Base64.getDecoder().decode(vcPassword), "UTF-8");

        } catch (UnsupportedEncodingException e1) {
	   logger.error("Encoding not suported");
	   e1.printStackTrace();
           return  new ResponseEntity<String>("",HttpStatus.BAD_REQUEST);
        }
        /* decoding encoded username */
        String vusername = URLDecoder.decode(vcUsername, "UTF-8");
        logger.info("getvcdetails username: " + vusername);

        /* Lets try to connect to vc once */
        try {
            VcDetailsUtils.connectToVc(vcIP, vusername, vcPassword);
        }
        catch (Exception ex) {
            logger.error("Error occured while connecting vCenter - ", ex);
            return  new ResponseEntity<String>("",HttpStatus.BAD_REQUEST);
        }

        /* Now lets prepare response */
        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set("Content-Type", "application/json; charset=UTF-8");
        String returnResult = null;
        try {
            VcDetailsUtils.connectToVc(vcIP, vusername, vcPassword);
            if (reqResource.equalsIgnoreCase(VimTypes.DATACENTER)) {
                logger.info ("[getvcdetails] - Requested Resource is DATACENTER");
                returnResult = VcDetailsUtils.getAllDatacenters();
            } else if (reqResource.equalsIgnoreCase(VimTypes.CLUSTER)) {
                logger.info ("[getvcdetails] - Requested Resource is CLUSTER");
                returnResult = VcDetailsUtils.getClustersAndComputeResources(datacenterId);
            } else if (reqResource.equalsIgnoreCase(VimTypes.HOST)) {
                logger.info ("[getvcdetails] - Requested Resource is HOST");
                returnResult = VcDetailsUtils.getHostsFromCluster(datacenterId, clusterId);
            } else if (reqResource.equalsIgnoreCase(VimTypes.DATASTORE)) {
                /* Request can be coming fro Host or from Cluster/Compute Resource. Lets
                * check the type of requested resource
                */
                if (reqResourceType.equalsIgnoreCase(VimTypes.HOST)) {
                    logger.info ("[getvcdetails] - Requested Resource is DATASTORE and requested by HOST");
                    returnResult = VcDetailsUtils.getDatastoreAndNetworkFromHost(datacenterId, clusterId, hostId);
                } else if (reqResourceType.equalsIgnoreCase(VimTypes.COMPUTE_RESOURCE)) {
                    logger.info ("[getvcdetails] - Requested Resource is DATASTORE and requested by ComputeResource");
                    returnResult = VcDetailsUtils.getDatastoreAndNetworkFromComputeResource(datacenterId, hostId);
                }
            }
        } catch(Exception e) {
            logger.info("getVCDetails Controller Ended with exception " + e.getMessage());
            return  new ResponseEntity<String>("",responseHeaders, HttpStatus.BAD_REQUEST);
        }

        return  new ResponseEntity<String>(returnResult,responseHeaders, HttpStatus.OK);
    }

    /**
     * This REST GET is to get the statuss of the Request V OPS and Configuration.
     * Replies with the status for the vrops and configuration request.
     * @return JSON object status of vrops and configuration related request
     * @throws Exception exception
     */
    @RequestMapping(value = "/getstatus", method = RequestMethod.GET)
    @ResponseBody
    public ResponseEntity<String> getStatus() throws Exception {
        logger.info("Entering get status api");
        logger.info("installstatus Controller Begin");
        Status installStatus = Status.UNKNOWN;
        Status configStatus = Status.UNKNOWN;
        Map<String, String> statusMap = new HashMap<>();
        Status installFinalStatus = Status.UNKNOWN;
        Status configFinalStatus = Status.UNKNOWN;
        InstallVrops install = installVropsObj;
        ConfigureExistingVrops configure = confExistingVrops;
        if (install != null) {
            installStatus = install.getStatus();
            installFinalStatus = install.getFinalStatus();
        }
        if (configure != null) {
            configStatus = configure.getStatus();
            configFinalStatus = configure.getFinalStatus();
        }
        statusMap.put("States", LcmInstaller.getStatusHistory().toString());
        logger.info("installstatus Controller End {}, {},{}, {}" + installStatus + installFinalStatus + configStatus + configFinalStatus);
        statusMap.put("Install Progress", installStatus.toString());
        statusMap.put("Install Final Progress", installFinalStatus.toString());
        statusMap.put("Config Progress", configStatus.toString());
        statusMap.put("Config Final Progress", configFinalStatus.toString());
        String statusString = new Gson().toJson(statusMap);
        return  new ResponseEntity<String>(statusString, HttpStatus.OK);
    }

    /**
     * This function is to test the VC connection.
     * @param vcIP vc ip
     * @param vcUsername user name of vc
     * @param vcPassword password of vc
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/testvcconnection", method = RequestMethod.GET)
    @ResponseBody
    public String testvcconnection(@RequestHeader(value = "vcIP", required = true)
    String vcIP, @RequestHeader(value = "vcUsername", required = true)
    String vcUsername, @RequestHeader(value = "vcPassword", required = true)
    String vcPassword) throws Exception {
        logger.info("Entering testvcconnection api");
        int responseCode;

        try {
            logger.info("ServicesController: testVCConnection");
            //decoding encoded username
            String vcName = URLDecoder.decode(vcUsername, "UTF-8");
            logger.debug("decode vcname:" + vcName);
            logger.info(" vcIP: " + vcIP + " vcUserName: " + vcName);
            URL url = new URL("https://" + vcIP + "/mob");
            vcPassword = new String(Base64.getDecoder().decode(vcPassword), "UTF-8");
            String authorizationString = vcName + ":" + vcPassword;
            String encodedAuth = Base64.getEncoder().encodeToString(authorizationString.getBytes());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Authorization", "Basic " + encodedAuth);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.disconnect();
            responseCode = conn.getResponseCode();
            logger.info("Response code: " + conn.getResponseCode());
        } catch (SocketTimeoutException exc) {
            responseCode = 400;
            exc.printStackTrace();
        } catch (ProtocolException exc) {
            responseCode = 400;
            exc.printStackTrace();
        } catch (MalformedURLException exception) {
            responseCode = 400;
            exception.printStackTrace();
        } catch (IOException exception) {
            responseCode = 400;
            exception.printStackTrace();
        }

        return ((responseCode + "").startsWith("2")) ? "True" : "False";
    }

    /**
     * This funtcion is to create connection to vROPS.
     * @param vropsIP ip of vrops
     * @param vropsUsername user name of vROPS
     * @param vropsPassword password of vROPS
     * @return true or false
     * @throws Exception
     */
    @RequestMapping(value = "/testvropsconnection", method = RequestMethod.GET)
    @ResponseBody
    public String testvropsconnection(@RequestHeader(value = "vropsIP", required = true)
    String vropsIP, @RequestHeader(value = "vropsUsername", required = true)
    String vropsUsername, @RequestHeader(value = "vropsPassword", required = true)
    String vropsPassword) throws Exception {
        logger.info("Entering testvropsconnection api");
        int responseCode;
        try {
            logger.info("ServicesController: testVropsConnection");
            URL url = new URL("https://" + vropsIP + "/suite-api/api/auth/token/acquire");
            String userName = URLDecoder.decode(vropsUsername, "UTF-8");
            String password = new String(Base64.getDecoder().decode(vropsPassword), "UTF-8");
            Map<String, String> credMap = new HashMap<>();
            credMap.put("username", userName);
            credMap.put("password", password);
            String credJson = new Gson().toJson(credMap);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            OutputStream os = conn.getOutputStream();
            os.write(credJson.getBytes("UTF-8"));
            os.close();
            conn.disconnect();
            responseCode = conn.getResponseCode();
            logger.info("Response code: " + conn.getResponseCode());
        } catch (SocketTimeoutException exc) {
            responseCode = 400;
            exc.printStackTrace();
        } catch (ProtocolException exc) {
            responseCode = 400;
            exc.printStackTrace();
        } catch (MalformedURLException exception) {
            responseCode = 400;
            exception.printStackTrace();
        } catch (IOException exception) {
            responseCode = 400;
            exception.printStackTrace();
        }
        return ((responseCode + "").startsWith("2")) ? "True" : "False";
    }

    /**
     * This is the REST POST call which will trigger the vrops  plugin installation process
     * for the gievn deployment details.
     *
     * @param deploymentdetails JSON object for deployment details
     * @param response for ui implementation to handle
     * @throws Exception exception
     */
    @RequestMapping(value = "/vropsinstallation", method = RequestMethod.POST,
    headers = "content-type=application/json; charset=UTF-8")
    @ResponseBody
    public void vropsInstallation(@RequestBody
    String deploymentdetails, HttpServletResponse response)
        throws Exception {
        logger.info("Entering vropsinstallation api");
        logger.info("installvrops Controller Begin");
        // The details are read before the reply, so a body that cannot be read is answered with 400
        ObjectMapper mapper = new ObjectMapper();
        DeploymentDetails depDetailObj = null;
        try {
            depDetailObj = mapper.readValue(deploymentdetails, DeploymentDetails.class);
            depDetailObj.getVCDetails().updatePassword();
            depDetailObj.getVcAdapterConf().updatePassword();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        int code = ((deploymentdetails != null) && !(deploymentdetails.isEmpty()) && depDetailObj != null) ? 200 : 400;
        PrintWriter wr = null;
        try {
            if (code != 200) {
                response.sendError(code);
                return;
            }

            wr = response.getWriter();
        } catch (IOException e) {
            e.printStackTrace();
            logger.info("installvrops Controller Ended With Error");
        }

        wr.write("The Deployment Process Started");
        response.setStatus(code);
        wr.flush();
        wr.close();

        logger.info("Installation type : "+depDetailObj.getAdditionalProperties().get("installationmode"));
        // Reseting the confExistingVrops to null
        confExistingVrops = null;
        installVropsObj = new InstallVrops(depDetailObj);
        installVropsObj.setFinalStatus(Status.INSTALL_VROPS_STARTED);
        installVropsObj.execute();
        logger.info("installvrops Controller End");
    }

    /**
     * This is the REST POST call which will uplaod vROPS ova under /tmp directory
     * and writes the status to the response.
     *
     * @throws Exception exception
     */
    @RequestMapping(value = "/uploadova", method = RequestMethod.POST)
    public void uploadOvaFile(@RequestParam(value = "uploadFile", required = true)
    CommonsMultipartFile uploadFile, HttpServletResponse response)
        throws Exception {
        logger.info("Entering uploadOvaFile api");
        int code = uploadFile.isEmpty() ? 400 : 200;
        PrintWriter wr = null;

        try {
            if (code != 200) {
                response.sendError(code, "Arguments Missing");
                return;
            }

            wr = response.getWriter();
        } catch (IOException e) {
            e.printStackTrace();
            logger.info("upload Ova Controller Ended With Error");
        }

        response.setStatus(code);

        String returnStatus = "SUCCESS";

        if (!uploadFile.isEmpty()) {
            try {
                logger.info("Downloading OVA file has been started");
                logger.info("Size of the file received  : " + uploadFile.getSize());

                InputStream inputStream = uploadFile.getInputStream();
                // Check and create the directory if its not there
                File dir = new File(OVA_INSTALL_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                } else {
                    // Delete the content from the Directory
                    String[] entries = dir.list();

                    for (String entry : entries) {
                        File currentFile = new File(dir.getPath(), entry);
                        currentFile.delete();
                    }
                    logger.info("Successfully cleaned : " + OVA_INSTALL_DIR);
                }
                // Lets deploy ova file in the system
                TarArchiveInputStream in = new TarArchiveInputStream(inputStream);
                TarArchiveEntry entry = in.getNextTarEntry();

                List<String> result = new ArrayList<>();
                while (entry != null) {
                    if (entry.isDirectory()) {
                        entry = in.getNextTarEntry();
                        continue;
                    }
                    String parsedFileName = FilenameUtils.getName(entry.getName());
                    logger.info("Original Path in OVA : " + entry.getName() + " | Parsed Path : " + parsedFileName);
                    File curfile = new File(OVA_INSTALL_DIR, parsedFileName);
                    File parent = curfile.getParentFile();

                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    OutputStream out = new FileOutputStream(curfile);
                    IOUtils.copy(in, out);
                    out.close();
                    result.add(entry.getName());

                    entry = in.getNextTarEntry();
                }

                in.close();

                logger.info("Successfully deployed File at Location :" + OVA_INSTALL_DIR);
            } catch (Exception e) {
                logger.error("Unable to upload OVA file :" + e);
                returnStatus = "FAILED";
            }
        }

        wr.write(returnStatus);
        wr.flush();
        wr.close();
    }

    /**
     * This is the REST POST call which will trigger the vrops  plugin configuration process
     * for the given configuration details.
     *
     * @param configurationDetails JSON object for deployment details
     * @param response for ui implementation to handle
     *
     * @throws Exception exception
     */
    @RequestMapping(value = "/configurevrops", method = RequestMethod.POST,
    headers = "content-type=application/json; charset=UTF-8")
    @ResponseBody
    public void configurevrops(@RequestBody
    String configurationDetails, HttpServletResponse response)
        throws Exception {
        logger.info("Entering configurevrops api");
        logger.info("configureVrops Controller Begin");
        // The details are read before the reply, so a body that cannot be read is answered with 400
        ObjectMapper mapper = new ObjectMapper();
        ExistingVropsConfigurationDetails confDetailObj = null;
        try {
            confDetailObj = mapper.readValue(configurationDetails, ExistingVropsConfigurationDetails.class);
            confDetailObj.getVCDetails().updatePassword();
            confDetailObj.getVROPSDetails().updatePassword();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        int code = ((configurationDetails != null) && !(configurationDetails.isEmpty()) && confDetailObj != null) ? 200 : 400;
        PrintWriter wr = null;
        try {
            if (code != 200) {
                response.sendError(code, "Arguments Missing");
                return;
            }
            wr = response.getWriter();
        } catch (IOException e) {
            e.printStackTrace();
            logger.info("configurationDetails Controller Ended With Error");
        }
        wr.write("The Deployment Process Started");
        response.setStatus(code);
        wr.flush();
        wr.close();
        // Reseting the installVropsObj to null
        installVropsObj = null;
        confExistingVrops = new ConfigureExistingVrops(confDetailObj);
        confExistingVrops.setFinalStatus(Status.CONFIGURE_VROPS_STARTED);
        confExistingVrops.execute();
        logger.info("configurevrops Controller End");
    }

    /**
     * This is the REST GET call to check for vsan in the VC inventory.
     *
     * @return boolean : whether vsan is present
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/checkvsanfromvcinventory", method = RequestMethod.GET,
    produces = "application/json; charset=utf-8")
    @ResponseBody
    public boolean checkvsanfromvcinventory() throws Exception{
        logger.info("Executing checkvsanfromvcinventory  api");
        return _scoreboardActionService.checkvsanfromvcinventory();
    }
    /**
     * This is the REST GET call for dasboard details.
     *
     * @return str : Dashboard Details JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/dashboard", method = RequestMethod.GET)
    @ResponseBody
    public String dashboard() throws Exception {
        logger.info("Entering dashboard api");
        return _scoreboardActionService.getDashboard();
    }
    /**
     * This is the REST GET call for capacity details.
     *
     * @return str : capacity Details JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/capacity", method = RequestMethod.GET)
    @ResponseBody
    public String capacity() throws Exception {
        logger.info("Entering capacity api");
        return _scoreboardActionService.getCapacityDetails();
    }
    /**
     * This is the REST GET call for capacityCpu details.
     * @param clusterUUID the name of cluster
     * @return str : CapacityCpuDetails JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/capacity/cpu", method = RequestMethod.GET)
    @ResponseBody
    public String CapacityCpuDetails(@RequestParam(value = "clusterUUID", required=true) String clusterUUID)
        throws Exception {
        logger.info("Entering capacity/cpu api");
        return _scoreboardActionService.getCapacityCpuDetails(clusterUUID);
    }
    /**
     * This is the REST GET call for capacityMemory details.
     *
     * @param clusterUUID the name of cluster
     * @return str : CapacityDetails JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/capacity/memory", method = RequestMethod.GET)
    @ResponseBody
    public String CapacityMemoryDetails(@RequestParam(value = "clusterUUID", required=true) String clusterUUID)
        throws Exception {
        logger.info("Entering capacity/memory api");
        return _scoreboardActionService.getCapacityMemoryDetails(clusterUUID);
    }
    /**
     * This is the REST GET call for capacityStorage details.
     *
     * @param clusterUUID the name of cluster
     * @return str : CapacityStorage Details JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/capacity/storage", method = RequestMethod.GET)
    @ResponseBody
    public String CapacityStorageDetails(@RequestParam(value = "clusterUUID", required=true) String clusterUUID)
        throws Exception {
        logger.info("Entering capacity/storage api");
        return _scoreboardActionService.getCapacityStorageDetails(clusterUUID);
    }
    /**
     * This is the REST GET call for LicenseDetails details.
     *
     * @return str : LicenseDetails JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/license/allLicenses", method = RequestMethod.GET)
    @ResponseBody
    public String LicenseDetails() throws Exception {
        logger.info("Entering license/allLicenses api");
        return _scoreboardActionService.getLicenseDetails();
    }
    /**
     * This is the REST GET call for VCcluster details.
     *
     * @return str : VCclusters Details JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vcclusters", method = RequestMethod.GET,
    produces = "application/json; charset=utf-8")
    @ResponseBody
    public String VCclusters() throws Exception {
        logger.info("Entering vcclusters api");
        return _scoreboardActionService.getVCClusters();
    }
    /**
     * This is the REST GET call for VmContentionList details.
     *
     * @param clusterUUID the name of cluster
     * @return str : VmContentionList Details JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vccontention", method = RequestMethod.GET,
    produces = "application/json; charset=utf-8")
    @ResponseBody
    public String vmContention(@RequestParam(value = "clusterUUID", required = false) String clusterUUID) throws Exception {
        logger.info("Entering vcContention api");
        return _scoreboardActionService.getVMContention(clusterUUID);
    }
    /**
     * This is the REST GET call for VCcluster alerts.
     *
     * @return str : VCclusterAlerts Details JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vcclusteralerts", method = RequestMethod.GET)
    @ResponseBody
    public String vcclusteralerts(@RequestParam(value = "cluster", required=false) String cluster) throws Exception {
        logger.info("Entering vcAlerts api");
        return _scoreboardActionService.getVCClusterAlerts(cluster);
    }
    /**
     * This is the REST GET call for getInventoryScoreboard details.
     *
     * @return str : getInventoryScoreboard details JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/inventoryscoreboard", method = RequestMethod.GET)
    @ResponseBody
    public String inventory() throws Exception {
        logger.info("Entering inventoryscoreboard api");
        return _scoreboardActionService.getInventoryScoreboardDetails();
    }
    /**
     * This is the REST GET call for getAlertScoreboard details.
     *
     * @return str : Alerts details JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/alerts", method = RequestMethod.GET)
    @ResponseBody
    public String alerts() throws Exception {
        logger.info("Entering alertscoreboard api");
        return _scoreboardActionService.getAlertScoreboardDetails();
    }
    /**
     * This is the REST GET call  for vROPS url.
     *
     * @return str : Vrops URL String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vropsURL", method = RequestMethod.GET)
    @ResponseBody
    public String vropsUI() throws Exception {
        logger.info("Entering vropsURL  api");
        return _scoreboardActionService.getVropsUrl();
    }
    /**
     * This is the REST GET call for VC Ip.
     *
     * @return str : VC IP string
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vcIP", method = RequestMethod.GET)
    @ResponseBody
    public String vcIP() throws Exception {
        logger.info("Entering vcIP  api");
        return _scoreboardActionService.getVCIp();
    }
    /**
     * This is the REST GET call for ServerGUID details.
     *
     * @return str : ServerGUID details String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/serverguid", method = RequestMethod.GET)
    @ResponseBody
    public String ServerGUID() throws Exception {
        logger.info("Entering serverguid  api");
        return _scoreboardActionService.getServerGUID();
    }
    /**
     * This is the REST GET call for Isceienabled details.
     *
     * @return str : Isceienabled details String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/Isceienabled", method = RequestMethod.GET)
    @ResponseBody
    public String Isceienabled() throws Exception {
        logger.info("Entering Isceienabled  api");
        return _scoreboardActionService.Isceienabled();
    }
    /**
     * This is the REST GET call for Alerts details.
     *
     * @param alertlevel the level of alert
     * @param page the number of page
     * @param pageSize the size of page
     * @param alertType the type of alert
     * @param alertSubtype the subtype of alert
     * @return str : alertdetails JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/alertdetails", method = RequestMethod.GET,
    produces = "application/json; charset=utf-8")
    @ResponseBody
    public String alertsDetails(@RequestParam(value = "alertlevel", required = false) String alertlevel, @RequestParam(value = "page", required = false) String page, @RequestParam(value = "pageSize", required = false) String pageSize, @RequestParam(value = "alertType", required = false) String alertType, @RequestParam(value = "alertSubtype", required = false) String alertSubtype) throws Exception {
        logger.info("Entering alertdetails api");
        return _scoreboardActionService.getAlertDetails(alertlevel, page, pageSize,alertType, alertSubtype);
    }
    /**
     * This is the REST GET call for VSAN Alerts details.
     *
     * @param alertlevel the level of alert
     * @param page the number of page
     * @param pageSize the size of page
     * @param alertType the type of alert
     * @param alertSubtype the subtype of alert
     * @return str : VSAN AlertDetails JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vsanalertdetails", method = RequestMethod.GET,
    produces = "application/json; charset=utf-8")
    @ResponseBody
    public String vsanalertsDetails(@RequestParam(value = "alertlevel", required = false) String alertlevel, @RequestParam(value = "page", required = false) String page, @RequestParam(value = "pageSize", required = false) String pageSize, @RequestParam(value = "alertType", required = false) String alertType, @RequestParam(value = "alertSubtype", required = false) String alertSubtype) throws Exception {
        logger.info("Entering alertdetails api");
        return _scoreboardActionService.getVSANAlertDetails(alertlevel, page, pageSize,alertType, alertSubtype);
    }
    /**
     * This is the REST GET call for OS distribution.
     *
     * @return str : OS distribution JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/osdetails", method = RequestMethod.GET)
    @ResponseBody
    public String osDetails() throws Exception {
        logger.info("Entering Os distribution  api");
        return _scoreboardActionService.getOSDetails();
    }
    /**
     * This is the REST GET call for VM details.
     *
     * @return str : VM Details JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vmdetails", method = RequestMethod.GET)
    @ResponseBody
    public String vmDetails() throws Exception {
        logger.info("Entering VM Details  api");
        return _scoreboardActionService.getVmDetails();
    }
    /**
     * This is the REST GET call for DRS details.
     *
     * @return JSON of DRS props
     * @throws Exception
     */
    @RequestMapping(value = "/drs", method = RequestMethod.GET)
    @ResponseBody
    public String drsProps() throws Exception {
        logger.info("Executing : /drs");
        return _scoreboardActionService.getDrsProps();
    }
    /**
     * This is the REST GET call for reclaiminfo details.
     *
     * @return str : reclaiminfo Details JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/reclaiminfo", method = RequestMethod.GET,
    produces = "application/json; charset=utf-8")
    @ResponseBody
    public String reclaimInfo() throws Exception {
        logger.info("Executing : /reclaiminfo");
        return _scoreboardActionService.getReclaimInfo();
    }

    /**
     * This is the REST GET call for VC Remaining Capacity
     *
     * @return str : getVcRemainingCapacity JSON response
     * @throws Exception
     */
    @RequestMapping(value = "/getVcRemainingCapacity", method = RequestMethod.GET)
    @ResponseBody
    public String getVcRemainingCapacity() throws Exception {
        logger.info("Executing : /getVcRemainingCapacity");
        return _scoreboardActionService.getVcRemainingCapacity();
    }

    /**
     * This is the REST GET call for getVsandedupInfo.
     *
     * @return str : getVsandedupInfo JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/getVsandedupInfo", method = RequestMethod.GET)
    @ResponseBody
    public String getVsandedupInfo() throws Exception {
        logger.info("Executing : /getVsandedupInfo");
        return _scoreboardActionService.getVsandedupInfo();
    }
    /**
     * This is the REST GET call for getComponentLimitInfo.
     *
     * @return str :getComponentLimitInfo JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/getComponentLimitInfo", method = RequestMethod.GET)
    @ResponseBody
    public String getComponentLimitInfo() throws Exception {
        logger.info("Executing : /getComponentLimitInfo");
        return _scoreboardActionService.getComponentLimitInfo();
    }
    /**
     * This is the REST GET call for getClusterComponentLimitInfo.
     *
     * @return str : getClusterComponentLimitInfo JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/cluster/getComponentLimitInfo", method = RequestMethod.GET)
    @ResponseBody
    public String getClusterComponentLimitInfo(@RequestParam(value = "cluster", required=true) String cluster)
        throws Exception {
        logger.info("Executing : /cluster/getComponentLimitInfo");
        return _scoreboardActionService.getClusterComponentLimitInfo(cluster);
    }
    /**
     * This is the REST GET call for getVsanRemainingCapacity.
     *
     * @return str : getVsanRemainingCapacity JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/getVsanRemainingCapacity", method = RequestMethod.GET)
    @ResponseBody
    public String getVsanRemainingCapacity() throws Exception {
        logger.info("Executing : /getVsanRemainingCapacity");
        return _scoreboardActionService.getVsanRemainingCapacity();
    }
    /**
     * This is the REST GET call for clusterScoreboard.
     *
     * @param cluster the name of cluster
     * @return str : clusterScoreboard JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/clusterScoreboard", method = RequestMethod.GET)
    @ResponseBody
    public String getclusterScoreboard(@RequestParam(value = "cluster", required=false) String cluster) throws Exception {
        logger.info("Entering clusterScoreboard api");
        return _scoreboardActionService.getclusterScoreboard(cluster);
    }
    /**
     * This is the REST GET call for clusterReclaimInfo.
     *
     * @param clusterUUID the name of cluster
     * @return str : clusterReclaimInfo JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/clusterreclaiminfo", method = RequestMethod.GET)
    @ResponseBody
    public String clusterReclaimInfo(@RequestParam(value = "clusterUUID", required=true) String clusterUUID)
        throws Exception {
        logger.info("Executing : /clusterReclaimInfo");
        return _scoreboardActionService.getClusterReclaimInfo(clusterUUID);
    }
    /**
     * This is the REST GET call for vsan alerts.
     *
     * @return str : vsanAlerts JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vsanalerts", method = RequestMethod.GET)
    @ResponseBody
    public String vsanAlerts() throws Exception {
        logger.info("Entering vsanAlerts  api");
        return _scoreboardActionService.getVSANAlerts();
    }
    /**
     * This is the REST GET call for vsan cluster details.
     *
     * @return str : vsanClusters JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vsanclusters", method = RequestMethod.GET,
    produces = "application/json; charset=utf-8")
    @ResponseBody
    public String vsanClusters() throws Exception {
        logger.info("Entering vsanClusters  api");
        return _scoreboardActionService.getVSANClusters();
    }
    /**
     * This is the REST GET call for vsan cluster details.
     *
     * @param cluster the name of the vsan cluster
     * @return str : vsanClusterStorage JSO String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vsanclusterstorage", method = RequestMethod.GET)
    @ResponseBody
    public String vsanClusterStorage(@RequestParam(value = "cluster", required = false) String cluster)
        throws Exception {
        logger.info("Entering vsanClusterStorage api");
        return _scoreboardActionService.getVSANClusterStorage(cluster);
    }
    /**
     * This is the REST GET call for cluster cpu details.
     *
     * @param cluster the name of the cluster
     * @return str : vsanClusterCpu JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vsanclustercpu", method = RequestMethod.GET)
    @ResponseBody
    public String vsanClusterCpu(@RequestParam(value = "cluster", required=false) String cluster) throws Exception {
        logger.info("Entering vsanClusterCpu api");
        return _scoreboardActionService.getVSANClusterCpu(cluster);
    }

    /**
     * This is the REST GET call for cluster memory details.
     *
     * @param cluster the name of the cluster
     * @return str : vsanClustermemory JSON  String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vsanclustermemory", method = RequestMethod.GET)
    @ResponseBody
    public String vsanClustermemory(@RequestParam(value = "cluster", required=false) String cluster)
        throws Exception {
        logger.info("Entering vsanClustermemory api");
        return _scoreboardActionService.getVSANClusterMemory(cluster);
    }

    /**
     * This is the REST GET call for cluster alerts information.
     *
     * @param cluster the name of the cluster
     * @return str : vsanClusterAlerts JSON String
     * @throws Exception IOException, JSONException
     */
    @RequestMapping(value = "/vsanclusteralerts", method = RequestMethod.GET)
    @ResponseBody
    public String vsanClusterAlerts(@RequestParam(value = "cluster", required=false) String cluster) throws Exception {
        logger.info("Entering vsanClusterAlerts api");
        return _scoreboardActionService.getVSANClusterAlerts(cluster);
    }

    /**
     * This is the REST GET call for cluster disk latency.
     *
     * @param cluster the name of the cluster
     * @return str : vsanClusterDisklatency JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/vsanclusterdisklatency", method = RequestMethod.GET)
    @ResponseBody
    public String vsanClusterDisklatency(@RequestParam(value = "cluster", required=false) String cluster) throws Exception {
        logger.info("Entering vsanClusterDisklatency api");
        return _scoreboardActionService.getVSANClusterDisklatency(cluster);
    }
    /**
     * This is the REST GET call for cluster disk iops.
     *
     * @param cluster the name of the cluster
     * @return str : vsanClusterDiskiops JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/vsanclusterdiskiops", method = RequestMethod.GET)
    @ResponseBody
    public String vsanClusterDiskiops(@RequestParam(value = "cluster", required=false) String cluster) throws Exception {
        logger.info("Entering vsanClusterDiskiops api");
        return _scoreboardActionService.getVSANClusterDiskiops(cluster);
    }
    /**
     * This is the REST GET call for vsan disk iops.
     *
     * @return str :vsanDiskIops JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/getVsanDiskIops", method = RequestMethod.GET)
    @ResponseBody
    public String getVsanDiskIops() throws Exception {
        logger.info("Entering vsanDiskIops api");
        return _scoreboardActionService.getVsanDiskIops();
    }
    /**
     * This is the REST GET call for cluster read write latency.
     *
     * @param cluster the name of the cluster
     * @return str : getVsanClusterReadWriteLatency JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/vsanClusterReadWriteLatency", method = RequestMethod.GET)
    @ResponseBody
    public String getVsanClusterReadWriteLatency(@RequestParam(value = "cluster", required = false) String cluster)
        throws Exception {
        logger.info("Entering getVsanClusterReadWriteLatency api");
        return _scoreboardActionService.getVsanClusterReadWriteLatency(cluster);
    }
    /**
     * This is the REST GET call for cluster disk throughput.
     *
     * @param cluster the name of the cluster
     * @return str : vsanClusterDiskthroughput JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/vsanclusterdiskthroughput", method = RequestMethod.GET)
    @ResponseBody
    public String vsanClusterDiskthroughput(@RequestParam(value = "cluster", required=false) String cluster) throws Exception {
        logger.info("Entering vsanClusterDiskthroughput api");
        return _scoreboardActionService.getVSANClusterDiskthroughput(cluster);
    }
    /**
     * This is the REST GET call for cluster disk used.
     *
     * @param cluster the name of the cluster
     * @return str : vsanClusterDiskused JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/vsanclusterdiskused", method = RequestMethod.GET)
    @ResponseBody
    public String vsanClusterDiskused(@RequestParam(value = "cluster", required=false) String cluster) throws Exception {
        logger.info("Entering vsanClusterDiskused api");
        return _scoreboardActionService.getVSANClusterDiskused(cluster);
    }
    /**
     * This is the REST GET call for cluster vsan scoreboard information.
     *
     * @param cluster the UUID of the cluster
     * @return str : vsanClusterScoreboard JSON String
     * @throws Exception
     */
    @RequestMapping(value = "/vsanclusterscoreboard", method = RequestMethod.GET)
    @ResponseBody
    public String vsanClusterScoreboard(@RequestParam(value = "clusterUUID", required=false) String cluster) throws Exception {
        logger.info("Entering vsanclusterscoreboard api");
        return _scoreboardActionService.getVSANClusterScoreboard(cluster);
    }

    @ExceptionHandler(Exception.class)
    @ResponseBody
    public Map<String, String> handleException(Exception ex, HttpServletResponse response) {
        logger.error("Invoking handleException for :", ex);
        response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        Map<String, String> errorMap = new HashMap<>();

        errorMap.put("message", ex.getMessage());
        if (ex.getCause() != null) {
            errorMap.put("cause", ex.getCause().getMessage());
        }
        // The stack trace stays in the server log above
        return errorMap;
    }
}
