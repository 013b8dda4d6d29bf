/*
 * Static helpers that configure and query a remote cluster appliance over its REST paths. Each
 * public method builds a Request, often one of the prebuilt request types, and sends it through
 * the private send overloads. Those overloads open a fresh VropsConnector for the given host and
 * password on every call. Node setup, status polling and cluster init use the /casa paths, while
 * credentials, adapters, users and licenses use the /suite-api paths on the master. Adapter setup
 * runs in a fixed order: look up existing links by name, obtain a credential, post the adapter,
 * then PATCH the returned body back, deleting the credential if the post fails.
 */
package com.vmware.unicorn.lcm;

import com.google.common.base.Strings;
import com.google.gson.JsonElement;
import com.vmware.unicorn.lcm.ClusterStatus.NodeState;
import com.vmware.vrealize.lcm.drivers.vrops.CertificateUpdateRequest;
import com.vmware.vrealize.lcm.drivers.vrops.CreateUserGroupRequest;
import com.vmware.vrealize.lcm.drivers.vrops.CredentialConfigRequest;
import com.vmware.vrealize.lcm.drivers.vrops.LicenseConfigRequest;
import com.vmware.vrealize.lcm.drivers.vrops.NodeConfigRequestUtil;
import com.vmware.vrealize.lcm.drivers.vrops.NtpConfigRequest;
import com.vmware.vrealize.lcm.drivers.vrops.Request;
import com.vmware.vrealize.lcm.drivers.vrops.Request.RequestMethod;
import com.vmware.vrealize.lcm.drivers.vrops.Response;
import com.vmware.vrealize.lcm.drivers.vrops.UploadRequest;
import com.vmware.vrealize.lcm.drivers.vrops.UserConfigResponse;
import com.vmware.vrealize.lcm.drivers.vrops.VcAdapterConfigRequest;
import com.vmware.vrealize.lcm.drivers.vrops.VcacAdapterConfigRequest;
import com.vmware.vrealize.lcm.drivers.vrops.VcacCredentialRequest;
import com.vmware.vrealize.lcm.drivers.vrops.VrbAdapterConfigRequest;
import com.vmware.vrealize.lcm.drivers.vrops.VrliAdapterConfigRequest;
import com.vmware.vrealize.lcm.drivers.vrops.VsanAdapterConfigRequest;
import com.vmware.vrealize.lcm.drivers.vrops.VsanCredConfigRequest;
import com.vmware.vrealize.lcm.drivers.vrops.domain.EndpointConfig;
import com.vmware.vrealize.lcm.drivers.vrops.domain.UserConfig;
import com.vmware.vrealize.lcm.drivers.vrops.domain.VcacConfig;
import com.vmware.vrealize.lcm.drivers.vrops.domain.VropsLicense;
import com.vmware.vrealize.lcm.drivers.vrops.helper.SddcHealthHelper;
import com.vmware.vrealize.lcm.drivers.vrops621.domain.ClusterCurrent;
import com.vmware.vrealize.lcm.drivers.vrops621.domain.SliceRoleStatus;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils.CoreUtility;
import com.vmware.vrealize.lcm.plugin.common.vrops.domain.InvalidCredentialException;
import com.vmware.vrealize.lcm.util.CertificateUtil;
import com.vmware.vrealize.lcm.util.json.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responses are parsed into raw LinkedHashMap or HashMap instances and then cast to generic types,
 * which is why raw and unchecked warnings are silenced for the whole class.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class VropsEndpoint {

	private static final Log logger = LogFactory.getLog(VropsEndpoint.class);

	// Request paths relative to the host given to send; the query strings on VIDM_REDIRECT_PATH
	// and CASA_CLUSTER_SECURITY_CERTIFICATE travel as part of the path.
	public static final  String  ADMINPASSWORD     = "/casa/security/adminpassword";
	public static final  String  INSTALL_STATUS_PATH = "/casa/sysadmin/slice/installstatus";
	public static final  String  NODE_STATUS_PATH     = "/casa/node/status";
	public static final  String  CLUSTER_STATUS_PATH  = "/casa/cluster/status";
	public static final  String  CLUSTER_INIT_PATH    = "/casa/cluster/init";
	public static final  String  DIAGNOSTICS_PATH     = "/casa/node/diagnostics";
	public static final  String  GLOBAL_SETTINGS_PATH = "/suite-api/api/deployment/config/globalsettings";
	public static final  String  MANAGEMENT_PAK_UPLOAD_PATH     =  "/casa/upgrade/cluster/pak/reserved/operation/upload";
	public static final  String  CREDENTIALS_PATH        = "/suite-api/api/credentials";
	public static final  String  USERS_PATH              = "/suite-api/api/auth/users";
	public static final  String  CLUSTER_INFO_PATH = "/casa/deployment/cluster/info";
	public static final  String  VIDM_REDIRECT_PATH = "/ui/login.action?mainAction=getVidmRedirectUrl";
	public static final  String  CASA_CLUSTER_SECURITY_CERTIFICATE = "/casa/cluster/security/certificate?action=ACTIVATE&certType=CUSTOM";
	public static final  String  VROPS_SOLUTIONS    = "/suite-api/api/solutions";
	public static final  String  VROPS_ADAPTERS    = "/suite-api/api/adapters";
	public static final  String  VROPS_PING_PATH =  "/casa/security/ping";
	public static final  String  SDDC_PRODUCT_HEALTH =  "/suite-api/api/adapterkinds/SDDCHealthAdapter/resourcekinds/";
	public static final  String  RESOURCES =  "/resources";
	//vROPS raw endpoints for getting Slice information
	public static final  String  CLUSTER_CURRENT_PATH =  "/casa/deployment/cluster/current";
	public static final  String  SLICE_ROLE_STATUS =  "/casa/deployment/slice/role/status";
	// These two are JSON keys, not paths: getVersion writes them into the map it returns and
	// getPolicyVersion reads VERSION back.
	public static final  String  VERSION              = "version";
	public static final  String  BUILDNUMBER          = "buildNumber";

	// Status codes compared with Response.getStatusCode: 202 marks an accepted pak upload whose
	// body carries pak_id, 201 a created credential, adapter or group, and 401 a rejected admin
	// password; 400 is only set locally as the default result when no adapter is found.
	private static final int RESPONSE_CODE_OK = 200;
	private static final int RESPONSE_CODE_WITH_LINK = 202;
    private static final int RESPONSE_CODE_CREATED = 201;
    private static final int BAD_REQUEST = 400;
    private static final int UNAUTHORIZED_REQUEST = 401;

	// Every member is static, so the class is never instantiated.
	private VropsEndpoint() {
	}

	public static MasterConfig getMasterConfig(String address, String adminPassword) throws Exception {
		String masterThumbprint = CertificateUtil.getCertificateThumbprint("https://" + address, true);
		return new MasterConfig(address, adminPassword, masterThumbprint);
	}

	// Sent to the master with a null password, so send builds the connector from the host alone;
	// the precheck and init flags and the NTP servers only shape the request body.
	public static Response configureMasterNode(MasterConfig masterConfig, String masterNodeName,
			boolean precheck, boolean init, String... ntpServers) throws IOException {
		Request configureMasterRequest = NodeConfigRequestUtil.getMasterNodeConfigRequest(masterConfig,
				masterNodeName, precheck, init, ntpServers);
		return  send(configureMasterRequest,masterConfig.getAddress(), null);
	}

	// Unlike the master call, this request goes to the data node's own address, carrying the
	// master settings inside the body built by NodeConfigRequestUtil.
	public static Response configureDataNode(MasterConfig masterConfig, NodeConfig dataNode,
			boolean precheck, boolean init) throws IOException {
		Request request = NodeConfigRequestUtil.getDataNodeConfigRequest(masterConfig, dataNode,
				precheck, init);
		return send(request,dataNode.getAddress(), null);
	}

	// Same pattern as configureDataNode but with the replica request body, sent unauthenticated to
	// the replica's address.
	public static Response configureReplicaNode(MasterConfig masterConfig,
			NodeConfig replicaNode, boolean precheck, boolean init) throws IOException {
		Request request = NodeConfigRequestUtil.getReplicaNodeConfigRequest(masterConfig, replicaNode, precheck,
				init);
		return  send(request,replicaNode.getAddress(), null);

	}

	// Sent unauthenticated to the collector's address; the NTP servers are passed to the request
	// builder as for the master.
	public static Response configureRemoteCollector(MasterConfig masterConfig, NodeConfig collectorNode, boolean precheck,
			boolean init, String... ntpServers) throws IOException {
		Request request = NodeConfigRequestUtil.getCollectorNodeConfigRequest(masterConfig, collectorNode, precheck, init, ntpServers);
		return send(request, collectorNode.getAddress(), null);
	}

	// Returns null when there is no response, the password is rejected with 401, the body is null,
	// or the body cannot be parsed, because the parse exception is swallowed. Any other status,
	// 500 included, still has its body parsed.
	public static NodeState getNodeStatus(NodeConfig node, String adminPassword) throws IOException {

		Request request = new Request(RequestMethod.GET, NODE_STATUS_PATH);
		Response response = send(request, node.getAddress(), adminPassword);

        if(response != null && response.getStatusCode() != UNAUTHORIZED_REQUEST) {
        	String resData = response.getResponseData();
	        logger.info("returned data "+response.getStatusCode() + " :::: "+resData);
	        if ( resData != null) {
		        try {
					return JsonUtil.jsonStringToObject(resData, NodeState.class);
				}
				catch (Exception e) {
					return null;
				}
	        }
        }
         return null;
	}

	// Polls up to five times and returns on the first 200 with a body. A 401 throws
	// InvalidCredentialException at once, without retrying. When all five attempts fail, status is
	// still null and null is returned. The wait also follows the fifth failed attempt, so three
	// failures then a 200 cost four requests and three waits.
	public static ClusterStatus getClusterStatus(String masterAddress,
			String adminPassword) throws IOException, InvalidCredentialException {
		int retryCount = 5;
		int waitTime   = 5;
		ClusterStatus status = null;
		while(retryCount>0) {
			retryCount--;
			Request request = new Request(RequestMethod.GET,CLUSTER_STATUS_PATH);
			Response response = send(request,masterAddress, adminPassword);

			if(response != null) {
				if(response.getStatusCode() == UNAUTHORIZED_REQUEST) {
					throw new InvalidCredentialException();
				}
				String resData = response.getResponseData();
		        logger.info("returned data "+response.getStatusCode() + " :::: "+resData);
				if(resData != null && response.getStatusCode() == RESPONSE_CODE_OK){
                    status = JsonUtil.jsonStringToObject(resData, ClusterStatus.class);
                    return status;
                }
			}
			logger.info("Waiting for the CASA to obtain the cluster status");
			// The pause length is passed to CoreUtility.waitForCompletion as given; its unit is
			// whatever that helper uses.
			CoreUtility.waitForCompletion(waitTime);
		}
		return status;
	}

	// Maps online_state to cluster_state, case-insensitively: ONLINE becomes INITIALIZED,
	// GOING_ONLINE becomes INITIALIZING, and a missing key, any other value or no response leaves
	// NOT_INITIALIZED. The status code is not checked, so an error body is parsed too, and the
	// result is never null.
	public static ClusterStatus getClusterInfo(String masterAddress,
			String adminPassword) throws IOException {
		Request request = new Request(RequestMethod.GET,CLUSTER_INFO_PATH);
		Response response = send(request,masterAddress, adminPassword);
		ClusterStatus clusterStatus = new ClusterStatus();
		clusterStatus.cluster_state = "NOT_INITIALIZED";

		if(response != null) {
			String resData = response.getResponseData();
	        logger.info("returned data "+response.getStatusCode() + " :::: "+resData);
			if(resData != null){
				LinkedHashMap<String, Object> clusterInfoMap = JsonUtil.jsonStringToObject(resData, LinkedHashMap.class);
				String clusterState = (String) clusterInfoMap.get("online_state");
				if ("ONLINE".equalsIgnoreCase(clusterState)) {
					clusterStatus.cluster_state = "INITIALIZED";
				} else if ("GOING_ONLINE".equalsIgnoreCase(clusterState)) {
					clusterStatus.cluster_state = "INITIALIZING";
				}
			}
		}
		return clusterStatus;
	}


	// Any status code with a non-null body is parsed as SliceRoleStatus; null comes back only when
	// there is no response or no body.
	public static SliceRoleStatus getSliceRoleStatus(String masterAddress, String password) throws IOException {

		Request request = new Request(RequestMethod.GET,SLICE_ROLE_STATUS);
		Response response = send(request,masterAddress, password);
		if(response!=null) {
			String resData = response.getResponseData();
	        logger.info(String.format("SliceRoleStatus Response for %s :: Status code  = %s , Response = %s ",masterAddress,response.getStatusCode(),resData));
		if(resData != null){
				return JsonUtil.jsonStringToObject(resData, SliceRoleStatus.class);
			}
		}
		return null;
	}

	// Same rule as getSliceRoleStatus, but the body is parsed as a JSON array of ClusterCurrent.
	public static ClusterCurrent[] getClusterCurrent(String masterAddress, String password) throws IOException {

		Request request = new Request(RequestMethod.GET,CLUSTER_CURRENT_PATH);
		Response response = send(request,masterAddress, password);
		if(response!=null) {
			String resData = response.getResponseData();
	        logger.info(String.format("ClusterCurrent Response for %s  :: Status code  = %s , Response = %s ",masterAddress,response.getStatusCode(),resData));
		if(resData != null){
				return JsonUtil.jsonStringToObject(resData, ClusterCurrent[].class);
			}
		}
			return null;
	}

	// Bodiless POST to the init path, authenticated with the master password.
	public static Response initCluster(MasterConfig masterConfig) throws IOException {
		Request request = new Request(RequestMethod.POST,CLUSTER_INIT_PATH);
		return send(request, masterConfig.getAddress() , masterConfig.getPassword());

	}

	// Without force, a GET tries to fetch an existing bundle, passing fileNameToStore and copyData
	// false to the connector. A 404 from that GET, or force, triggers a PUT that starts a new
	// bundle. A 202 or 409 from the PUT leads to exactly one more GET with the same file name,
	// with no further polling. Example: force false, GET 404, PUT 202, second GET, whose response
	// is returned.
	public static Response getDiagnostics(String address, String password, boolean force, String fileNameToStore) throws IOException {

		Request request;
		Response response = null;

		if(!force) {
			request = new Request(RequestMethod.GET, DIAGNOSTICS_PATH);
			response = send(request, address, password, false, fileNameToStore, false);
		}

		// Any GET status other than 404 skips this block and is returned unchanged.
		if(force || (response!=null && response.getStatusCode() == 404)) {
			request = new Request(RequestMethod.PUT,DIAGNOSTICS_PATH);
			response = send(request, address, password);

			if (response.getStatusCode() == 202 || response.getStatusCode() == 409) {
				//A diagnostics request may already be processed or downloading (409). Do a GET again
				request = new Request(RequestMethod.GET, DIAGNOSTICS_PATH);
				response = send(request, address, password, false, fileNameToStore, false);
			}

			return response;
		}

		return response;

	}

	// Reuses the credential named after the server plus "_cred" (server "vc1" looks up "vc1_cred")
	// and creates one only when none is found. The id is read from a 201 body; any other status
	// leaves null.
	public static String configureCredential(MasterConfig master, VcServer vcConfig) throws IOException {

		String credId = getCredential(master, vcConfig.getName()+"_cred");
		if(credId == null) {
			Response response;
			// Names with this prefix get the VSAN credential body; all others get the generic
			// credential body. Inside this branch credId is always null when passed to setPayLoad.
			if (vcConfig.getName().startsWith("VSAN__VROPS_Unicorn_Adapter_")) {
				VsanCredConfigRequest request = new VsanCredConfigRequest();
				request.setPayLoad(vcConfig, credId);
				response = send(request, master.getAddress(), master.getPassword());
			} else {
				CredentialConfigRequest request = new CredentialConfigRequest();
				request.setPayLoad(vcConfig, credId);
				response = send(request, master.getAddress(), master.getPassword());
			}
			if (response.getStatusCode() == RESPONSE_CODE_CREATED) {
				LinkedHashMap<String, Object> credentialMap = JsonUtil
						.jsonStringToObject(response.getResponseData(), LinkedHashMap.class);
				credId = (String) credentialMap.get("id");
			}
		}
		return credId;
	}

	// Returns an empty string unless the call gives 200; on 200 it returns the vidmRedirectURL
	// field of the body and also prints it to standard output.
	public static String getVidmRedirectUrl(MasterConfig master) throws IOException {
		String result = "";
		Request request = new Request(RequestMethod.GET, VIDM_REDIRECT_PATH);
		Response response = send(request, master.getAddress(), master.getPassword());

		if (response.getStatusCode() == RESPONSE_CODE_OK) {
			result = JsonUtil.readValueFromJsonString("vidmRedirectURL", response.getResponseData()).getAsString();
			System.out.println(result);
		}
		return result;
	}

	// Returns the id of the first user whose name matches case-insensitively and whose
	// distinguished name is non-empty. Callers must tell apart two sentinels: an empty string when
	// nothing matches, and "FAILED" when the user list call does not return 200.
	public static String getUserId(MasterConfig master, String userName) throws IOException {

		Request request = new Request(RequestMethod.GET, USERS_PATH);
		Response response = send(request, master.getAddress(), master.getPassword());
		String userId = "";
		if (response.getStatusCode() == RESPONSE_CODE_OK) {
			UserConfigResponse userConfig = JsonUtil.jsonStringToObject(response.getResponseData(),UserConfigResponse.class);
			Iterator iterator = userConfig.getUsers().iterator();
			while(iterator.hasNext()) {
				UserConfig user = (UserConfig)iterator.next();
				if(userName.equalsIgnoreCase(user.getUsername())&& StringUtils.isNotEmpty(user.getDistinguishedName())) {
					userId = user.getId();
				    break;
				}
			}
		}
		else {
			logger.error("Error while retriveing the User List from vROPS. Error Code:"+response.getStatusCode()+" Error Message:"+response.getResponseMessage());
			userId = "FAILED";
		}
		return userId;
	}
	// True only when the group request gets 201; every other status is logged and reported as
	// false.
	public static boolean createUserGroup(MasterConfig master, String userId, String groupName) throws IOException {
		CreateUserGroupRequest request = new CreateUserGroupRequest(userId, groupName);
		Response response = send(request, master.getAddress(), master.getPassword());
		if (response.getStatusCode() == RESPONSE_CODE_CREATED) {
			return true;
		} else {
			logger.error("Error while creating the Admin User Group for the given userId. Error Code:" + response.getStatusCode()
					+ " Error Message:" + response.getResponseMessage());
		}
		return false;
	}

	// Mirrors configureCredential for a VcacConfig: it reuses the credential named after the
	// config plus "_cred", and otherwise creates one, taking the id from a 201 body.
	public static String configureVcacCredential(MasterConfig master , VcacConfig vraConfig) throws IOException {

		String credId = getCredential(master, vraConfig.getName()+"_cred");
		if(credId == null) {
			VcacCredentialRequest request = new VcacCredentialRequest(vraConfig);
			request.setPayLoad(vraConfig, credId);
			Response response = send(request, master.getAddress(),master.getPassword());

			if(response.getStatusCode() == RESPONSE_CODE_CREATED) {
				LinkedHashMap<String,Object> credentialMap = JsonUtil.jsonStringToObject(response.getResponseData(),LinkedHashMap.class);
				credId = (String)credentialMap.get("id");
			}
		}

		return credId;

	}

	// A null name skips the request and returns null. Otherwise every credential instance is
	// scanned without breaking, so if several share the name, the id of the last one wins. A
	// non-200 listing gives null.
	public static String getCredential(MasterConfig master, String credentialName) throws IOException {

		String credId = null;
		if (credentialName != null) {
			Request request = new Request(RequestMethod.GET, CREDENTIALS_PATH);
			Response response = send(request, master.getAddress(), master.getPassword());

			if (response.getStatusCode() == RESPONSE_CODE_OK) {
				Credentials creds = JsonUtil.jsonStringToObject(response.getResponseData(), Credentials.class);
				List<LinkedHashMap<String, Object>> credentials = creds.getCredentialInstances();
				Iterator iterator = credentials.iterator();

				while (iterator.hasNext()) {
					LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) iterator.next();
					String name = (String) map.get("name");
					if (credentialName.equals(name)) {
						credId = (String) map.get("id");
					}
				}
			}
		}

		return credId;

	}
	// Returns a two-element array (self link, credential link) for the adapter whose resource key
	// name equals name. It returns null when the listing is not 200, name is null, or no adapter
	// matches. The whole adapter listing is written to the info log.
	public static String[] getAdapterLink(MasterConfig master, String name) throws IOException {
		//list of links to get the ids
		String[] ids = null;
		Request request = new Request(RequestMethod.GET, VROPS_ADAPTERS);
		Response response = send(request, master.getAddress(), master.getPassword());
		logger.info("adapter config"+response.getResponseData());
		if(response.getStatusCode() == RESPONSE_CODE_OK && name != null) {
			//First generate a map and then send. the payload returned is 
			//1. a map of links and  adapterinastancnesinfodto
			//2. a single adapterinstancesinfodto
			LinkedHashMap<String,Object> props = JsonUtil.jsonStringToObject(response.getResponseData(), LinkedHashMap.class);
			ids = getAdapterLinks(props,name);
		}
		return ids;
	}

	// An existing adapter short-circuits with a locally built 200 response that has no body, and
	// nothing is sent. Otherwise the credential comes first, because the adapter body needs its
	// id.
	public static Response configureVcAdapter(MasterConfig masterConfig, VcServer vcConfig) throws IOException {
		String[] links = getAdapterLink(masterConfig, vcConfig.getName());
		Response response = null;

		if (links != null) {
			response = new Response();
			response.setStatusCode(RESPONSE_CODE_OK);
			return response;
		}

		String credId = null;


		credId = configureCredential(masterConfig, vcConfig);
		Request request = new VcAdapterConfigRequest(vcConfig, credId);
		response = send(request, masterConfig.getAddress(), masterConfig.getPassword());
			// On 201, the confirmation PATCH's response replaces the creation response. Any other
			// status deletes the credential returned by configureCredential, whether it was just
			// created or found by name.
			if (response.getStatusCode() == RESPONSE_CODE_CREATED) {
				response = sendConfirmationForAdapterConfig(masterConfig, response);
			} else {
				if (credId != null){
					deleteCredential(masterConfig, credId);
				}
			}
		return response;

	}

	// Same flow as configureVcAdapter, with the VSAN adapter body; the credential type is chosen
	// by configureCredential from the name prefix.
	public static Response configureVSANAdapter(MasterConfig masterConfig, VcServer vcConfig) throws IOException {
		String[] links = getAdapterLink(masterConfig, vcConfig.getName());
		Response response = null;

		if (links != null) {
			response = new Response();
			response.setStatusCode(RESPONSE_CODE_OK);
			return response;
		}

		String credId =null;


		credId = configureCredential(masterConfig, vcConfig);
		Request request = new VsanAdapterConfigRequest(vcConfig, credId);
		response = send(request, masterConfig.getAddress(), masterConfig.getPassword());
			if (response.getStatusCode() == RESPONSE_CODE_CREATED) {
				response = sendConfirmationForAdapterConfig(masterConfig, response);
			}  else {
				if (credId != null) {
					deleteCredential(masterConfig, credId);
				}
			}

		return response;

	}

	// Same flow as configureVcAdapter, using configureVcacCredential and the Vcac adapter body.
	public static Response configureVcacAdapter(MasterConfig masterConfig, VcacConfig vraConfig) throws IOException {
		String credId =null;
		String[] links = getAdapterLink(masterConfig, vraConfig.getName());
		Response response = null;

		if (links != null) {
			response = new Response();
			response.setStatusCode(RESPONSE_CODE_OK);
			return response;
		}


		credId = configureVcacCredential(masterConfig, vraConfig);
		Request request = new VcacAdapterConfigRequest(vraConfig, credId);
		response = send(request, masterConfig.getAddress(), masterConfig.getPassword());
			if (response.getStatusCode() == RESPONSE_CODE_CREATED) {
				response = sendConfirmationForAdapterConfig(masterConfig, response);
			} else {
				if (credId != null) {
					deleteCredential(masterConfig, credId);
				}
			}

		return response;
	}

	// Skips the credential and confirmation steps entirely: unless the adapter already exists, the
	// post's own response is returned as is.
	public static Response configureVrliAdapter(MasterConfig masterConfig, EndpointConfig endpoint) throws IOException {
		String[] links = getAdapterLink(masterConfig, endpoint.getName());
		Response response = null;
		if (links != null) {
			response = new Response();
			response.setStatusCode(RESPONSE_CODE_OK);
			return response;
		}
		VrliAdapterConfigRequest request = new VrliAdapterConfigRequest();
		request.setEndpoint(endpoint);
		response = send(request, masterConfig.getAddress(), masterConfig.getPassword());
		return response;
	}

	// Same shape as configureVrliAdapter, with the Vrb adapter body.
	public static Response configureVrbcAdapter(MasterConfig masterConfig, EndpointConfig endpoint) throws IOException {
		String[] links = getAdapterLink(masterConfig, endpoint.getName());
		Response response = null;
		if (links != null) {
			response = new Response();
			response.setStatusCode(RESPONSE_CODE_OK);
			return response;
		}
		VrbAdapterConfigRequest request = new VrbAdapterConfigRequest();
		request.setEndpoint(endpoint);
		response = send(request, masterConfig.getAddress(), masterConfig.getPassword());
		return response;
	}



	// The JSON input is posted as a map, and on 201 the confirmation PATCH follows. The result of
	// both calls is then dropped: the method returns the response of starting the adapter named by
	// the input's "name" field. If no adapter by that name exists afterwards, that response is the
	// local 400.
	public static Response configureAdapter(MasterConfig masterConfig, String input) throws IOException{
		LinkedHashMap<String,Object> inputs = JsonUtil.jsonStringToObject(input, LinkedHashMap.class);
		Request request = new Request(RequestMethod.POST,VROPS_ADAPTERS);
		request.setPayLoad(inputs);

		Response response = send(request, masterConfig.getAddress(),masterConfig.getPassword());
		if(response.getStatusCode() == RESPONSE_CODE_CREATED) {
				response = sendConfirmationForAdapterConfig(masterConfig, response);
			}
		return startStopAdapter(masterConfig, (String)inputs.get("name"), true);
	}

	// The default result is a local 400 when no adapter matches. Otherwise a PUT goes to the self
	// link plus the monitoring-state suffix, for example "/suite-api/api/adapters/abc" becomes
	// "/suite-api/api/adapters/abc/monitoringstate/start" when start is true.
	public static Response startStopAdapter(MasterConfig masterConfig, String adapterName, boolean start) throws IOException {
		logger.info("start/stop adapter "+adapterName);
		 String[] links = getAdapterLink(masterConfig,adapterName);

		 System.out.println("link : "+links); 
		 Response response = new Response();
		 response.setStatusCode(BAD_REQUEST);
		 if(links != null) {
			 logger.info("start/stop adapter links returned" +links[0]);
			 String pathExt = start ?  "/monitoringstate/start" : "/monitoringstate/stop";
			 Request request = new Request(RequestMethod.PUT, links[0]+pathExt);
			 response = send(request, masterConfig.getAddress(), masterConfig.getPassword());
		 }
		 return response;
	}

	// Deletes the adapter through its self link first, then its credential through the credential
	// link when one exists. Only the adapter DELETE's response is returned; the credential
	// DELETE's result is ignored. A local 400 means no adapter matched.
	public static Response deleteAdapter(MasterConfig master, String adapterName) throws IOException {
		logger.info("Deleting adapter "+adapterName);
		 String[] links = getAdapterLink(master,adapterName);
		 Response response = new Response();
		 response.setStatusCode(BAD_REQUEST);
		 if(links != null) {
			logger.info("Deleting adapter links returned " +links[0]);
			Request request = new Request(RequestMethod.DELETE, links[0]);
			response = send(request, master.getAddress(), master.getPassword());
			if (links[1] != null) {
				request = new Request(RequestMethod.DELETE, links[1]);
				send(request, master.getAddress(), master.getPassword());
			}
		}
		 return response;
	}


	// Null unless the license listing returns 200, in which case the body is parsed as
	// VropsLicense.
	public static VropsLicense getLicenses(MasterConfig masterConfig) throws IOException{
		VropsLicense license = null;
		Request request = new Request(RequestMethod.GET, "/suite-api/api/deployment/licenses");
		Response response = send(request, masterConfig.getAddress(), masterConfig.getPassword());
		if(response!= null && response.getStatusCode() == RESPONSE_CODE_OK) {
			license = JsonUtil.jsonStringToObject(response.getResponseData(), VropsLicense.class);
		}
		return license;
	}

	public static Response setLicense(MasterConfig masterConfig, String license) throws IOException {
		Request request = new LicenseConfigRequest(license);
		return send(request, masterConfig.getAddress(), masterConfig.getPassword());
	}
	
	// The request is authenticated with the password currently held in masterConfig, and this
	// method does not update it, so callers need a new MasterConfig after a change. Any status
	// other than 200 yields null.
	public static Response resetPassword(MasterConfig masterConfig, String oldPwd, String newPwd) throws IOException{
		logger.debug("resetPassword method");
		Request request = new Request(RequestMethod.PUT, ADMINPASSWORD);
		Map<String, String> prop = new HashMap<String,String>();
		prop.put("old_password", oldPwd);
		prop.put("password", newPwd);
		request.setPayLoad(prop);
		logger.debug("resetPassword method request : "+request);
		Response response = send(request, masterConfig.getAddress(), masterConfig.getPassword());
		if(response.getStatusCode() == RESPONSE_CODE_OK) {
			logger.debug("resetPassword method response : "+response);
			return response;
		}
		return null;
	}


	// Uploads the file as the "contents" part. Only a 202 moves on: pak_id is read from its body
	// and the install is posted to /casa/upgrade/cluster/pak/{pak_id}/operation/install. Any other
	// upload status is returned unchanged.
	public static Response installManagementPack(MasterConfig masterConfig, String fileName, boolean retainContent) throws IOException {
		Response response = null;
		UploadRequest request = new UploadRequest(MANAGEMENT_PAK_UPLOAD_PATH, "contents", fileName);
		response = upload(request, masterConfig.getAddress(), masterConfig.getPassword());

		if (response.getStatusCode() == RESPONSE_CODE_WITH_LINK) {


			HashMap<String,String> props = JsonUtil.jsonStringToObject(response.getResponseData(), HashMap.class);
			String pakId = props.get("pak_id");

			StringBuilder sb = new StringBuilder();
			sb.append("/casa/upgrade/cluster/pak/");
			sb.append(pakId);
			sb.append("/operation/install");

			Request req = new Request(RequestMethod.POST, sb.toString());
			Map<String, Boolean> prop = new HashMap<String, Boolean>();
			// The flag is inverted, so retainContent true sends force_content_update false.
			prop.put("force_content_update", !retainContent);
			req.setPayLoad(prop);
			response = send(req, masterConfig.getAddress(), masterConfig.getPassword());
		}

		return response;
	}

	// Plain authenticated GET on a path supplied by the caller, for checking an install's
	// progress.
	public static Response getInstallManagemenPakStatus(MasterConfig masterConfig, String link) throws IOException {
		Request request = new Request(RequestMethod.GET, link);
		return send(request, masterConfig.getAddress(), masterConfig.getPassword());
	}

	// Goes through sendPlainHttp, so the connector's sendPlainHttpRequest is used instead of
	// sendAndReceive. The password argument goes into the request body, while the master password
	// authenticates the call.
	public static Response updateCertificate(MasterConfig masterConfig, String certificate, boolean activate, String password) throws IOException {
		CertificateUpdateRequest request = new CertificateUpdateRequest(certificate, activate, password);
		return sendPlainHttp(request, masterConfig.getAddress(), masterConfig.getPassword());
	}

	public static Response activateCertificate(MasterConfig masterConfig) throws IOException {
		Request request = new Request(RequestMethod.POST,CASA_CLUSTER_SECURITY_CERTIFICATE);
		return send(request, masterConfig.getAddress(), masterConfig.getPassword());
	}

	public static Response configureNtpServers(MasterConfig masterConfig, String... ntpServers) throws IOException {
		Request request = new NtpConfigRequest(ntpServers);
		return send(request, masterConfig.getAddress(), masterConfig.getPassword());
	}

	// Null unless 200; on 200 the raw response is returned for the caller to parse.
	public static Response getSolutions(MasterConfig master) throws IOException {
		Request request = new Request(RequestMethod.GET, VROPS_SOLUTIONS );
		Response response = send(request, master.getAddress(), master.getPassword());
		if(response.getStatusCode() == RESPONSE_CODE_OK) {
			return response;
		}
		return null;
	}
	
	// Same adapter listing that getAdapterLink reads, returned raw on 200 and null otherwise.
	public static Response getAllVROpsAdapters(MasterConfig master) throws IOException {
		Request request = new Request(RequestMethod.GET, VROPS_ADAPTERS);
		Response response = send(request, master.getAddress(), master.getPassword());
		if(response.getStatusCode() == RESPONSE_CODE_OK) {
			return response;
		}
		return null;
	}

	// A null adapterUUID returns null without any request. Otherwise it returns the adapter's
	// resources listing on 200 and null on any other status.
	public static Response getEnvironmentHealth(MasterConfig master, String adapterUUID) throws IOException {
		Response healthResponse = null;
		if (adapterUUID != null) {
			Request request = new Request(RequestMethod.GET, VROPS_ADAPTERS + "/" + adapterUUID + "/resources");
			healthResponse = send(request, master.getAddress(), master.getPassword());
			
		
		if(healthResponse.getStatusCode() == RESPONSE_CODE_OK) {
			return healthResponse;
		}
		}
		return null;
	}

	// Hands the response body, or null when there is no response, to SddcHealthHelper, which
	// extracts the adapter id.
	public static String getSddcAdapterId(MasterConfig master, Response response) throws IOException {
		return SddcHealthHelper.getAdapterId(response!=null ? response.getResponseData() : null);
	}
	
	// Unauthenticated GET, since a null password selects the host-only connector.
	public static Response pingVROps(String address) throws IOException {
		Request request = new Request(RequestMethod.GET, VROPS_PING_PATH );
		return send(request, address, null);
	}

	// Reads product_version from /casa/node/config, and if that call is missing or not 200, falls
	// back to build_info.release_number from /casa/view/node. The string is split at its last dot:
	// "8.10.2.12345" becomes version "8.10.2" and buildNumber "12345". With no version or no dot,
	// the map stays empty. The returned response is built locally, and only its data is set.
	public static Response getVersion(MasterConfig masterConfig) throws IOException {
		String VROPS_VERSION    = "/casa/node/config";
		String VROPS_VERSION2    = "/casa/view/node";
		String PRODUCT_VERSION = "product_version";
		String BUILD_INFO         = "build_info";
		String RELEASE_NUMBER     = "release_number";

		Response processedResponse = new Response();
		Response rawResponse;
		Map<String,Object> props = new HashMap<>();
		String fullVersion = null;
		Map<String,Object> nodeConfigMap = null;
		logger.info("executing getVersion");

		Request request = new Request(RequestMethod.GET, VROPS_VERSION);
		rawResponse = send(request, masterConfig.getAddress(), masterConfig.getPassword());

		if (rawResponse != null && rawResponse.getStatusCode() == RESPONSE_CODE_OK) {
			if(!Strings.isNullOrEmpty(rawResponse.getResponseData())) {
				nodeConfigMap = JsonUtil.jsonStringToMapObject(rawResponse.getResponseData(), String.class, Object.class);
				if(nodeConfigMap!=null) {
					fullVersion = (String) nodeConfigMap.get(PRODUCT_VERSION);
				}
			}
		}else {
			Request request2 = new Request(RequestMethod.GET, VROPS_VERSION2);
			rawResponse = send(request2, masterConfig.getAddress(), masterConfig.getPassword());

			if(!Strings.isNullOrEmpty(rawResponse.getResponseData())) {
				nodeConfigMap = JsonUtil.jsonStringToMapObject(rawResponse.getResponseData(), String.class, Object.class);
				if(nodeConfigMap!=null) {
					Map<String, Object> buildInfo = (Map<String,Object>) nodeConfigMap.get(BUILD_INFO);
					if(buildInfo!=null){
						fullVersion = (String) buildInfo.get(RELEASE_NUMBER);
					}
				}
			}
		}
		if(!Strings.isNullOrEmpty(fullVersion)){
			// break the parts of the version
			logger.info("version obtained from vROps ::: " + fullVersion);
			int idxVersion = fullVersion.lastIndexOf(".");
			if(idxVersion!=-1) {
				props.put(VERSION,fullVersion.substring(0, idxVersion));
				// lastIndexOf always returns an index below the length, so this always holds; a
				// trailing dot, as in "8.10.", gives an empty buildNumber.
				if(idxVersion < fullVersion.length()) {
					props.put(BUILDNUMBER, fullVersion.substring(idxVersion + 1));
				}
			}
		}
		processedResponse.setResponseData(JsonUtil.jsonObjectToString(props));
		return processedResponse;
	}

	// Returns only the VERSION part produced by getVersion. It returns an empty string when the
	// body is empty or the element is JSON null.
	public static String getPolicyVersion(MasterConfig masterConfig) throws IOException {
		Response response           = getVersion(masterConfig);
		JsonElement versionElement;
		String finalVersion = "";
		if(!Strings.isNullOrEmpty(response.getResponseData())) {
			versionElement = JsonUtil.readValueFromJsonString(VERSION, response.getResponseData());
			if(!versionElement.isJsonNull()) {
				finalVersion = versionElement.getAsString();
			}
		}
		return finalVersion;
	}

	// The raw bytes of the 201 creation body are PATCHed back to the adapters path, and the PATCH
	// response becomes the caller's result.
	private static Response sendConfirmationForAdapterConfig(MasterConfig masterConfig, Response response)
			throws IOException {
		logger.info("response for adapter config " + response.getStatusCode() + " ::: " + response.getResponseMessage()
				+ " ### " + response.getResponseData());

		//Auto approve
		Request request = new Request(RequestMethod.PATCH, VROPS_ADAPTERS);
		request.setPayLoad(response.getResponseDataBytes());
		return  send(request, masterConfig.getAddress(), masterConfig.getPassword());

	}

	// Deletes one credential by id under the credentials path; used only to roll back after a
	// failed adapter post.
	private static Response deleteCredential(MasterConfig master, String id) throws IOException {
		Request request = new Request(RequestMethod.DELETE,CREDENTIALS_PATH+"/"+id);
		return send(request, master.getAddress(), master.getPassword());

	}

	// Default send: not internal, no file target, and copyData true.
	private static Response send(Request request, String hostname, String adminPassword) throws IOException {
		return send(request, hostname, adminPassword, false);
	}

	private static Response send(Request request, String hostname, String adminPassword, boolean internal) throws IOException {
		return send(request, hostname, adminPassword, internal, null, true);
	}

	// Chooses the connector the same way as the main send overload, but sends through
	// sendPlainHttpRequest.
	private static Response sendPlainHttp(Request request, String hostname, String adminPassword) throws IOException{
		VropsConnector connector = null;
		if(adminPassword == null) {
			connector = new VropsConnector(hostname);
		}else {
			connector = new VropsConnector(hostname, adminPassword);
		}
		return connector.sendPlainHttpRequest(request);
	}

	// Every request gets a new connector; a null password selects the host-only constructor, which
	// the node configuration and ping calls rely on.
	private static Response send(Request request, String hostname, String adminPassword, boolean internal, String fileName, boolean copyData) throws IOException {
		VropsConnector connector = null;
		if(adminPassword == null) {
			connector = new VropsConnector(hostname);
		}else {
			connector = new VropsConnector(hostname, adminPassword);
		}
		return connector.sendAndReceive(request, internal, fileName, copyData);
	}

	// Always uses the password constructor, and passes the request's part key and file name to
	// uploadFile.
	private static Response upload(UploadRequest request, String hostname, String adminPassword) throws IOException {
		VropsConnector connector = null;
		connector = new VropsConnector(hostname, adminPassword);
		return connector.uploadFile(request, request.getKey(), request.getFileName());
	}


	// Handles both listing shapes: a list under adapterInstancesInfoDto, or a single adapter
	// object. In the list the loop does not break, so if several entries match, the links of the
	// last one win.
	private static String[] getAdapterLinks(LinkedHashMap<String,Object> props, String name) {
		String[] links = null;
		if(props != null && props.containsKey("adapterInstancesInfoDto")) {
			List<LinkedHashMap<String,Object>> list = (List<LinkedHashMap<String,Object>>)props.get("adapterInstancesInfoDto");
			Iterator<LinkedHashMap<String,Object>> iterator = list.iterator();
			boolean found;
			while(iterator.hasNext()) {
				LinkedHashMap<String,Object> map = iterator.next();
				found = isAdapterPresent(name, map);
				if(found) {
					links = fetchLinks(map);
				}
			}

		}else {
			boolean found;
			found = isAdapterPresent(name, props);
			if(found) {
				links = fetchLinks(props);
			}
		}
		logger.info("id returned " +links);
		return links;

	}

	// Always returns a two-element array. Slot 0 holds linkToSelf and slot 1 linkToCredential, and
	// either stays null when absent, so a matched adapter with no links still yields a non-null
	// array.
	private static String[] fetchLinks(LinkedHashMap<String,Object> map) {
		String[] links = new String[2];
		if(map.containsKey("links")) {
			List<LinkedHashMap<String,Object>> listLinks = (List<LinkedHashMap<String,Object>>)map.get("links");
			Iterator<LinkedHashMap<String,Object>> iterator = listLinks.iterator();
			while (iterator.hasNext()) {
				LinkedHashMap<String, Object> linkMap = iterator.next();
				if ("linkToSelf".equals(linkMap.get("name"))) {
					links[0] = (String) linkMap.get("href");
				} else if("linkToCredential".equals(linkMap.get("name"))) {
					links[1] = (String)linkMap.get("href");
				}
			}
		}
		return links;
	}
	// Exact, case-sensitive comparison with resourceKey.name; false when resourceKey is absent or
	// null.
	private static boolean isAdapterPresent(String name, LinkedHashMap<String, Object> map) {
		LinkedHashMap<String,Object> resMap;

		if(map.containsKey("resourceKey")) {
			resMap = (LinkedHashMap<String,Object>)map.get("resourceKey");
			if(resMap == null) return false;
			if(name.equals((resMap.get("name")).toString())){
				return true;
			}
		}
		return false;
	}

	// JSON target for the credential listing; each instance stays a raw map, and only its name and
	// id entries are read by getCredential.
	private static class Credentials{
		private List<LinkedHashMap<String, Object>> credentialInstances;

		public List<LinkedHashMap<String,Object>> getCredentialInstances(){
			return this.credentialInstances;
		}
		public void setCredentialInstances(List<LinkedHashMap<String,Object>> list) {
			credentialInstances = list;
		}

	}
}
