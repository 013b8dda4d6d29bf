/*
 * Serves the plugin UI's scoreboard, capacity, alert and cluster queries by gathering vCenter
 * session details and the vrops host address, then passing them to RestClientWrapper or
 * VcenterInfoHelper and returning their string results. Most public methods follow one path:
 * setUserSession copies the cookie and server GUID of the first connected server into fields,
 * setVropsIp looks up the vrops address using that GUID, setVcIp reads the server's name, and the
 * helper call reads those fields. The lookups share instance fields, so within a call the setters
 * must run in that order. When a lookup finds no session, a later call sees the values an earlier
 * call left behind. Failures are logged and mostly turned into a null result rather than thrown.
 */
package com.vmware.vropspluginui.services;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vmware.vise.mvc.telemetry.DataCollectionConfiguratorImpl;
import com.vmware.vise.usersession.ServerInfo;
import com.vmware.vise.usersession.UserSession;
import com.vmware.vise.usersession.UserSessionService;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vropspluginui.helper.RestClientWrapper;
import com.vmware.vropspluginui.helper.VcenterInfoHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Apart from the two injected services and the logger, every field caches a lookup result, and
 * only the private synchronized setters write those fields (telemetry is the exception).
 */
public class ScoreboardActionServiceImpl implements ScoreboardActionService {
	private static final Log _logger = LogFactory.getLog(ScoreboardActionServiceImpl.class);
   /** Used to read the CEIP telemetry configuration. */
   private final ConfigurationService configurationService;
	/**
	 * Used to retrieve server details.
	 */
	private final UserSessionService _userSessionService;

	/**
	 * The lookups below are held in instance fields, not locals, so every method reads whatever
	 * the most recent setter call stored. The service is scoped to one request, so the fields
	 * never hold another request's values.
	 */
	private String vropsIp;
	/**
	 * Cookie of the first server in the user session's server list. It is passed unchanged as the
	 * first argument to the RestClientWrapper data calls and is checked for null before each of
	 * them.
	 */
	private String sessionCookie;
	/**
	 * GUID of that same first server and the key that VcenterInfoHelper receives for every lookup
	 * here. It must be set before setVropsIp, setTempVmDetails or any helper call reads it.
	 */
	private String serverGuid;
	/**
	 * Holds the name field of the first server entry, not the result of a separate address lookup,
	 * so it contains whatever the session records as that server's name.
	 */
	private String vcIp;
	/**
	 * Written only by setTempVmDetails, from VcenterInfoHelper.getTempVMIp keyed by serverGuid.
	 */
	private String[] tempVMDetails;
	/**
	 * Replaced on every Isceienabled call with a configurator built from configurationService.
	 */
	private DataCollectionConfiguratorImpl telemetry;

	/**
	 * Like setVropsIp, this reads serverGuid, so setUserSession has to have run first.
	 */
	private synchronized void setTempVmDetails() throws Exception {
		tempVMDetails = VcenterInfoHelper.getTempVMIp(serverGuid, _userSessionService);
	}

	/**
	 * Needs serverGuid, so setUserSession must run first in the same call. Otherwise the lookup
	 * uses the GUID from an earlier call in this request, or null on the first call.
	 */
	private synchronized void setVropsIp() throws Exception {
		// If the helper throws, vropsIp keeps its earlier value and the exception propagates, so
		// each public caller takes its catch branch and returns null.
		vropsIp = VcenterInfoHelper.getVropsIp(serverGuid, _userSessionService);
	}

	/**
	 * Only the first entry in serversInfo is used. If there is no session or the array is empty,
	 * the method logs and returns without clearing the fields. In that case sessionCookie and
	 * serverGuid keep the values from an earlier successful call in this request, or stay null if
	 * none succeeded.
	 */
	private synchronized void setUserSession() {
		UserSession userSession = _userSessionService.getUserSession();
		// This read is null-safe, so a missing session and a session with no servers both end in
		// the else branch below instead of throwing.
		ServerInfo[] serverInfo = (userSession != null ? userSession.serversInfo: null);

		if (serverInfo != null && serverInfo.length > 0) {
			this.sessionCookie = _userSessionService.getUserSession().serversInfo[0].sessionCookie;
			this.serverGuid = _userSessionService.getUserSession().serversInfo[0].serviceGuid;
			this._logger.info("Session cookie set, ServerGuid: " + serverGuid);
		} else {
			this._logger.error("ServerInfo object is null");
		}
	}
	/**
	 * Uses the same guard as setUserSession but reads the first server's name. When the session or
	 * server list is missing, it logs and leaves vcIp as it was. It declares no checked exception,
	 * so in the data getters only setVropsIp (or a runtime failure) can reach their catch.
	 */
	private synchronized void setVcIp() {
		UserSession userSession = _userSessionService.getUserSession();
		ServerInfo[] serverInfo = (userSession != null ? userSession.serversInfo: null);
		if (serverInfo != null && serverInfo.length > 0) {
			this.vcIp = this._userSessionService.getUserSession().serversInfo[0].name;
			this._logger.info("VC IP: " + this.vcIp);
		} else {
			this._logger.error("VC IP cannot be retrieved at this point of time");
		}
	}

	/**
	 * Only stores the two services and runs no lookup, so every cached field starts as null until
	 * the first public method call fills it.
	 */
	public ScoreboardActionServiceImpl(final UserSessionService userSessionService,
			final ConfigurationService configurationService) throws Exception {
		this._userSessionService = userSessionService;
		this.configurationService = configurationService;
	}

	/**
	 * Returns the address found by the helper, or null when the lookup throws. A missing session
	 * does not stop the lookup: it proceeds with whatever serverGuid currently holds.
	 */
	public String getVropsUrl() {
		this._logger.info("getVropsUrl called");
		try {
			setUserSession();
			setVropsIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		return vropsIp;
	}

	/**
	 * Needs only the session, not the vrops lookup. Because setVcIp throws no checked exception, a
	 * missing session skips the catch and returns the earlier vcIp, or null if none was ever set.
	 */
	public String getVCIp() {
		this._logger.info("getVCIp called");
		try {
			setVcIp();
		} catch (Exception e) {
			this._logger.error("vc IP not set");
			return null;
		}
		return vcIp;
	}

	/**
	 * setUserSession does not throw when the session is missing, so this can return a GUID left
	 * over from an earlier call in this request. On the first call it returns null.
	 */
	public String getServerGUID() {
		this._logger.info("getServerGUID called");
		try {
			setUserSession();
		} catch (Exception e) {
			this._logger.error("ServerInfo not set");
			return null;
		}
		return serverGuid;
	}

	/**
	 * Needs no session. It builds a new DataCollectionConfiguratorImpl from configurationService
	 * on each call, returns "true" or "false" as text, and returns null if building the
	 * configurator or running the check throws.
	 */
	public String Isceienabled() {
		this._logger.info("Isceienabled called");
		try {
			telemetry = new DataCollectionConfiguratorImpl(configurationService);
			this._logger.info("isCeipEnabled - " + telemetry.isCeipEnabled() );
			return Boolean.toString(telemetry.isCeipEnabled());
		} catch (Exception e) {
			this._logger.error("isCeipEnabled not set");
			return null;
		}
	}

	/**
	 * Passes the helper's string through unchanged. Any exception from the session refresh or the
	 * helper is logged whole and becomes null.
	 */
	public String checkMobRegister() {
		this._logger.info("checkMobRegister called");
		try {
			setUserSession();
			return VcenterInfoHelper.checkMobRegistration(serverGuid,_userSessionService);
		} catch (Exception e) {
			this._logger.error(e);
			return null;
		}
	}

        /**
         * The return type is a primitive boolean, so a failure cannot come back as null. The catch
         * logs the exception and control falls through to return false, which callers cannot tell
         * apart from the helper answering false.
         */
        public boolean checkvsanfromvcinventory() {
        	this._logger.info("[checkvsanfromvcinventory] invoked");
            try {
            	setUserSession();
                boolean checkvsanfromvcinventory =  VcenterInfoHelper.checkForVSANCluster(serverGuid,_userSessionService);
    	        this._logger.info("[checkvsanfromvcinventory] - completed with result : " + checkvsanfromvcinventory);
                return checkvsanfromvcinventory;
            } catch (Exception e) {
                    this._logger.error(e);
            }
            return false;
        }

	/**
	 * Has three outcomes: "true" when VcenterInfoHelper.updateVROPSLicenseInfoInMob reports
	 * success for updatedSummary, "false" when it returns false, and null when anything throws.
	 * checkLicenseSuiteApi also calls it and ignores the result.
	 */
	public String updateTelemetryInfoInMob(String updatedSummary) {
		this._logger.info("updateTelemetryInfoInMob called");
		String setTelemtryUpdateInmob = "false";
		try {
			setUserSession();
			boolean result = VcenterInfoHelper.updateVROPSLicenseInfoInMob(serverGuid, _userSessionService, updatedSummary);
			if(result){
				setTelemtryUpdateInmob = "true";
			}
			return setTelemtryUpdateInmob;
		} catch (Exception e) {
			this._logger.error(e);
			return null;
		}
	}

	/**
	 * Decides a license answer by combining the edition that the vrops host reports with the
	 * license state that VcenterInfoHelper reads. It returns null when the vrops lookup fails or
	 * when the cookie or GUID is missing.
	 */
	public String checkLicenseSuiteApi() {
		this._logger.info("checkLicenseSuiteApi called");
		String checklicense = "true";
		try {
			setUserSession();
			  setVropsIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}

		// The null checks apply to the fields as they stand after setUserSession, and those may
		// have been filled by an earlier call in this request.
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			// Only vropsIp is sent, with no cookie or GUID. The parse and the field read sit
			// outside any try, so a reply that is not a JSON object, or one without
			// productEdition, throws out of this method instead of returning null.
			String response = RestClientWrapper.getLicense(this.vropsIp);
			JsonObject result = new JsonParser().parse(response).getAsJsonObject();
			String productEdition = result.get("productEdition").getAsString();
			this._logger.info(productEdition);
			// The comparison ignores case, so an edition of "not_licensed" also takes this branch.
			if(productEdition.equalsIgnoreCase("NOT_LICENSED")){
				try {
					// Traced: with NOT_LICENSED, a helper answer of true gives "false" and an
					// answer of false gives "true". If the helper throws, the result is "false".
					boolean checkmob = VcenterInfoHelper.checkVROPSLicenseFromMob(serverGuid,_userSessionService);
					this._logger.info("checkmob" + checkmob);
					if(checkmob){
						checklicense =  "false";
					}else{
						checklicense =  "true";
					}
				} catch (Exception e) {
					this._logger.error("checkVROPSLicenseFromMob call error:" + e);
					return  "false";
				}
			}else{
				// Any edition other than NOT_LICENSED gives "true" no matter what the helper
				// answers below, including when the helper throws.
				checklicense =  "true";
				try {
					boolean license = VcenterInfoHelper.checkVROPSLicenseFromMob(serverGuid,_userSessionService);
					if (!license){
						// Runs only when the helper answers false and writes a fixed summary. Its
						// result is discarded, so a failed write still returns "true". The call
						// runs setUserSession again, which refreshes sessionCookie and serverGuid
						// partway through this method.
						updateTelemetryInfoInMob("VMware vCenter Operations");
					}
				} catch (Exception e) {
					this._logger.error("checkVROPSLicenseFromMob call error:" + e);
					return  "true";
				}
			}
			return checklicense;
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Passes the helper's string through unchanged. It needs only the GUID, so it skips the vrops
	 * and server-name lookups, and any exception becomes null.
	 */
	public String checkVsanLicenseValidity() {
		this._logger.info("checkVsanLicenseValidity called");
		try {
			setUserSession();
			return VcenterInfoHelper.checkVsanLicenseValidity(serverGuid,_userSessionService);
		} catch (Exception e) {
			this._logger.error(e);
			return null;
		}
	}

	/**
	 * This is the shape shared by the data getters below: refresh the session fields, then the
	 * vrops address using the new GUID, then the server name, and forward all four values. If
	 * setVropsIp throws, setVcIp is skipped and the method returns null. Only the cookie and GUID
	 * are null-checked; vropsIp and vcIp are passed as they stand.
	 */
	public String getDashboard() {
		this._logger.info("getDashboard called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			// Returns the wrapper's string as is, with no parsing or checking here.
			return RestClientWrapper.getDashboard(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Follows the same sequence as getDashboard and forwards the four values to
	 * RestClientWrapper.getCapacity with no extra argument.
	 */
	public String getCapacityDetails() {
		this._logger.info("getCapacityDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getCapacity(this.sessionCookie, this.serverGuid, this.vropsIp, this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Unlike checkLicenseSuiteApi, this sends the cookie and GUID along with both addresses and
	 * returns the wrapper's string without interpreting the edition.
	 */
	public String getLicenseDetails() {
		this._logger.info("getCapacityStorageDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getLicenseDetails(this.sessionCookie, this.serverGuid, this.vropsIp, this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * clusterUUID comes after the four shared values and is not checked here, so a null or empty
	 * id reaches the wrapper unchanged.
	 */
	public String getVMContention(String clusterUUID) {
		this._logger.info("getVMContention called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVMContention(this.sessionCookie, this.serverGuid, this.vropsIp, this.vcIp,clusterUUID);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Adds the unvalidated cluster argument as the last value; otherwise it matches getDashboard
	 * step for step.
	 */
	public String getVCClusterAlerts(String cluster){
		this._logger.info("getVCClusterAlerts called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVCClusterAlerts(this.sessionCookie, this.serverGuid, this.vropsIp, this.vcIp, cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Needs no argument, because the list comes from the wrapper using only the session values and
	 * the two addresses.
	 */
	public String getVCClusters() {
		this._logger.info("getVCClusters called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVCClusters(this.sessionCookie, this.serverGuid, this.vropsIp, this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * First of three per-cluster capacity getters (CPU, memory, storage) that differ only in which
	 * wrapper method receives clusterUUID.
	 */
	public String getCapacityCpuDetails(String clusterUUID) {
		this._logger.info("getCapacityCpuDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getCapacityCpuDetails(this.sessionCookie, this.serverGuid, this.vropsIp, this.vcIp,clusterUUID);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Second of the per-cluster capacity trio; it has the same null rules as
	 * getCapacityCpuDetails.
	 */
	public String getCapacityMemoryDetails(String clusterUUID) {
		this._logger.info("getCapacityMemoryDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getCapacityMemoryDetails(this.sessionCookie, this.serverGuid, this.vropsIp, this.vcIp,clusterUUID);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Last of the per-cluster capacity trio; clusterUUID is forwarded unchanged.
	 */
	public String getCapacityStorageDetails(String clusterUUID) {
		this._logger.info("getCapacityStorageDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getCapacityStorageDetails(this.sessionCookie, this.serverGuid, this.vropsIp, this.vcIp,clusterUUID);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Summary counterpart of the per-cluster getters: it sends only the four shared values.
	 */
	public String getInventoryScoreboardDetails() {
		this._logger.info("getInventoryDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getInventoryScoreboardDetails(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Sends only the four shared values; the filtered, paged list comes from getAlertDetails.
	 */
	public String getAlertScoreboardDetails() {
		this._logger.info("getAlertScoreboardDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getAlertScoreboardDetails(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * The five filter and paging strings are forwarded in order after vcIp. page and pageSize are
	 * not parsed or range-checked here, so any text reaches the wrapper.
	 */
	public String getAlertDetails(String alertlevel,String page,String pageSize,String alertType,String alertSubtype) {
		this._logger.info("getAlertDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getAlertDetails(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,alertlevel,page,pageSize,alertType,alertSubtype);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Uses the shared four-value call with no extra argument, and the result passes through
	 * unchanged.
	 */
	public String getOSDetails() {
		this._logger.info("getOSDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getOSDetails(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Uses the same four values as getOSDetails, sent to a different wrapper method.
	 */
	public String getVmDetails() {
		this._logger.info("getVmDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVmDetails(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Uses the shared sequence without arguments; a failed vrops lookup still returns null before
	 * any wrapper call.
	 */
	public String getDrsProps(){
		this._logger.info("getDrsProps called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getDrsProps(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Per-cluster counterpart of the summary scoreboards; cluster is passed last without any
	 * check.
	 */
	public String getclusterScoreboard(String cluster){
		this._logger.info("getclusterScoreboard called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getclusterScoreboard(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Needs no cluster argument; the per-cluster variant is getVSANClusterAlerts.
	 */
	public String getVSANAlerts(){
		this._logger.info("getVSANAlerts called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANAlerts(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Needs no argument and returns the wrapper's cluster list as text.
	 */
	public String getVSANClusters(){
		this._logger.info("getVSANClusters called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANClusters(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * First of the per-cluster getters below that each add one cluster argument to the shared four
	 * values.
	 */
	public String getVSANClusterStorage(String cluster) {
		this._logger.info("getVSANClusterStorage called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANClusterStorage(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	public String getVSANClusterMemory(String cluster) {
		this._logger.info("getVSANClusterMemory called");
		try {
			// setVropsIp shares this line with setUserSession but still runs after it, so the
			// refreshed GUID is in place for the address lookup.
			setUserSession();			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANClusterMemory(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Sends the unvalidated cluster argument last, and the result passes through unchanged.
	 */
	public String getVSANClusterAlerts(String cluster) {
		this._logger.info("getVSANClusterAlerts called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANClusterAlerts(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Follows the same shape as the other per-cluster getters; only the wrapper method differs.
	 */
	public String getVSANClusterCpu(String cluster) {
		this._logger.info("getVSANClusterCpu called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANClusterCpu(this.sessionCookie, this.serverGuid,this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Forwards cluster to the disk latency query; its null rules match getDashboard.
	 */
	public String getVSANClusterDisklatency(String cluster) {
		this._logger.info("getVSANClusterDisklatency called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANClusterDisklatency(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Per-cluster form of getVsanDiskIops.
	 */
	public String getVSANClusterDiskiops(String cluster) {
		this._logger.info("getVSANClusterDiskiops called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANClusterDiskiops(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Counterpart of getVSANClusterDiskiops that covers everything the session values reach, so it
	 * takes no cluster argument.
	 */
	public String getVsanDiskIops() {
		this._logger.info("getVsanDiskIops called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVsanDiskIops(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Forwards cluster to the throughput query; a failed vrops lookup returns null before any
	 * request.
	 */
	public String getVSANClusterDiskthroughput(String cluster) {
		this._logger.info("getVSANClusterDiskthroughput called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANClusterDiskthroughput(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Takes one cluster argument, like the other per-cluster disk getters.
	 */
	public String getVsanClusterReadWriteLatency(String cluster) {
		this._logger.info("getVsanClusterReadWriteLatency called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVsanClusterReadWriteLatency(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Last of the per-cluster disk getters; cluster is forwarded unchanged.
	 */
	public String getVSANClusterDiskused(String cluster) {
		this._logger.info("getVSANClusterDiskused called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANClusterDiskused(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Overall form of getClusterReclaimInfo; it sends the four shared values only.
	 */
	public String getReclaimInfo(){
		this._logger.info("getReclaimInfo called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getReclaimInfo(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Pairs with getVsanRemainingCapacity: both send the same four values to different wrapper
	 * methods.
	 */
	public String getVcRemainingCapacity(){
		this._logger.info("getVcRemainingCapacity called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVcRemainingCapacity(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}
	/**
	 * Follows the same steps as getVcRemainingCapacity, with a different wrapper target.
	 */
	public String getVsanRemainingCapacity(){
			this._logger.info("getVsanRemainingCapacity called");
			try {
				setUserSession();
				setVropsIp();
				setVcIp();
			} catch (Exception e) {
				this._logger.error("Vrops IP not set");
				return null;
			}
			if ((this.sessionCookie != null) && (this.serverGuid != null)) {
				this._logger.info("ServerInfo object populated");
				return RestClientWrapper.getVsanRemainingCapacity(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
			}else {
				this._logger.error("ServerInfo object is null");
				return null;
			}
	}
	/**
	 * Uses the shared four-value call with no argument; the result is the wrapper's text.
	 */
	public String getVsandedupInfo(){
		this._logger.info("getVsandedupInfo called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVsandedupInfo(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Overall form of getClusterComponentLimitInfo.
	 */
	public String getComponentLimitInfo(){
		this._logger.info("getComponentLimitInfo called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getComponentLimitInfo(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}
	/**
	 * Adds the cluster argument to the shared values and does not check it.
	 */
	public String getClusterComponentLimitInfo(String cluster) {
		this._logger.info("getClusterComponentLimitInfo called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getClusterComponentLimitInfo(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,cluster);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}
	/**
	 * Per-cluster form of getReclaimInfo; clusterUUID is forwarded unchanged.
	 */
	public String getClusterReclaimInfo(String clusterUUID){
		this._logger.info("getClusterReclaimInfo called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getClusterReclaimInfo(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,clusterUUID);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}
	/**
	 * Takes a clusterUUID like getVMContention but targets the cluster scoreboard query.
	 */
	public String getVSANClusterScoreboard(String clusterUUID){
		this._logger.info("getVSANClusterScoreboard called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANClusterScoreboard(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,clusterUUID);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}

	/**
	 * Mirrors getAlertDetails, sending the same five pass-through strings to getVSANAlertDetails
	 * instead.
	 */
	public String getVSANAlertDetails(String alertlevel,String page,String pageSize,String alertType,String alertSubtype) {
		this._logger.info("getVSANAlertDetails called");
		try {
			setUserSession();
			setVropsIp();
			setVcIp();
		} catch (Exception e) {
			this._logger.error("Vrops IP not set");
			return null;
		}
		if ((this.sessionCookie != null) && (this.serverGuid != null)) {
			this._logger.info("ServerInfo object populated");
			return RestClientWrapper.getVSANAlertDetails(this.sessionCookie, this.serverGuid, this.vropsIp,this.vcIp,alertlevel,page,pageSize,alertType,alertSubtype);
		}else {
			this._logger.error("ServerInfo object is null");
			return null;
		}
	}
}
