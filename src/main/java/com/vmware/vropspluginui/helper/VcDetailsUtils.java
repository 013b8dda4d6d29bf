/*
 * Browses a vCenter inventory through the vSphere Web Services API and returns the results as JSON
 * strings. connectToVc logs in once and stores the session's ServiceContent in static fields that
 * every query method reads, so it must run before any getter; otherwise _serviceContent is null
 * and the getters throw NullPointerException. Each public getter walks down the tree one step at a
 * time: it resolves a datacenter by its managed object reference value, then a cluster or compute
 * resource, then a host, and finally lists datastores and networks. The helpers build
 * PropertyCollector filter specs to find child objects of one type, then read each child's name
 * and extra properties with entityProps and wrap them in VcDetailResponse objects that Gson
 * serializes.
 */
package com.vmware.vropspluginui.helper;

import com.google.gson.Gson;
import com.vmware.vim25.DVPortgroupConfigInfo;
import com.vmware.vim25.DatastoreInfo;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All state is static, so every caller of the class shares one vCenter connection; connecting
 * again replaces the previous session.
 */
public class VcDetailsUtils {

    /**
     * Created once when the class loads; connectToVc points this same port's request context at a
     * new endpoint on each connect rather than building a new port, so every later call goes
     * through this one binding.
     */
    public static VimPortType _vimPort = initializeVimPort();
    /**
     * Reference to the ServiceInstance root object; connectToVc sets both its type and value to
     * ServiceInstance before retrieveServiceContent, which needs it to return the ServiceContent.
     */
    private static final ManagedObjectReference SVC_INST_REF = new ManagedObjectReference();
    private static final String SVC_INST_NAME = "ServiceInstance";
    /**
     * Holds the property collector, root folder and session manager references for the current
     * session; null until the first successful connectToVc.
     */
    private static ServiceContent _serviceContent = null;
    /**
     * Set only after login succeeds, so a failed login leaves it false; disconnect clears it
     * before logging out.
     */
    private static boolean _isConnected = false;
    /**
     * Equals 1,073,741,824 bytes; the cast makes the product a long. getVimMorFromParent divides
     * free-space byte counts by it to get whole gigabytes.
     */
    public static final long ONE_GB = (long)1024 * 1024 * 1024;
    /**
     * Compared case-insensitively in getVimMorFromParent: when the requested type equals network,
     * objects whose type is DistributedVirtualPortgroup are accepted as well.
     */
    public static final String OBJTYPE_NETWORK = "network";
    public static final String OBJTYPE_DIS_PORTGROUP = "DistributedVirtualPortgroup";
    private static final Log _logger = LogFactory.getLog(VcDetailsUtils.class);

    /**
     * Used only to set the static field; the port's endpoint address is not known yet and is set
     * for each connection in connectToVc.
     */
    private static VimPortType initializeVimPort() {
        VimService vimService = new VimService();
        return vimService.getVimPort();
    }

    /**
     * Drops any existing session, then points the shared port at the SDK URL of vcIp, fetches
     * ServiceContent and logs in with the session manager taken from it. The order is required:
     * login needs the session manager reference, which only retrieveServiceContent supplies. A
     * fault from either call propagates to the caller and leaves _isConnected false.
     */
    public static void connectToVc(String vcIp, String userName, String password) throws Exception {

        // A second call, with the same address or another one, replaces the old session rather
        // than reusing it.
        if (_isConnected) {
            _logger.info("[connectToVc] - Connnection already exists hence disconnecting");
            disconnect();
        }

        // Always true at this point, since disconnect above clears the flag before it returns.
        if (!_isConnected) {
            _logger.info("[connectToVc] - Connecting to VC : " + vcIp);

            SVC_INST_REF.setType(SVC_INST_NAME);
            SVC_INST_REF.setValue(SVC_INST_NAME);
            // The request context is shared by every call on _vimPort, so setting it here
            // redirects all later queries to this vCenter.
            Map<String, Object> ctxt = ((BindingProvider) _vimPort).getRequestContext();
            ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, formVCServerUrl(vcIp));
            // Keeps the HTTP session cookie that login sets, so later calls carry the logged-in
            // session.
            ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);

            _serviceContent = _vimPort.retrieveServiceContent(SVC_INST_REF);
            // The last argument is the locale; null leaves the choice to the server.
            _vimPort.login(_serviceContent.getSessionManager(), userName, password, null);
            _isConnected = true;
            _logger.info("[connectToVc] - Successfully connected to VC : " + vcIp);
        }
    }

    /**
     * Clears the connected flag first so the state is reset even when logout fails, for example
     * because the session has already expired. If no connection was ever made, _serviceContent is
     * null, and the resulting exception is caught and logged.
     */
    public static void disconnect() {
        _logger.info("[disconnect] - Logging out");
        _isConnected = false;

        try {
            _vimPort.logout(_serviceContent.getSessionManager());
        } catch (Exception e) {
            // The failure is only logged; _isConnected is already false, so a following
            // connectToVc proceeds normally.
            _logger.info("[disconnect] - exception occured (Due to auto expiration of session" + e.getMessage());
        }
    }

    public static String formVCServerUrl(String vcUrl) {
        return "https://" + vcUrl + "/sdk";
    }

    /**
     * Starts at the root folder and follows childEntity recursively. Because the traversal type
     * comes from the root folder's own type, nested folders are walked and every datacenter
     * beneath them is returned in a JSON array of VcDetailResponse.
     */
    public static String getAllDatacenters() {
        _logger.info("[getAllDatacenters] - executing");
        List<VcDetailResponse> dcResponse = getVimMorFromParent(_serviceContent.getRootFolder(),_serviceContent,VimTypes.DATACENTER,"childEntity");
        String returnResult = new Gson().toJson(dcResponse);
        _logger.info("[getAllDatacenters] - returnResult : "+ returnResult);
        return returnResult;
    }

    /**
     * Returns a JSON object with the keys clusters and hosts, built by
     * getClustersAndHostsFromDcMor, or null when no datacenter's reference value matches dcName.
     * dcName is compared case-insensitively with the reference value (for example datacenter-21),
     * not with the display name.
     */
    public static String getClustersAndComputeResources(String dcName) {
        _logger.info("[getClustersAndComputeResources] - executing");
        String returnResult = null;
        ManagedObjectReference dcRef = getVimMorFromParentByName(_serviceContent.getRootFolder(),_serviceContent,VimTypes.DATACENTER,"childEntity", dcName);
        if (dcRef != null) {
            _logger.info("Fetching Hosts and Clusters for DC : " +  dcName);
            Map<String,List<VcDetailResponse>> clustersAndHost = getClustersAndHostsFromDcMor(dcRef,_serviceContent);
            returnResult = new Gson().toJson(clustersAndHost);
        }
        _logger.info("[getClustersAndComputeResources] - returnResult : "+ returnResult);
        return returnResult;
    }

    /**
     * Resolves the datacenter, then the cluster under it by reference value, then lists the
     * cluster's host property. Returns null if either lookup finds nothing, and an empty JSON
     * array if the cluster has no hosts or the host query fails.
     */
    public static String getHostsFromCluster(String dcName,String clusterName) {
        _logger.info("[getHostsFromCluster] - executing");
        String returnResult = null;
        ManagedObjectReference dcRef = getVimMorFromParentByName(_serviceContent.getRootFolder(),_serviceContent,VimTypes.DATACENTER,"childEntity", dcName);
        if (dcRef != null) {
            _logger.info("Fetching Cluster for DC : " +  dcName);
            ManagedObjectReference clusterRef = getClusterOrCompResByName(dcRef,clusterName,_serviceContent,VimTypes.CLUSTER);
            if (clusterRef != null) {
                _logger.info("Fetching Hosts for Cluster : " +  clusterName);
                // The traversal follows the cluster's host property, so only hosts that belong to
                // this cluster are listed.
                List<VcDetailResponse> hosts = getVimMorFromParent(clusterRef,_serviceContent,VimTypes.HOST,"host");
                returnResult = new Gson().toJson(hosts);
            }
        }
        _logger.info("[getHostsFromCluster] - returnResult : "+ returnResult);
        return returnResult;
    }

    /**
     * Resolves the datacenter, the cluster and the host in turn, each by case-insensitive
     * reference value, then lists the host's datastores and networks in a JSON object with the
     * keys datastores and networks. Any failed lookup makes the whole result null.
     */
    public static String getDatastoreAndNetworkFromHost(String dcName, String clusterName, String hostName) {
        _logger.info("[getDatastoreAndNetworkFromHost] - executing");
        String returnResult = null;
        ManagedObjectReference dcRef = getVimMorFromParentByName(_serviceContent.getRootFolder(),_serviceContent,VimTypes.DATACENTER,"childEntity", dcName);
        if (dcRef != null) {
            _logger.info("Fetching Cluster for DC : " +  dcName);
            ManagedObjectReference clusterRef = getClusterOrCompResByName(dcRef,clusterName,_serviceContent,VimTypes.CLUSTER);
            if (clusterRef != null) {
                _logger.info("Fetching Host for Cluster : " +  clusterName);
                // Searches only the cluster's host property, so a host reference value from
                // another cluster is not found here.
                ManagedObjectReference hostRef = getVimMorFromParentByName(clusterRef,_serviceContent,VimTypes.HOST,"host",hostName);
                if (hostRef != null) {
                    _logger.info("Fetching Datastores and Networks from Host : "+ hostName);
                    List<VcDetailResponse> datastores = getVimMorFromParent(hostRef,_serviceContent,VimTypes.DATASTORE,"datastore");
                    // The host's network property can list both standard networks and distributed
                    // port groups; getVimMorFromParent keeps the port groups but drops uplink
                    // ones.
                    List<VcDetailResponse> networks = getVimMorFromParent(hostRef,_serviceContent,VimTypes.NETWORK,"network");
                    Map<String, List<VcDetailResponse>> returnMap = new HashMap<>();
                    returnMap.put("datastores",datastores);
                    returnMap.put("networks",networks);
                    returnResult = new Gson().toJson(returnMap);
                }
            }
        }
        _logger.info("[getDatastoreAndNetworkFromHost] - returnResult : "+ returnResult);
        return returnResult;
    }

    /**
     * A standalone compute resource carries its hosts directly, so no host name is asked for and
     * the first host returned is used. Its reference value is resolved back to a
     * ManagedObjectReference because getVimMorFromParent returns only VcDetailResponse objects.
     * Returns null when the datacenter or compute resource is not found or when the compute
     * resource lists no hosts.
     */
    public static String getDatastoreAndNetworkFromComputeResource(String dcName, String computeResName) {
        _logger.info("[getDatastoreAndNetworkFromComputeResource] - executing");
        String returnResult = null;
        ManagedObjectReference dcRef = getVimMorFromParentByName(_serviceContent.getRootFolder(),_serviceContent,VimTypes.DATACENTER,"childEntity", dcName);
        if (dcRef != null) {
            _logger.info("Fetching ComputeResource from  DC : " +  dcName);
            ManagedObjectReference computeResRef = getClusterOrCompResByName(dcRef,computeResName,_serviceContent,VimTypes.COMPUTE_RESOURCE);
            if (computeResRef != null) {
                _logger.info("Fetching Host for ComputeResource : " +  computeResName);
                List<VcDetailResponse> hosts = getVimMorFromParent(computeResRef,_serviceContent,VimTypes.HOST,"host");
                if (hosts.size() > 0) {
                    // Holds the reference value, not the display name, because
                    // getVimMorFromParentByName matches reference values.
                    String hostName = hosts.get(0).getMobRefId();
                    ManagedObjectReference hostMor = getVimMorFromParentByName(computeResRef,_serviceContent,VimTypes.HOST,"host",hostName);
                    if (hostMor != null) {
                        _logger.info("Fetching Datastores and Networks from Host : "+ hostName);
                        List<VcDetailResponse> datastores = getVimMorFromParent(hostMor,_serviceContent,VimTypes.DATASTORE,"datastore");
                        List<VcDetailResponse> networks = getVimMorFromParent(hostMor,_serviceContent,VimTypes.NETWORK,"network");
                        Map<String, List<VcDetailResponse>> returnMap = new HashMap<>();
                        returnMap.put("datastores",datastores);
                        returnMap.put("networks",networks);
                        returnResult = new Gson().toJson(returnMap);
                    }
                }
            }
        }

        _logger.info("[getDatastoreAndNetworkFromHost] - returnResult : "+ returnResult);
        return returnResult;

    }


    //----------Testing-------------//

    public static void myTest() {

        // Runs the whole lookup chain against fixed reference values and logs each JSON result;
        // nothing is returned.
        ManagedObjectReference dcRef = getVimMorFromParentByName(_serviceContent.getRootFolder(),_serviceContent,VimTypes.DATACENTER,"childEntity","datacenter-21");

        if (dcRef != null) {

            _logger.info("Fetching Hosts and Clusters for DC : datacenter-21");
            Map<String,List<VcDetailResponse>> clustersAndHost = getClustersAndHostsFromDcMor(dcRef,_serviceContent);
            String clustersAndHostOutput = new Gson().toJson(clustersAndHost);
            _logger.info("Hosts and Clusers output : " + clustersAndHostOutput);

            // Get hosts from clusters
            ManagedObjectReference clusterRef = getClusterOrCompResByName(dcRef,"domain-c26679",_serviceContent,VimTypes.CLUSTER);
            if (clusterRef != null) {
                _logger.info("Fetching Hosts for Cluster : domain-c26679");
                List<VcDetailResponse> hosts = getVimMorFromParent(clusterRef,_serviceContent,VimTypes.HOST,"host");
                String hostsOutput = new Gson().toJson(hosts);
                _logger.info("Hosts Output : " + hostsOutput);
                // Get a Host
                ManagedObjectReference hostRef = getVimMorFromParentByName(clusterRef,_serviceContent,VimTypes.HOST,"host","host-27812");

                // hostRef is null if host-27812 is not under the cluster. The calls below then
                // fail inside getVimMorFromParent on parentMor.getType(); its catch logs the
                // failure, and empty lists are logged here.
                _logger.info("Fetching Datastores and Network for Host : host-27812");
                List<VcDetailResponse> datastores = getVimMorFromParent(hostRef,_serviceContent,VimTypes.DATASTORE,"datastore");
                String datastoresOutput = new Gson().toJson(datastores);
                _logger.info("Datastore Output : " + datastoresOutput);

                List<VcDetailResponse> networks = getVimMorFromParent(hostRef,_serviceContent,VimTypes.NETWORK,"network");
                String networksOutput = new Gson().toJson(networks);
                _logger.info("Networks Output : " + networksOutput);

                // Getting hosts from ComputerResource
                ManagedObjectReference computeResourceMor = getClusterOrCompResByName(dcRef,"domain-s191905",_serviceContent,VimTypes.COMPUTE_RESOURCE);
                if (computeResourceMor != null) {
                    _logger.info("Fetching Hosts for ComputeResource : domain-s191905 ");
                    List<VcDetailResponse> hosts1 = getVimMorFromParent(computeResourceMor,_serviceContent,VimTypes.HOST,"host");
                    String hostsOutput1 = new Gson().toJson(hosts1);
                    _logger.info("Hosts Output : " + hostsOutput1);
                    // Get a Host
                    ManagedObjectReference hostRef1 = getVimMorFromParentByName(computeResourceMor,_serviceContent,VimTypes.HOST,"host","host-191907");

                    // As above, a null hostRef1 yields empty datastore and network lists instead
                    // of an exception.
                    _logger.info("Fetching Datastores and Network for Host : host-191907");
                    List<VcDetailResponse> datastores1 = getVimMorFromParent(hostRef1,_serviceContent,VimTypes.DATASTORE,"datastore");
                    String datastoresOutput1 = new Gson().toJson(datastores1);
                    _logger.info("Datastore Output : " + datastoresOutput1);

                    List<VcDetailResponse> networks1 = getVimMorFromParent(hostRef1,_serviceContent,VimTypes.NETWORK,"network");
                    String networksOutput1 = new Gson().toJson(networks1);
                    _logger.info("Networks Output : " + networksOutput1);
                }
            }

        }

    }

    //-------Helper------------//

    public static ManagedObjectReference getClusterOrCompResByName(ManagedObjectReference dcMor, String morName,ServiceContent serviceContent,String propSpec) {

        // Finds objects of type propSpec anywhere under the datacenter's host folder, nested
        // folders included, and returns the first whose reference value equals morName ignoring
        // case. Returns null when none matches or when any fault occurs, because every exception
        // is caught and logged.
        ManagedObjectReference returnMor = null;

        try {

            _logger.info("[getClusterOrCompResByName] Searching the " + propSpec + " from MOB for ID : "+morName);

            ManagedObjectReference propertyCollector = serviceContent.getPropertyCollector();

            // With setAll false and no paths, the property collector returns only the matching
            // object references and no property values, which is all the reference-value check
            // needs.
            PropertySpec propertySpec = new PropertySpec();
            propertySpec.setType(propSpec);
            propertySpec.setAll(Boolean.FALSE);
            List<PropertySpec> propertySpecList = new ArrayList<>();
            propertySpecList.add(propertySpec);

            // Two-step traversal: from the datacenter along hostFolder, then from each Folder
            // along childEntity. The second spec is named recursiveFolder, and its select set
            // holds a SelectionSpec with the same name, so the collector applies it again to every
            // sub-folder it reaches, to any depth.
            TraversalSpec dc2HostFolderTSpec = createTSpec(VimTypes.DATACENTER,"hostFolder");
            dc2HostFolderTSpec.setName("hostFolder");
            TraversalSpec hostFolder2ClusterCrTSpec = createTSpec(VimTypes.FOLDER,"childEntity");
            hostFolder2ClusterCrTSpec.setName("recursiveFolder");
            SelectionSpec selectionSpec = new SelectionSpec();
            selectionSpec.setName("recursiveFolder");
            List<SelectionSpec> selectionSpecList = new ArrayList<>();
            selectionSpecList.add(selectionSpec);
            hostFolder2ClusterCrTSpec.getSelectSet().addAll(selectionSpecList);
            // addAll has already copied the SelectionSpec into the select set, so clearing and
            // reusing the list does not change that set.
            selectionSpecList.clear();
            selectionSpecList.add(hostFolder2ClusterCrTSpec);
            dc2HostFolderTSpec.getSelectSet().addAll(selectionSpecList);

            ObjectSpec objectSpec = new ObjectSpec();
            objectSpec.setObj(dcMor);
            objectSpec.setSkip(Boolean.FALSE);
            objectSpec.getSelectSet().add(dc2HostFolderTSpec);
            List<ObjectSpec> objectSpecList = new ArrayList<>();
            objectSpecList.add(objectSpec);

            PropertyFilterSpec propFilterSpec = new PropertyFilterSpec();
            propFilterSpec.getPropSet().addAll(propertySpecList);
            propFilterSpec.getObjectSet().addAll(objectSpecList);
            List<PropertyFilterSpec> propFilterSpecList = new ArrayList<>();
            propFilterSpecList.add(propFilterSpec);

            // Returns one ObjectContent for each object that has the requested type and is reached
            // by the traversal.
            List<ObjectContent> objectContentList = _vimPort.retrieveProperties(propertyCollector, propFilterSpecList);

            if (objectContentList.size() > 0) {

                for (ObjectContent objectContent : objectContentList) {

                    String objType = objectContent.getObj().getType();
                    String objId = objectContent.getObj().getValue();
                    _logger.info("[getClusterOrCompResByName] Checking " + objType + " with ID : " + objId);
                    // The loop stops at the first hit, so a later object with the same value is
                    // never returned.
                    if (objId.equalsIgnoreCase(morName)) {
                        _logger.info("[getClusterOrCompResByName] Found a " + propSpec + " matching name");
                        returnMor = objectContent.getObj();
                        break;
                    }
                }

            } else {
                _logger.info("[getClusterOrCompResByName] - No " + propSpec + " Found");
            }

        } catch (Exception e) {
            _logger.info("[getClusterOrCompResByName] - Exception Occured " + e.getMessage());
        }

        return returnMor;

    }

    /**
     * Collects every cluster and compute resource under the datacenter's host folder into a map
     * with the keys clusters and hosts. Each object found costs one more entityProps round trip to
     * read its name. Both keys are always present: if the query throws, the lists collected up to
     * that point, possibly empty, are still returned.
     */
    public static Map<String,List<VcDetailResponse>> getClustersAndHostsFromDcMor(ManagedObjectReference dcMor, ServiceContent serviceContent) {
        Map<String,List<VcDetailResponse>> returnMap = new HashMap<>();
        List<VcDetailResponse> clusters= new ArrayList<>();
        List<VcDetailResponse> hosts = new ArrayList<>();

        try {

            _logger.info("[getClustersAndHostsFromDcMor] Fetching all Hosts And Clusters from MOB");

            ManagedObjectReference propertyCollector = serviceContent.getPropertyCollector();

            // Putting two property specs in one filter lets a single query return both types; the
            // loop below sorts them by exact type name.
            PropertySpec clusterPropSpec = new PropertySpec();
            clusterPropSpec.setType(VimTypes.CLUSTER);
            clusterPropSpec.setAll(Boolean.FALSE);
            PropertySpec computeResourceSpec = new PropertySpec();
            computeResourceSpec.setType(VimTypes.COMPUTE_RESOURCE);
            computeResourceSpec.setAll(Boolean.FALSE);

            List<PropertySpec> propertySpecList = new ArrayList<>();
            propertySpecList.add(clusterPropSpec);
            propertySpecList.add(computeResourceSpec);

            // Same recursive host-folder traversal as in getClusterOrCompResByName, so clusters in
            // nested folders are found too.
            TraversalSpec dc2HostFolderTSpec = createTSpec(VimTypes.DATACENTER,"hostFolder");
            dc2HostFolderTSpec.setName("hostFolder");
            TraversalSpec hostFolder2ClusterCrTSpec = createTSpec(VimTypes.FOLDER,"childEntity");
            hostFolder2ClusterCrTSpec.setName("recursiveFolder");
            SelectionSpec selectionSpec = new SelectionSpec();
            selectionSpec.setName("recursiveFolder");
            List<SelectionSpec> selectionSpecList = new ArrayList<>();
            selectionSpecList.add(selectionSpec);
            hostFolder2ClusterCrTSpec.getSelectSet().addAll(selectionSpecList);
            selectionSpecList.clear();
            selectionSpecList.add(hostFolder2ClusterCrTSpec);
            dc2HostFolderTSpec.getSelectSet().addAll(selectionSpecList);

            ObjectSpec objectSpec = new ObjectSpec();
            objectSpec.setObj(dcMor);
            objectSpec.setSkip(Boolean.FALSE);
            objectSpec.getSelectSet().add(dc2HostFolderTSpec);
            List<ObjectSpec> objectSpecList = new ArrayList<>();
            objectSpecList.add(objectSpec);

            PropertyFilterSpec propFilterSpec = new PropertyFilterSpec();
            propFilterSpec.getPropSet().addAll(propertySpecList);
            propFilterSpec.getObjectSet().addAll(objectSpecList);
            List<PropertyFilterSpec> propFilterSpecList = new ArrayList<>();
            propFilterSpecList.add(propFilterSpec);

            List<ObjectContent> objectContentList = _vimPort.retrieveProperties(propertyCollector, propFilterSpecList);

            if (objectContentList.size() > 0) {

                VcDetailResponse vcDetailResponse = null;

                for (ObjectContent objectContent : objectContentList) {
                    vcDetailResponse = new VcDetailResponse();
                    String objType = objectContent.getObj().getType();
                    String objId = objectContent.getObj().getValue();
                    _logger.info("[getClustersAndHostsFromDcMor] Found " + objType + " with ID : " + objId);
                    // Objects of the cluster type go to clusters, and objects of the compute
                    // resource type go to the hosts list; any other returned type is dropped.
                    if (objType.equalsIgnoreCase(VimTypes.CLUSTER)) {
                        _logger.info("[getClustersAndHostsFromDcMor] Found Cluster ID : " + objId + " Fetching the name");
                        vcDetailResponse.setMobRefId(objId);
                        vcDetailResponse.setMobRefType(objType);
                        // Preset to empty so the entry still has a non-null name when entityProps
                        // returns no name property.
                        vcDetailResponse.setMobRefLogicalName("");
                        // If entityProps throws, the exception leaves the loop and is caught
                        // below, so objects after this one in the list are not collected.
                        Map<String, Object> clusterProps = entityProps(objectContent.getObj(), new String[]{"name"}, serviceContent);
                        for(Map.Entry<String,Object> entry : clusterProps.entrySet()) {
                            if (entry.getKey().equalsIgnoreCase("name")) {
                                String clusterName = entry.getValue().toString();
                                _logger.info("[getClustersAndHostsFromDcMor] - Name :" + clusterName);
                                vcDetailResponse.setMobRefLogicalName(clusterName);
                                break;
                            }
                        }
                        clusters.add(vcDetailResponse);
                    } else if (objType.equalsIgnoreCase(VimTypes.COMPUTE_RESOURCE)) {
                        _logger.info("[getClustersAndHostsFromDcMor] Found Host ID : " + objId + " Fetching the name");
                        vcDetailResponse.setMobRefId(objId);
                        vcDetailResponse.setMobRefType(objType);
                        vcDetailResponse.setMobRefLogicalName("");
                        Map<String, Object> hostProps = entityProps(objectContent.getObj(), new String[]{"name"}, serviceContent);
                        for(Map.Entry<String,Object> entry : hostProps.entrySet()) {
                            if (entry.getKey().equalsIgnoreCase("name")) {
                                String hostName = entry.getValue().toString();
                                _logger.info("[getClustersAndHostsFromDcMor] - Name :" + hostName);
                                vcDetailResponse.setMobRefLogicalName(hostName);
                                break;
                            }
                        }
                        hosts.add(vcDetailResponse);
                    }

                }
            } else {
                _logger.info("[getClustersAndHostsFromDcMor] - No Hosts and Clusters Found");
            }
        } catch (Exception e) {
            _logger.info("[getClustersAndHostsFromDcMor] - Exception Occured while getting clusters");
        }
        returnMap.put("clusters",clusters);
        returnMap.put("hosts",hosts);

        return returnMap;
    }

    /**
     * Lists objects of type propSpecType reached from parentMor along the property travelSpecValue
     * and returns the first whose reference value equals morName ignoring case, or null. Faults,
     * including a null parentMor or morName, are caught and logged and also give null.
     */
    public static ManagedObjectReference getVimMorFromParentByName(ManagedObjectReference parentMor, ServiceContent serviceContent, String propSpecType, String travelSpecValue,String morName) {
        ManagedObjectReference returnMor = null;

        try {

            _logger.info("[getVimMorFromParentByName] Fetching all " + propSpecType + " from the " + parentMor.getType() + " with name " + morName);

            ManagedObjectReference propertyCollector = serviceContent.getPropertyCollector();

            PropertySpec propertySpec = new PropertySpec();
            propertySpec.setType(propSpecType);
            propertySpec.setAll(Boolean.FALSE);
            List<PropertySpec> propertySpecList = new ArrayList<>();
            propertySpecList.add(propertySpec);

            // The traversal type is taken from the parent itself, so one helper serves any parent
            // and path pair, for example a Folder with childEntity or a cluster with host.
            TraversalSpec traversalSpec = createTSpec(parentMor.getType(), travelSpecValue);
            traversalSpec.setName(travelSpecValue);

            // A SelectionSpec that names the traversal itself makes it recursive: from any object
            // of the parent's type that is reached, the same path is followed again, which is how
            // nested folders under the root folder are walked.
            SelectionSpec selectionSpec = new SelectionSpec();
            selectionSpec.setName(travelSpecValue);
            List<SelectionSpec> selectionSpecList = new ArrayList<>();
            selectionSpecList.add(selectionSpec);

            traversalSpec.getSelectSet().addAll(selectionSpecList);

            ObjectSpec objectSpec = new ObjectSpec();
            objectSpec.setObj(parentMor);
            objectSpec.setSkip(Boolean.FALSE);
            objectSpec.getSelectSet().add(traversalSpec);
            List<ObjectSpec> objectSpecList = new ArrayList<>();
            objectSpecList.add(objectSpec);

            PropertyFilterSpec propFilterSpec = new PropertyFilterSpec();
            propFilterSpec.getPropSet().addAll(propertySpecList);
            propFilterSpec.getObjectSet().addAll(objectSpecList);
            List<PropertyFilterSpec> propFilterSpecList = new ArrayList<>();
            propFilterSpecList.add(propFilterSpec);

            List<ObjectContent> objectContentList = _vimPort.retrieveProperties(propertyCollector, propFilterSpecList);
            if (objectContentList.size() > 0) {
                for (ObjectContent objectContent : objectContentList) {
                    String objType = objectContent.getObj().getType();
                    String objId = objectContent.getObj().getValue();
                    _logger.info("[getVimMorFromParentByName] Checking " + objType + " with ID : " + objId);
                    if (morName.equalsIgnoreCase(objId)) {
                        _logger.info("[getVimMorFromParentByName] Found a match");
                        returnMor = objectContent.getObj();
                        break;
                    }
                }
            } else {
                _logger.info("[getVimMorFromParentByName] - No "+propSpecType +" Found");
            }

        } catch (Exception e) {
            _logger.info("[getVimMorFromParentByName] - Exception Occured " + e.getMessage());
        }

        return returnMor;
    }

    // incld - hosts, datastores, networks
    public static List<VcDetailResponse> getVimMorFromParent(ManagedObjectReference parentMor,ServiceContent serviceContent,String propSpecType,String travelSpecValue) {

        // Returns one VcDetailResponse for each object of type propSpecType reached from parentMor
        // along travelSpecValue, filled with its reference value, type and name, plus free space
        // in whole gigabytes for datastores; uplink port groups are left out. Faults are caught
        // and logged, and whatever was collected before the fault is returned, so callers always
        // get a list, possibly empty.
        List<VcDetailResponse> returnResponseList = new ArrayList<>();

        try {
            _logger.info("[getVimMorFromParent] Fetching all " + propSpecType + " from " + parentMor.getType());

            ManagedObjectReference propertyCollector = serviceContent.getPropertyCollector();

            PropertySpec propertySpec = new PropertySpec();
            propertySpec.setType(propSpecType);
            propertySpec.setAll(Boolean.FALSE);
            List<PropertySpec> propertySpecList = new ArrayList<>();
            propertySpecList.add(propertySpec);

            TraversalSpec traversalSpec = createTSpec(parentMor.getType(),travelSpecValue);
            traversalSpec.setName(travelSpecValue);

            SelectionSpec selectionSpec = new SelectionSpec();
            selectionSpec.setName(travelSpecValue);
            List<SelectionSpec> selectionSpecList = new ArrayList<>();
            selectionSpecList.add(selectionSpec);

            traversalSpec.getSelectSet().addAll(selectionSpecList);

            ObjectSpec objectSpec = new ObjectSpec();
            objectSpec.setObj(parentMor);
            // Skip false means the parent itself is also checked against propSpecType; it is
            // dropped below when its type differs.
            objectSpec.setSkip(Boolean.FALSE);
            objectSpec.getSelectSet().add(traversalSpec);
            List<ObjectSpec> objectSpecList = new ArrayList<>();
            objectSpecList.add(objectSpec);

            PropertyFilterSpec propFilterSpec = new PropertyFilterSpec();
            propFilterSpec.getPropSet().addAll(propertySpecList);
            propFilterSpec.getObjectSet().addAll(objectSpecList);
            List<PropertyFilterSpec> propFilterSpecList = new ArrayList<>();
            propFilterSpecList.add(propFilterSpec);

            List<ObjectContent> objectContentList = _vimPort.retrieveProperties(propertyCollector, propFilterSpecList);

            if (objectContentList.size() > 0) {

                VcDetailResponse vcDetailResponse = null;
                for (ObjectContent objectContent : objectContentList) {
                    vcDetailResponse = new VcDetailResponse();
                    String objType = objectContent.getObj().getType();
                    String objId = objectContent.getObj().getValue();
                    Boolean isValid = true;
                    // Accepts an exact type match, or a DistributedVirtualPortgroup when networks
                    // are requested. This keeps distributed port groups in network listings and
                    // drops any other type the traversal reaches.
                    if (objType.equalsIgnoreCase(propSpecType) || (objType.equalsIgnoreCase(OBJTYPE_DIS_PORTGROUP) && propSpecType.equalsIgnoreCase(OBJTYPE_NETWORK))) {

                        _logger.info("[getVimMorFromParent] Found " + propSpecType + " with ID : " + objId);
                        vcDetailResponse.setMobRefId(objId);
                        vcDetailResponse.setMobRefType(objType);
                        vcDetailResponse.setMobRefLogicalName("");
                        // name is always read, info is added for datastores and config for
                        // distributed port groups, so a single entityProps call fetches everything
                        // this object needs.
                        List<String> props = new ArrayList<>();
                        props.add("name");
                        if (propSpecType.equalsIgnoreCase(VimTypes.DATASTORE)){
                            props.add("info");
                        }
                        if (objType.equalsIgnoreCase(OBJTYPE_DIS_PORTGROUP)) {
                            props.add("config");
                        }
                        // The list holds one to three paths; the array is sized to match for
                        // toArray.
                        String[] propsArray = new String[props.size()];
                        Map<String, Object> objProps = entityProps(objectContent.getObj(), props.toArray(propsArray), serviceContent);
                        // The map is a HashMap with no fixed order, so the loop may stop at name
                        // only when no other property is needed; for datastores and port groups it
                        // goes through every entry.
                        for(Map.Entry<String,Object> entry : objProps.entrySet()) {
                            if (entry.getKey().equalsIgnoreCase("name")) {
                                String objName = entry.getValue().toString();
                                _logger.info("[getVimMorFromParent] - Name :" + objName);
                                vcDetailResponse.setMobRefLogicalName(objName);
                                if (!propSpecType.equalsIgnoreCase(VimTypes.DATASTORE) && !objType.equalsIgnoreCase(OBJTYPE_DIS_PORTGROUP)) {
                                    break;
                                }
                            }
                            if (propSpecType.equalsIgnoreCase(VimTypes.DATASTORE) && entry.getKey().equalsIgnoreCase("info")) {
                                _logger.info("[getVimMorFromParent] - Fetching the Datastore Freespaces");
                                DatastoreInfo infoObj = (DatastoreInfo)entry.getValue();
                                Long sizeInBytes = infoObj.getFreeSpace();
                                // Integer division rounds down: 5,500,000,000 free bytes divided
                                // by 1,073,741,824 gives 5, and anything under one gigabyte gives
                                // 0.
                                sizeInBytes = sizeInBytes / ONE_GB;
                                vcDetailResponse.setDsSize(sizeInBytes);
                            }
                            if (objType.equalsIgnoreCase(OBJTYPE_DIS_PORTGROUP) && entry.getKey().equalsIgnoreCase("config")){
                                _logger.info("[getVimMorFromParent] - Checking for Distributed Port Group or Uplink Port Group ");
                                DVPortgroupConfigInfo dVPortgroupConfigInfo = (DVPortgroupConfigInfo)entry.getValue();
                                // An uplink port group is marked invalid, so it is not added to
                                // the result; other distributed port groups are kept.
                                if (dVPortgroupConfigInfo.isUplink()) {
                                    isValid = false;
                                }

                            }
                        }
                        if (isValid) {
                            returnResponseList.add(vcDetailResponse);
                        }
                    }
                }
            } else {
                _logger.info("[getVimMorFromParent] - No "+propSpecType +" Found");
            }
        } catch (Exception e) {
            _logger.info("[getVimMorFromParent] - Excepetion Occured " + e.getMessage());
        }
        return returnResponseList;
    }

    /**
     * Reads the given property paths of one object in a single retrievePropertiesEx call and
     * returns them keyed by path name, for example name mapped to the display name string. Paths
     * the server does not return are simply absent from the map. Faults propagate as
     * InvalidPropertyFaultMsg or RuntimeFaultFaultMsg; both callers in this class make the call
     * inside a try block.
     */
    public static Map<String, Object> entityProps(ManagedObjectReference entityMor, String[] props, ServiceContent serviceContent)
            throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {

        HashMap<String, Object> retVal = new HashMap<String, Object>();
        List<PropertyFilterSpec> result = new ArrayList<PropertyFilterSpec>();

        PropertySpec pSpec = new PropertySpec();
        pSpec.setAll(Boolean.FALSE);
        // The spec type is taken from the object's own type so that the requested paths apply to
        // it.
        pSpec.setType(entityMor.getType());
        pSpec.getPathSet().addAll(Arrays.asList(props));

        ObjectSpec oSpec = new ObjectSpec();
        // There is no traversal here: with skip false and an empty select set, only entityMor
        // itself is read.
        oSpec.setObj(entityMor);
        oSpec.setSkip(Boolean.FALSE);

        PropertyFilterSpec pfSpec = new PropertyFilterSpec();
        pfSpec.getPropSet().add(pSpec);
        pfSpec.getObjectSet().add(oSpec);

        result.add(pfSpec);

        // getObjects can be null when nothing is returned, hence the check below; a fresh
        // RetrieveOptions sets no limit on the number of objects.
        List<ObjectContent> oCont = _vimPort.retrievePropertiesEx(serviceContent.getPropertyCollector(), result,
                new RetrieveOptions()).getObjects();
        if (oCont != null) {
            for (ObjectContent oc : oCont) {
                List<DynamicProperty> dps = oc.getPropSet();
                for (DynamicProperty dp : dps) {
                    // Values are stored as returned, so callers cast them themselves, for example
                    // to DatastoreInfo for info or DVPortgroupConfigInfo for config.
                    retVal.put(dp.getName(), dp.getVal());
                }
            }
        }

        return retVal;
    }

    /**
     * Returns an unnamed TraversalSpec with an empty select set; callers give it a name and add
     * selections so that SelectionSpecs can refer to it for recursion.
     */
    protected static TraversalSpec createTSpec(String type, String path) {
        TraversalSpec retval = new TraversalSpec();
        retval.setType(type);
        retval.setPath(path);
        return retval;
    }

}
