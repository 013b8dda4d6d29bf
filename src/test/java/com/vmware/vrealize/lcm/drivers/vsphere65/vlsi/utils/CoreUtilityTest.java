/*
 * Runs CoreUtility's inventory lookups, VM detail reads, VM deletion and permission checks against
 * a VC server started once for the class by StandIns.newVc() and stopped after all tests. Three
 * VcServer identities share its address: admin, which holds the VC user, plus two others used only
 * for the privilege checks. Some calls take a VcServer and connect on their own; others take a
 * VlsiOperations from VSphereDriverFactory.initConnection, which the test closes itself. The
 * deleting tests change the server's inventory, so they use VMs that no other test reads.
 */
package com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.unicorn.lcm.VcServer;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vrealize.lcm.common.exception.userinput.ClusterNotFoundException;
import com.vmware.vrealize.lcm.common.exception.userinput.DataStoreNotProvidedException;
import com.vmware.vrealize.lcm.common.exception.userinput.NetworkNotProvidedException;
import com.vmware.vrealize.lcm.common.exception.userinput.ResourcePoolNotFoundException;
import com.vmware.vrealize.lcm.common.exception.vcenter.InvalidMoidException;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.VlsiOperations;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/** CoreUtility's inventory jobs against a VC stand-in of its own (some jobs delete VMs). */
class CoreUtilityTest {

    /**
     * Fully qualified because the lcm VcServer is imported for the credentials.
     */
    private static standin.vc.VcServer server;
    private static VcServer admin;
    private static VcServer deployer;
    private static VcServer viewer;

    @BeforeAll
    static void start() throws Exception {
        server = StandIns.newVc();
        String address = "localhost:" + server.getPort();
        // Only admin gets a name, which the VM info reports as vCenterHost.
        admin = new VcServer("vc-east", address, StandIns.VC_USER, StandIns.VC_PASSWORD);
        deployer = new VcServer(address, "deployer@corp.local", "Deploy!23");
        viewer = new VcServer(address, "viewer@corp.local", "View!23");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Strips everything up to the last colon of toString, e.g. "Network:network-13" becomes
     * "network-13"; null stays null.
     */
    private static String moid(Object stubOrRef) {
        return stubOrRef == null ? null : stubOrRef.toString().replaceFirst(".*:", "");
    }

    @Test
    void findsAVmByItsExactName() throws Exception {
        assertEquals("vm-24", moid(CoreUtility.getVirtualMachineFromName(admin, "ops-01")));
        // Lookup by VM name is case-sensitive, so the upper-case name finds nothing.
        assertNull(CoreUtility.getVirtualMachineFromName(admin, "OPS-01"));
    }

    @Test
    void findsAVmByGuestAddressOrHostName() throws Exception {
        VlsiOperations ops = VSphereDriverFactory.initConnection(admin);
        assertEquals("vm-24", moid(CoreUtility.getVirtualMachineFromIP(ops, "10.0.0.24")));
        // Host name lookup ignores case; the name and IP pair below gives null because that
        // address belongs to vm-24, not to web-01.
        assertEquals("vm-23", moid(CoreUtility.getVirtualMachineFromHostName(ops, "WEB-01.corp.local")));
        assertEquals("vm-23", moid(CoreUtility.getVirtualMachineFromVMNameAndHostName(ops, "web-01", "web-01.corp.local")));
        assertNull(CoreUtility.getVirtualMachineFromVMNameAndIP(ops, "web-01", "10.0.0.24"));
        // Closed before the next calls, which take a VcServer and open their own connection.
        ops.close();
        assertFalse(CoreUtility.checkVMWithFQDNExists(admin, "nobody.corp.local"));
        assertSame(admin, CoreUtility.getVMsVcenter(List.of(admin), "ops-01.corp.local"));
        assertTrue(CoreUtility.isDeployed(admin, "ops-01", "10.0.0.24"));
    }

    @Test
    void findsAVmByNameInItsCluster() throws Exception {
        // Cluster names match without regard to case (cluster-a and Cluster-A both find web-01),
        // while Cluster-Lab gives null.
        assertEquals("vm-23", moid(CoreUtility.getVirtualMachineFromNameAndCluster(admin, "web-01", "cluster-a")));
        assertNull(CoreUtility.getVirtualMachineFromNameAndCluster(admin, "web-01", "Cluster-Lab"));
        // The caller goes on using the VM it got.
        assertEquals("web-01", CoreUtility.getVirtualMachineFromNameAndCluster(admin, "web-01", "Cluster-A").getName());
    }

    @Test
    void findsClustersAndTheirDatastoresNetworksAndPools() throws Exception {
        ManagedObjectReference cluster = CoreUtility.getClusters(admin, "DC-East", "cluster-a");
        assertEquals("domain-c7", cluster.getValue());
        // Only the host folder's direct children are searched.
        assertNull(CoreUtility.getClusters(admin, "DC-East", "Cluster-Lab"));

        VlsiOperations ops = VSphereDriverFactory.initConnection(admin);
        // The datastore and network lookups need the cluster as a ComputeResource, so the
        // reference is resolved to its object first.
        ComputeResource resource = (ComputeResource) CoreUtility.getManagedObjectFromMoRef(ops.getVmodlClient(), cluster);
        // Datastore names match without regard to case; a name the cluster lacks gives null.
        assertEquals("datastore-10", CoreUtility.getdataStoreFromCluster(ops, "SHARED-SSD", resource).getValue());
        assertNull(CoreUtility.getdataStoreFromCluster(ops, "local-esx-03", resource));
        // Unknown names are skipped without error, and the result keeps the requested order:
        // portgroup first, then network.
        List<ManagedObjectReference> networks =
                CoreUtility.getNetworksFromCluster(ops, List.of("DPortGroup-Mgmt", "missing", "VM Network"), resource);
        assertEquals("[DistributedVirtualPortgroup:dvportgroup-15, Network:network-13]", networks.toString());
        ManagedObjectReference rootPool = CoreUtility.getManagedObjectReference("resgroup-17");
        // A named pool is looked up under the root pool; an empty name returns the root pool
        // reference itself.
        assertEquals("resgroup-27", CoreUtility.checkRespourcePool("Ops", ops, rootPool).getValue());
        assertSame(rootPool, CoreUtility.checkRespourcePool("", ops, rootPool));
        ops.close();
    }

    @Test
    void readsTheDetailsOfAVm() throws Exception {
        // A null property map; this VM carries product info, so productName and productVersion are
        // present.
        Map<String, String> info = CoreUtility.getVMInfoFromIp(admin, "10.0.0.24", null);
        assertEquals("ops-01", info.get("name"));
        assertEquals("Operations Appliance", info.get("productName"));
        assertEquals("6.6.1.5678", info.get("productVersion"));
        assertEquals("4", info.get("cpu"));
        assertEquals("16384", info.get("memoryInMb"));
        assertEquals("ops-01.corp.local", info.get("hostname"));
        assertEquals("poweredOn", info.get("powerState"));
        assertEquals("esx-01.corp.local", info.get("esxHost"));
        assertEquals("shared-ssd", info.get("storage"));
        assertEquals("DPortGroup-Mgmt", info.get("network"));
        // vCenterHost is the name given to admin in start, not its address.
        assertEquals("vc-east", info.get("vCenterHost"));

        // Without product info in its summary a VM has no product keys.
        info = CoreUtility.getVMInfoFromHostName(List.of(admin), "web-01.corp.local", Collections.emptyMap());
        assertFalse(info.containsKey("productName"));
        assertEquals("VM Network", info.get("network"));
    }

    /**
     * The properties in the OVF environment of a VM with product info come back under the names asked for. The
     * stand-in's environments list adapters only, so this one is given here.
     */
    @Test
    void readsTheOvfPropertiesOfAProductVm() throws Exception {
        VlsiOperations ops = VSphereDriverFactory.initConnection(admin);
        VirtualMachine vm = CoreUtility.getVirtualMachineFromName(ops, "ops-01");
        String environment = "<Environment xmlns=\"http://schemas.dmtf.org/ovf/environment/1\""
                + " xmlns:oe=\"http://schemas.dmtf.org/ovf/environment/1\"><PropertySection>"
                + "<Property oe:key=\"guestinfo.dns\" oe:value=\"10.0.0.2\"/></PropertySection></Environment>";
        // The proxy answers extractOvfEnvironment with the XML above and forwards every other
        // method to the real VM stub.
        VirtualMachine withProperties = (VirtualMachine) Proxy.newProxyInstance(VirtualMachine.class.getClassLoader(),
                new Class<?>[] {VirtualMachine.class}, (proxy, method, args) ->
                        method.getName().equals("extractOvfEnvironment") ? environment : method.invoke(vm, args));
        // The map renames OVF keys: guestinfo.dns is reported as dns.
        Map<String, String> info = CoreUtility.getVMInfo(ops, withProperties, Map.of("guestinfo.dns", "dns"));
        assertEquals("10.0.0.2", info.get("dns"));
        ops.close();
    }

    @Test
    void aPoweredOffVmHasNoOvfEnvironment() throws Exception {
        VlsiOperations ops = VSphereDriverFactory.initConnection(admin);
        Map<String, String> info = CoreUtility.getVMInfo(ops, CoreUtility.getVirtualMachineFromName(ops, "old-ops"), null);
        assertEquals("poweredOff", info.get("powerState"));
        // A powered-off VM's info has powerState but no network entry.
        assertFalse(info.containsKey("network"));
        ops.close();
    }

    @Test
    void deletesARunningVm() throws Exception {
        // Delete returns true and the VM is gone; a second delete of the same name returns false
        // instead of throwing.
        assertTrue(CoreUtility.deleteVM(admin, "scratch-01", "Cluster-A"));
        assertNull(CoreUtility.getVirtualMachineFromName(admin, "scratch-01"));
        assertFalse(CoreUtility.deleteVM(admin, "scratch-01", "Cluster-A"));
    }

    @Test
    void aPoweredOffVmIsStillDestroyed() throws Exception {
        assertTrue(CoreUtility.deleteVM(admin, "retired-01", "Cluster-A"));
        assertNull(CoreUtility.getVirtualMachineFromName(admin, "retired-01"));
    }

    @Test
    void checksNetworksAndDatastoreFreeSpace() throws Exception {
        // Network names match without regard to case, for portgroups and standard networks alike.
        assertTrue(CoreUtility.checkNetwork(admin, "dportgroup-mgmt"));
        assertTrue(CoreUtility.checkNetwork(admin, "VM Network"));
        assertFalse(CoreUtility.checkNetwork(admin, "Lab Network"));
        // Free space is a Long, 5632 here; an unknown datastore gives null rather than 0.
        assertEquals(5632L, CoreUtility.checkDataStoreDiskAvailable(admin, "shared-ssd"));
        assertNull(CoreUtility.checkDataStoreDiskAvailable(admin, "missing"));
    }

    @Test
    void theAdminRoleGrantsAnInstall() throws Exception {
        assertTrue(CoreUtility.checkPermissionsForInstall(admin, "Cluster-A", true));
        // An unknown cluster throws ClusterNotFoundException rather than returning false.
        assertThrows(ClusterNotFoundException.class, () -> CoreUtility.checkPermissionsForInstall(admin, "Nowhere", true));
    }

    @Test
    void withoutTheAdminRoleTheListedPrivilegesDecide() throws Exception {
        VlsiOperations ops = VSphereDriverFactory.initConnection(deployer);
        // deployer lacks the admin role on domain-c7, yet its install check passes on the listed
        // privileges, while viewer's fails.
        assertFalse(CoreUtility.checkAdminRole(ops, "deployer@corp.local", CoreUtility.getManagedObjectReference("domain-c7")));
        ops.close();
        assertTrue(CoreUtility.checkPermissionsForInstall(deployer, "Cluster-A", true));
        assertFalse(CoreUtility.checkPermissionsForInstall(viewer, "Cluster-A", true));
    }

    @Test
    void theLongestMoidPrefixWins() throws Exception {
        // Both ids start with "domain-"; the longer prefixes domain-c and domain-s pick cluster
        // versus plain compute resource.
        assertEquals(EntityUtils.EntityType.CLUSTER_COMPUTE_RESOURCE, CoreUtility.getObjectTypeFromManagedObjectId("domain-c7"));
        assertEquals(EntityUtils.EntityType.COMPUTE_RESOURCE, CoreUtility.getObjectTypeFromManagedObjectId("domain-s12"));
        // getManagedObjectReference takes the type from the id's prefix the same way.
        assertEquals("DistributedVirtualPortgroup", CoreUtility.getManagedObjectReference("dvportgroup-15").getType());
        // An id matching no known prefix throws InvalidMoidException.
        assertThrows(InvalidMoidException.class, () -> CoreUtility.getObjectTypeFromManagedObjectId("session[1]2"));
    }

    @Test
    void missingDatastoreNetworkOrPoolThrows() throws Exception {
        VlsiOperations ops = VSphereDriverFactory.initConnection(admin);
        ComputeResource resource = (ComputeResource) CoreUtility.getManagedObjectFromMoRef(ops.getVmodlClient(),
                CoreUtility.getManagedObjectReference("domain-c7"));
        // An empty datastore name and an empty network list throw, unlike unknown names, which
        // give null or are skipped.
        assertThrows(DataStoreNotProvidedException.class, () -> CoreUtility.getdataStoreFromCluster(ops, "", resource));
        assertThrows(NetworkNotProvidedException.class,
                () -> CoreUtility.getNetworksFromCluster(ops, Collections.emptyList(), resource));
        ManagedObjectReference rootPool = CoreUtility.getManagedObjectReference("resgroup-17");
        assertThrows(ResourcePoolNotFoundException.class, () -> CoreUtility.checkRespourcePool("Missing", ops, rootPool));
        // A pool name that is not found throws, and so does a cluster reference passed as the root
        // pool.
        assertThrows(ResourcePoolNotFoundException.class,
                () -> CoreUtility.checkRespourcePool("Ops", ops, CoreUtility.getManagedObjectReference("domain-c7")));
        ops.close();
    }
}
