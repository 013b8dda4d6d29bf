package com.vmware.vropspluginui.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonParser;
import com.vmware.vim25.InvalidLoginFaultMsg;

import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/** Inventory browsing of the install wizard, as ServicesController.getvcdetails runs it, against the VC stand-in. */
class VcDetailsUtilsTest {

    private static String vcIp;

    @BeforeAll
    static void startVc() throws Exception {
        vcIp = "localhost:" + StandIns.vc().getPort();
    }

    /** Connects twice, as the controller does, then runs the lookup. */
    private static String browse(Supplier<String> lookup) throws Exception {
        VcDetailsUtils.connectToVc(vcIp, StandIns.VC_USER, StandIns.VC_PASSWORD);
        VcDetailsUtils.connectToVc(vcIp, StandIns.VC_USER, StandIns.VC_PASSWORD);
        return lookup.get();
    }

    private static void assertJson(String expected, String actual) {
        assertEquals(JsonParser.parseString(expected.replace('\'', '"')), JsonParser.parseString(actual));
    }

    private static String item(String id, String type, String name) {
        return "{'mobRefId':'" + id + "','mobRefType':'" + type + "','mobRefLogicalName':'" + name + "'}";
    }

    @Test
    void listsDatacentersThroughNestedFolders() throws Exception {
        assertJson("[" + item("datacenter-2", "Datacenter", "DC-East") + ","
                + item("datacenter-31", "Datacenter", "DC-Lab") + "]", browse(VcDetailsUtils::getAllDatacenters));
    }

    @Test
    void splitsClustersFromStandaloneHostsOfADatacenter() throws Exception {
        assertJson("{'clusters':[" + item("domain-c7", "ClusterComputeResource", "Cluster-A") + ","
                + item("domain-c21", "ClusterComputeResource", "Cluster-Lab") + "],'hosts':["
                + item("domain-s12", "ComputeResource", "esx-03.corp.local") + "]}",
                browse(() -> VcDetailsUtils.getClustersAndComputeResources("datacenter-2")));
    }

    @Test
    void listsHostsOfAClusterMatchingIdsIgnoringCase() throws Exception {
        assertJson("[" + item("host-8", "HostSystem", "esx-01.corp.local") + ","
                + item("host-9", "HostSystem", "esx-02.corp.local") + "]",
                browse(() -> VcDetailsUtils.getHostsFromCluster("Datacenter-2", "DOMAIN-C7")));
    }

    @Test
    void listsDatastoresInWholeGibAndNetworksOfAHostWithoutUplinkPortGroups() throws Exception {
        assertJson("{'datastores':[" + item("datastore-10", "Datastore", "shared-ssd").replace("}", ",'dsSize':5}")
                + "," + item("datastore-11", "Datastore", "shared-small").replace("}", ",'dsSize':0}")
                + "],'networks':[" + item("network-13", "Network", "VM Network") + ","
                + item("dvportgroup-15", "DistributedVirtualPortgroup", "DPortGroup-Mgmt") + "]}",
                browse(() -> VcDetailsUtils.getDatastoreAndNetworkFromHost("datacenter-2", "domain-c7", "host-8")));
    }

    @Test
    void readsDatastoresAndNetworksThroughTheHostOfAComputeResource() throws Exception {
        assertJson("{'datastores':[" + item("datastore-18", "Datastore", "local-esx-03").replace("}", ",'dsSize':100}")
                + "],'networks':[" + item("network-13", "Network", "VM Network") + "]}",
                browse(() -> VcDetailsUtils.getDatastoreAndNetworkFromComputeResource("datacenter-2", "domain-s12")));
    }

    @Test
    void wrongPasswordFailsTheConnect() {
        assertThrows(InvalidLoginFaultMsg.class,
                () -> VcDetailsUtils.connectToVc(vcIp, StandIns.VC_USER, StandIns.VC_PASSWORD + "x"));
    }

    @Test
    void unknownDatacenterGivesNull() throws Exception {
        assertNull(browse(() -> VcDetailsUtils.getClustersAndComputeResources("datacenter-99")));
    }
}
