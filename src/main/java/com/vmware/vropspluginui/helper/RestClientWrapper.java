/*
 * Turns each dashboard query into one blocking HTTPS GET on the ops server and returns the raw
 * response body. Every public method only names its view and which values travel with it, then
 * delegates to call. call builds the query string, adds whichever session headers are present, and
 * sends on the one shared HttpClient. A 2xx status yields the body, while any other status, an
 * interruption or any exception is logged and yields null. The class keeps no state beyond the
 * logger and that client and needs no order of calls, so callers must treat null as failure.
 */
package com.vmware.vropspluginui.helper;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads the dashboard views from the ops server: one HTTPS GET per method to
 * {@code https://<opsIp>/plugin/v1/<view>}, carrying the VC session cookie and server GUID as headers and
 * the VC address, cluster and filter values as query parameters. Each method returns the body, or null
 * when the call fails.
 */
public final class RestClientWrapper {
    private static final Log _logger = LogFactory.getLog(RestClientWrapper.class);
    private static final String BASE_PATH = "/plugin/v1/";
    private static final String SESSION_HEADER = "X-VC-Session-Cookie";
    private static final String GUID_HEADER = "X-VC-Server-Guid";
    /**
     * Limits the whole exchange of one request; when it passes, send throws HttpTimeoutException,
     * which call catches and turns into null.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(30);
    /**
     * Built once and shared by every call; its 10 s limit covers only opening the connection,
     * apart from TIMEOUT. Under the builder's default redirect policy a 3xx answer is not
     * followed, so it ends as a logged non-2xx status.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    private RestClientWrapper() {
    }

    /**
     * Passes no cookie, GUID or VC address, so the request carries neither session header and no
     * query string at all.
     */
    public static String getLicense(String opsIp) { return call(opsIp, "license", null, null, null); }

    /**
     * Like each four-argument getter down to getComponentLimitInfo, this adds only ?vc=<encoded
     * vcIp> to its view, and only when vcIp is non-null.
     */
    public static String getDashboard(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "dashboard", cookie, guid, vcIp); }

    public static String getCapacity(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "capacity", cookie, guid, vcIp); }

    public static String getLicenseDetails(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "licenses", cookie, guid, vcIp); }

    public static String getVCClusters(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "clusters", cookie, guid, vcIp); }

    public static String getInventoryScoreboardDetails(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "inventory", cookie, guid, vcIp); }

    public static String getAlertScoreboardDetails(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "alerts", cookie, guid, vcIp); }

    public static String getOSDetails(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "os", cookie, guid, vcIp); }

    public static String getVmDetails(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "vms", cookie, guid, vcIp); }

    public static String getDrsProps(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "drs", cookie, guid, vcIp); }

    public static String getVSANAlerts(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "vsanalerts", cookie, guid, vcIp); }

    public static String getVSANClusters(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "vsanclusters", cookie, guid, vcIp); }

    public static String getVsanDiskIops(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "vsandiskiops", cookie, guid, vcIp); }

    public static String getReclaimInfo(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "reclaim", cookie, guid, vcIp); }

    public static String getVcRemainingCapacity(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "remainingcapacity", cookie, guid, vcIp); }

    public static String getVsanRemainingCapacity(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "vsanremainingcapacity", cookie, guid, vcIp); }

    public static String getVsandedupInfo(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "vsandedup", cookie, guid, vcIp); }

    public static String getComponentLimitInfo(String cookie, String guid, String opsIp, String vcIp) { return call(opsIp, "componentlimit", cookie, guid, vcIp); }

    /**
     * The cluster getters from here to getVSANClusterScoreboard add a cluster parameter after vc,
     * and a null cluster is dropped. Example: vcIp "vc01" and cluster "Cluster A" give
     * ?vc=vc01&cluster=Cluster+A.
     */
    public static String getVMContention(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "contention", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVCClusterAlerts(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "clusteralerts", cookie, guid, vcIp, "cluster", cluster); }

    public static String getCapacityCpuDetails(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "capacitycpu", cookie, guid, vcIp, "cluster", cluster); }

    public static String getCapacityMemoryDetails(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "capacitymemory", cookie, guid, vcIp, "cluster", cluster); }

    public static String getCapacityStorageDetails(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "capacitystorage", cookie, guid, vcIp, "cluster", cluster); }

    public static String getclusterScoreboard(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "clusterscoreboard", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVSANClusterStorage(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "vsanclusterstorage", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVSANClusterMemory(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "vsanclustermemory", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVSANClusterAlerts(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "vsanclusteralerts", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVSANClusterCpu(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "vsanclustercpu", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVSANClusterDisklatency(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "vsanclusterdisklatency", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVSANClusterDiskiops(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "vsanclusterdiskiops", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVsanClusterReadWriteLatency(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "vsanclusterrwlatency", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVSANClusterDiskthroughput(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "vsanclusterdiskthroughput", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVSANClusterDiskused(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "vsanclusterdiskused", cookie, guid, vcIp, "cluster", cluster); }

    public static String getClusterComponentLimitInfo(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "clustercomponentlimit", cookie, guid, vcIp, "cluster", cluster); }

    public static String getClusterReclaimInfo(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "clusterreclaim", cookie, guid, vcIp, "cluster", cluster); }

    public static String getVSANClusterScoreboard(String cookie, String guid, String opsIp, String vcIp, String cluster) { return call(opsIp, "vsanclusterscoreboard", cookie, guid, vcIp, "cluster", cluster); }

    /**
     * Sends up to five filters after vc in this fixed order, dropping each null one: page "1",
     * pageSize "50" and the rest null give ?vc=...&page=1&pageSize=50. getVSANAlertDetails below
     * does the same on its own view.
     */
    public static String getAlertDetails(String cookie, String guid, String opsIp, String vcIp, String alertlevel, String page, String pageSize, String alertType, String alertSubtype) { return call(opsIp, "alertdetails", cookie, guid, vcIp, "alertlevel", alertlevel, "page", page, "pageSize", pageSize, "alertType", alertType, "alertSubtype", alertSubtype); }

    public static String getVSANAlertDetails(String cookie, String guid, String opsIp, String vcIp, String alertlevel, String page, String pageSize, String alertType, String alertSubtype) { return call(opsIp, "vsanalertdetails", cookie, guid, vcIp, "alertlevel", alertlevel, "page", page, "pageSize", pageSize, "alertType", alertType, "alertSubtype", alertSubtype); }

    /**
     * GETs one view. The parameters come as name/value pairs; null values are left out.
     */
    private static String call(String opsIp, String view, String cookie, String guid, String vcIp, String... params) {
        // Every parameter is appended with a leading '&', and only the first one is turned into
        // '?' afterwards, so no branch needs to know which parameter comes first.
        StringBuilder query = new StringBuilder();
        if (vcIp != null) {
            query.append("&vc=").append(URLEncoder.encode(vcIp, StandardCharsets.UTF_8));
        }
        // params must hold an even count, with a name at each even index and its value right after
        // it; the step of 2 walks the pairs in the caller's order.
        for (int i = 0; i < params.length; i += 2) {
            // Only the value is URL-encoded (UTF-8, with a space as '+'); names go in as given and
            // must already be query-safe.
            if (params[i + 1] != null) {
                query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
            }
        }
        String url = "https://" + opsIp + BASE_PATH + view + query.toString().replaceFirst("^&", "?");
        try {
            // URI.create is inside the try, so an opsIp that makes an invalid URI is logged and
            // returns null instead of throwing to the caller.
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).timeout(TIMEOUT)
                    .header("Accept", "application/json");
            // Session headers are set only for non-null values; this is why getLicense sends
            // neither.
            if (cookie != null) {
                request.header(SESSION_HEADER, cookie);
            }
            if (guid != null) {
                request.header(GUID_HEADER, guid);
            }
            // Blocks the calling thread until the whole body has been read as a string or TIMEOUT
            // runs out.
            HttpResponse<String> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
            // Integer division maps 200 to 299 onto 2. So 204 returns its possibly empty body,
            // while 404 or 500 falls through to the log line and null.
            if (response.statusCode() / 100 == 2) {
                return response.body();
            }
            _logger.error("[" + view + "] - the ops server answered " + response.statusCode());
        } catch (InterruptedException e) {
            // Caught before the general Exception so the thread's interrupt flag can be set again
            // for code further up the stack.
            Thread.currentThread().interrupt();
            _logger.error("[" + view + "] - interrupted");
        } catch (Exception e) {
            _logger.error("[" + view + "] - call to " + url + " failed", e);
        }
        // Shared exit for every failure path, so a caller cannot tell a non-2xx answer from a
        // network error.
        return null;
    }
}
