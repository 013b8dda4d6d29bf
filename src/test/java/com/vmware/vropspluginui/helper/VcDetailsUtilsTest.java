/*
 * Checks VcDetailsUtils inventory lookups against the VC server that StandIns.vc() runs.
 * @BeforeAll records that server's address, browse connects before each lookup, and assertJson
 * compares parsed JSON, so key order and spacing in the expected text do not matter.
 */
package com.vmware.vropspluginui.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonParser;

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
        // Expected strings are written with single quotes and turned into double quotes before
        // parsing, so an expected value must not contain a literal apostrophe.
        assertEquals(JsonParser.parseString(expected.replace('\'', '"')), JsonParser.parseString(actual));
    }

    private static String item(String id, String type, String name) {
        // Builds one inventory entry with the three keys the lookups return, e.g. item("host-8",
        // "HostSystem", "esx-01.corp.local").
        return "{'mobRefId':'" + id + "','mobRefType':'" + type + "','mobRefLogicalName':'" + name + "'}";
    }

    @Test
    void listsHostsOfAClusterMatchingIdsIgnoringCase() throws Exception {
        // The datacenter and cluster ids are given in mixed and upper case, yet both hosts of the
        // cluster come back, in this order.
        assertJson("[" + item("host-8", "HostSystem", "esx-01.corp.local") + ","
                + item("host-9", "HostSystem", "esx-02.corp.local") + "]",
                browse(() -> VcDetailsUtils.getHostsFromCluster("Datacenter-2", "DOMAIN-C7")));
    }

    @Test
    void unknownDatacenterGivesNull() throws Exception {
        // The lookup gives null rather than an empty list when no datacenter has this id.
        assertNull(browse(() -> VcDetailsUtils.getClustersAndComputeResources("datacenter-99")));
    }
}
