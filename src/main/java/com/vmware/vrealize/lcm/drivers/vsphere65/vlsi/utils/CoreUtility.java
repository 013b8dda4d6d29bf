/*
 * Static helpers over a vCenter connection that turn managed object ids and names into references
 * and stubs, find virtual machines, clusters, resource pools, datastores and networks, read VM
 * details, delete VMs and check install permissions. Resolution runs one way: the prefix of a moid
 * picks an EntityUtils.EntityType, that type picks a stub class and a reference, and the client
 * turns the reference into a stub whose getters call the server. Methods that take a VcServer open
 * their own VlsiOperations through VSphereDriverFactory, and most close it before returning; the
 * lookups that hand back a VirtualMachine stub leave it open, because the stub works through it.
 * VM searches read the inventory collector's map of VM info and build a stub only for the entry
 * that matches. Methods that take a VlsiOperations use the caller's connection, but deleteVM
 * closes it when it finishes.
 */
package com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils;

import com.vmware.unicorn.lcm.LcmProperties;
import com.vmware.unicorn.lcm.LcmSystemPropertiesHelper;
import com.vmware.unicorn.lcm.VcServer;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.Network;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.UserDirectory;
import com.vmware.vim.binding.vim.UserSearchResult;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.dvs.DistributedVirtualPortgroup;
import com.vmware.vim.binding.vim.fault.InvalidLocale;
import com.vmware.vim.binding.vim.fault.InvalidLogin;
import com.vmware.vim.binding.vim.fault.InvalidState;
import com.vmware.vim.binding.vim.fault.NotFound;
import com.vmware.vim.binding.vim.fault.VimFault;
import com.vmware.vim.binding.vim.vm.ConfigInfo;
import com.vmware.vim.binding.vim.vm.GuestInfo;
import com.vmware.vim.binding.vim.vm.Summary;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.binding.vmodl.query.InvalidProperty;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vrealize.lcm.common.exception.userinput.ClusterNotFoundException;
import com.vmware.vrealize.lcm.common.exception.userinput.DataStoreNotProvidedException;
import com.vmware.vrealize.lcm.common.exception.userinput.NetworkNotProvidedException;
import com.vmware.vrealize.lcm.common.exception.userinput.ResourcePoolNotFoundException;
import com.vmware.vrealize.lcm.common.exception.vcenter.GuestToolsNotRunningException;
import com.vmware.vrealize.lcm.common.exception.vcenter.InvalidEntityTypeException;
import com.vmware.vrealize.lcm.common.exception.vcenter.InvalidMoidException;
import com.vmware.vrealize.lcm.common.exception.vcenter.UserNotFoundException;
import com.vmware.vrealize.lcm.drivers.vsphere65.deploy.help.TaskHelper;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.VlsiOperations;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.dto.VirtualMachineInfo;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.guest.VsphereGuestOSOperation;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Every member is static, and the class keeps no state of its own beyond the logger, so each call
 * works only on the connection it is given or opens.
 */
public final class CoreUtility {

    private static final Log logger = LogFactory.getLog(CoreUtility.class);

    /**
     * Get the entity Type from MOID.
     *
     * @param moid
     * @return
     */
    public static EntityUtils.EntityType getObjectTypeFromManagedObjectId(String moid) throws InvalidMoidException {
        // The match is the longest description that prefixes the moid. Descriptions of lengths 2
        // and 5 that both prefix the moid give the 5-length one. A tie keeps the first in values()
        // order, because the test below uses a strict greater-than.
        int matchedLength = -1;
        EntityUtils.EntityType matchedEntityType = null;

        // A null moid throws NullPointerException at startsWith on the first pass. Prefixes are
        // compared case-sensitively.
        for (EntityUtils.EntityType entityType : EntityUtils.EntityType.values()) {
            if (moid.startsWith(entityType.getDescription())) {
                // description has overlapping substrings for different type of
                // entities
                // hence the longest matching description wins
                if (entityType.getDescription().length() > matchedLength) {
                    matchedLength = entityType.getDescription().length();
                    matchedEntityType = entityType;
                }

            }
        }
        if (matchedEntityType != null) {
            return matchedEntityType;
        }
        // Reached only when no description prefixes the moid. Every caller that infers a type from
        // an id, directly or through getManagedObjectReference, fails here for an unknown id.
        throw new InvalidMoidException("Invalid Moid: " + moid);

    }

    /**
     *
     * @param moid
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     */
    public static String getManagedObjectType(String moid) throws InvalidMoidException, InvalidEntityTypeException {
        // Turns the inferred entity type into the simple name of its stub class. That name is the
        // type string that getManagedObjectReference passes to VSphereDriverFactory.getMor.
        return VcEntityUtils.getEntityTypeClass(getObjectTypeFromManagedObjectId(moid)).getSimpleName();
    }

    /**
     *
     * @param moid
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     */
    public static ManagedObjectReference getManagedObjectReference(String moid)
            throws InvalidMoidException, InvalidEntityTypeException {
        // The reference's type comes from the moid prefix alone, so a reference built here always
        // matches the stub class chosen for the same moid.
        return VSphereDriverFactory.getMor(getManagedObjectType(moid), moid);
    }

    /**
     * Create a managed object stub from its managed object reference.
     *
     * @param client
     * @param moRef
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     */
    public static ManagedObject getManagedObjectFromMoRef(Client client, ManagedObjectReference moRef)
            throws InvalidMoidException, InvalidEntityTypeException {
        // A null reference gives a null stub rather than an exception, so callers that pass
        // optional references need to check the result.
        if (moRef == null) {
            return null;
        }

        logger.debug("moref value : " + moRef.getValue());
        // The stub class is chosen from the moid value's prefix, not from moRef.getType(). A
        // reference whose value has an unknown prefix throws InvalidMoidException, whatever its
        // declared type.
        EntityUtils.EntityType type = getObjectTypeFromManagedObjectId(moRef.getValue());
        return client.createStub(VcEntityUtils.getEntityTypeClass(type), moRef);
    }

    /**
     * Find the Managed Object entity for the provided physical entity name.
     *
     * @param operations
     * @param type
     * @param name
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     */
    public static ManagedObjectReference getMoRefFromNameAndType(VlsiOperations operations,
            EntityUtils.EntityType type, String name)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty {

        // Lists every entity of the type as references, then builds a stub per reference and reads
        // its name from the server. The cost grows with the size of the inventory.
        List<ManagedObjectReference> entityMORs = getMorFromType(operations, type);

        for (ManagedObjectReference entityMor : entityMORs) {
            ManagedObject obj = null;
            try {
                obj = getManagedObjectFromMoRef(operations.getVmodlClient(), entityMor);
                Class<? extends ManagedObject> claaz = VcEntityUtils.getEntityTypeClass(type);
                // Stubs whose class does not match the requested type are skipped rather than
                // cast.
                if (!claaz.isInstance(obj)) {
                    continue;
                }
                ManagedEntity ent = (ManagedEntity) claaz.cast(obj);
                // The name match ignores case, and the first match in server listing order is
                // returned. Two entities whose names differ only in case cannot be told apart
                // here. A null name argument never matches, and null comes back.
                if (!ent.getName().equalsIgnoreCase(name)) {
                    continue;
                }
                return entityMor;
            } catch (ManagedObjectNotFound e) {
                logger.error("Exception while proxy method call. Some object not found. Ignoring.", e);
            }
        }
        // Null means no entity of the type carries the name. Callers such as
        // checkPermissionsForInstall and getClusters treat it as not found.
        return null;
    }

    /**
     * Same scan as getMoRefFromNameAndType, but it keeps every case-insensitive name match in
     * server listing order. No match gives an empty list, not null.
     */
    public static List<ManagedObjectReference> getAllMoRefFromNameAndType(VlsiOperations operations,
            EntityUtils.EntityType type, String name)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty {
        List<ManagedObjectReference> allMors = new ArrayList<>();
        List<ManagedObjectReference> entityMORs = getMorFromType(operations, type);

        for (ManagedObjectReference entityMor : entityMORs) {
            ManagedObject obj = null;
            try {
                obj = getManagedObjectFromMoRef(operations.getVmodlClient(), entityMor);
                Class<? extends ManagedObject> claaz = VcEntityUtils.getEntityTypeClass(type);
                if (!claaz.isInstance(obj)) {
                    continue;
                }
                ManagedEntity ent = (ManagedEntity) claaz.cast(obj);
                if (!ent.getName().equalsIgnoreCase(name)) {
                    continue;
                }
                allMors.add(entityMor);
            } catch (ManagedObjectNotFound e) {
                logger.error("Exception while proxy method call. Some object not found. Ignoring.", e);
            }
        }
        return allMors;
    }

    /**
     * Get the Managed Object references for a type.
     *
     * @param operations
     * @param type
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     */
    public static List<ManagedObjectReference> getMorFromType(VlsiOperations operations, EntityUtils.EntityType type)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty {
        // Each moid from the server is converted by prefix inference, so one moid with an unknown
        // prefix throws and no list is returned. No moids gives an empty list.
        List<String> entityMoids = operations.queryEntityMoidsByType(type);
        List<ManagedObjectReference> entityMORs = new ArrayList<>();
        String entityMoid;
        for (Iterator<String> iterator = entityMoids.iterator(); iterator.hasNext();) {
            entityMoid = iterator.next();
            entityMORs.add(getManagedObjectReference(entityMoid));
        }

        return entityMORs;
    }

    /**
     *
     * @param vcserver
     * @param virtualMachineHostName
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     */
    public static boolean checkVMWithFQDNExists(VcServer vcserver, String virtualMachineHostName)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty, InvalidLocale,
            InvalidLogin, URISyntaxException {

        // Opens a fresh connection per call and closes it in the finally block, so the
        // VirtualMachine stub found here is never used after the check.
        VlsiOperations ops = VSphereDriverFactory.initConnection(vcserver);
        try {
            VirtualMachine virtualMachine = getVirtualMachineFromHostName(ops, virtualMachineHostName);
            if (virtualMachine == null) {
                return false;
            }
            return true;
        } finally {
            ops.close();
        }
    }

    /**
     *
     * @param vcserver
     * @param virtualMachineHostName
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     */
    public static VirtualMachine getVirtualMachineFromHostName(VcServer vcserver, String virtualMachineHostName)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty, InvalidLocale,
            InvalidLogin, URISyntaxException {
        // The connection opened here is not closed, because the VirtualMachine stub returned to
        // the caller needs it for any further getter calls.
        VlsiOperations ops = VSphereDriverFactory.initConnection(vcserver);
        return getVirtualMachineFromHostName(ops, virtualMachineHostName);

    }

    /**
     *
     * @param operations
     * @param virtualMachineHostName
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static VirtualMachine getVirtualMachineFromHostName(VlsiOperations operations, String virtualMachineHostName)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty {

        logger.info("VM search hostname : " + virtualMachineHostName);
        VirtualMachine virtualMachine = null;
        // The inventory collector returns every VM's info keyed by reference. Comparing that info
        // avoids building a stub for each VM; only the matching entry is turned into a stub.
        InventoryCollector inventoryCollector = VSphereDriverFactory.getInventoryCollector(operations);

        Map<ManagedObjectReference, VirtualMachineInfo> vmMap = inventoryCollector.collectVMObjects();
        Iterator<Map.Entry<ManagedObjectReference, VirtualMachineInfo>> vmIterator = vmMap.entrySet().iterator();
        while (vmIterator.hasNext()) {
            Map.Entry<ManagedObjectReference, VirtualMachineInfo> mobvmEntry = vmIterator.next();
            VirtualMachineInfo vmInfo = mobvmEntry.getValue();
            // The argument is the receiver, so a VM without a reported guest host name (null)
            // never matches, and a null argument throws NullPointerException. The first match in
            // map iteration order wins.
            if (virtualMachineHostName.equalsIgnoreCase(vmInfo.getGuestHostName())) {
                virtualMachine = (VirtualMachine) getManagedObjectFromMoRef(operations.getVmodlClient(), mobvmEntry
                        .getKey());
                // The stub's getName and getGuest calls go to the server again here, separate from
                // the collected info used for matching.
                logger.info(
                        "VM Name  : " + virtualMachine.getName() + " FQDN : " + virtualMachine.getGuest().getHostName());
                break;
            }
        }
        if (virtualMachine == null) {
            logger.info("Not able to find the VM with hostName : " + virtualMachineHostName);
        }
        return virtualMachine;
    }


    /**
     *
     * @param operations
     * @param virtualMachineIP
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static VirtualMachine getVirtualMachineFromIP(VlsiOperations operations, String virtualMachineIP)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty {

        logger.info("VM search ip : " + virtualMachineIP);
        VirtualMachine virtualMachine = null;
        // Same scan as the host-name lookup, but it matches the guest IP string that the collected
        // info reports. A VM with no reported guest IP never matches.
        InventoryCollector inventoryCollector = VSphereDriverFactory.getInventoryCollector(operations);

        Map<ManagedObjectReference, VirtualMachineInfo> vmMap = inventoryCollector.collectVMObjects();
        Iterator<Map.Entry<ManagedObjectReference, VirtualMachineInfo>> vmIterator = vmMap.entrySet().iterator();
        while (vmIterator.hasNext()) {
            Map.Entry<ManagedObjectReference, VirtualMachineInfo> mobvmEntry = vmIterator.next();
            VirtualMachineInfo vmInfo = mobvmEntry.getValue();
            // The comparison is one string against one string, so only the address that the info
            // reports for the VM can match, not other addresses the guest may have.
            if (virtualMachineIP.equalsIgnoreCase(vmInfo.getGuestIpAddress())) {
                virtualMachine = (VirtualMachine) getManagedObjectFromMoRef(operations.getVmodlClient(), mobvmEntry
                        .getKey());
                logger.info("VM Name  : " + virtualMachine.getName() + " IP address : "
                        + virtualMachine.getGuest().getIpAddress());
                break;
            }
        }
        if (virtualMachine == null) {
            logger.info("Not able to find the VM with IP address : " + virtualMachineIP);
        }
        return virtualMachine;
    }

    /**
     *
     * @param operations
     * @param virtualMachineName
     * @param IpAddress
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static VirtualMachine getVirtualMachineFromVMNameAndIP(VlsiOperations operations, String virtualMachineName,
            String IpAddress)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty {

        logger.info("VM search name : " + virtualMachineName);
        logger.info("VM search IpAddress  : " + IpAddress);
        VirtualMachine virtualMachine = null;
        InventoryCollector inventoryCollector = VSphereDriverFactory.getInventoryCollector(operations);

        Map<ManagedObjectReference, VirtualMachineInfo> vmMap = inventoryCollector.collectVMObjects();
        Iterator<Map.Entry<ManagedObjectReference, VirtualMachineInfo>> vmIterator = vmMap.entrySet().iterator();
        while (vmIterator.hasNext()) {
            Map.Entry<ManagedObjectReference, VirtualMachineInfo> mobvmEntry = vmIterator.next();
            VirtualMachineInfo vmInfo = mobvmEntry.getValue();
            // Both the VM name and the guest IP must match, each ignoring case. The first VM in
            // map order that meets both is returned. Unlike the single-field lookups, no message
            // is logged when nothing is found.
            if (virtualMachineName.equalsIgnoreCase(vmInfo.getName())
                    && IpAddress.equalsIgnoreCase(vmInfo.getGuestIpAddress())) {
                virtualMachine = (VirtualMachine) getManagedObjectFromMoRef(operations.getVmodlClient(), mobvmEntry
                        .getKey());
                logger.info("VM Name  : " + virtualMachine.getName() + " IP address : "
                        + virtualMachine.getGuest().getIpAddress());
                break;
            }
        }
        return virtualMachine;
    }

    /**
     *
     * @param operations
     * @param virtualMachineName
     * @param hostName
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static VirtualMachine getVirtualMachineFromVMNameAndHostName(VlsiOperations operations,
            String virtualMachineName, String hostName)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty {

        logger.info("VM search name : " + virtualMachineName);
        logger.info("VM search HostName  : " + hostName);
        VirtualMachine virtualMachine = null;
        InventoryCollector inventoryCollector = VSphereDriverFactory.getInventoryCollector(operations);

        Map<ManagedObjectReference, VirtualMachineInfo> vmMap = inventoryCollector.collectVMObjects();
        Iterator<Map.Entry<ManagedObjectReference, VirtualMachineInfo>> vmIterator = vmMap.entrySet().iterator();
        while (vmIterator.hasNext()) {
            Map.Entry<ManagedObjectReference, VirtualMachineInfo> mobvmEntry = vmIterator.next();
            VirtualMachineInfo vmInfo = mobvmEntry.getValue();
            // Both the VM name and the guest host name must match, ignoring case. A VM with a
            // matching name but no reported host name is passed over.
            if (virtualMachineName.equalsIgnoreCase(vmInfo.getName())
                    && hostName.equalsIgnoreCase(vmInfo.getGuestHostName())) {
                virtualMachine = (VirtualMachine) getManagedObjectFromMoRef(operations.getVmodlClient(), mobvmEntry
                        .getKey());
                logger.info(
                        "VM Name  : " + virtualMachine.getName() + " hostName : " + virtualMachine.getGuest()
                                .getHostName());
                break;
            }
        }
        return virtualMachine;
    }

    /**
     * get VM from Name.
     *
     * @return
     */
    public static VirtualMachine getVirtualMachineFromName(VlsiOperations operations, String virutalMachineName)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty {

        logger.info("VM search name : " + virutalMachineName);
        // Unlike the other VM lookups, this one lists VM moids and builds a stub per VM, then
        // reads each name from the server, rather than using the inventory collector.
        List<String> entityMoids = operations.queryEntityMoidsByType(EntityUtils.EntityType.VM);
        List<ManagedObjectReference> entityMORs = new ArrayList<>();
        String entityMoid;
        for (Iterator<String> iterator = entityMoids.iterator(); iterator.hasNext();) {
            entityMoid = iterator.next();
            entityMORs.add(getManagedObjectReference(entityMoid));
        }
        logger.info("entityMORs.size : " + entityMORs.size());
        for (ManagedObjectReference entityMor : entityMORs) {
            ManagedObject managedObject = null;
            try {
                managedObject = getManagedObjectFromMoRef(operations.getVmodlClient(), entityMor);
                Class<? extends ManagedObject> claaz = VcEntityUtils.getEntityTypeClass(EntityUtils.EntityType.VM);
                // A stub that is not a VirtualMachine is skipped before the cast below.
                if (!claaz.isInstance(managedObject) || null == managedObject || !(managedObject
                        instanceof VirtualMachine)) {
                    continue;
                }
                VirtualMachine virtualMachine = (VirtualMachine) managedObject;

                // The name comparison here is exact and case-sensitive, unlike the
                // case-insensitive inventory lookups. A VM called "Web01" is not found by a search
                // for "web01".
                if (!virtualMachine.getName().equals(virutalMachineName)) {
                    continue;
                } else {
                    logger.info("VM with name :" + virtualMachine.getName() + " found");
                    return virtualMachine;
                }
            } catch (ManagedObjectNotFound e) {
                logger.error("Exception while proxy method call. Some object not found. Ignoring.", e);
            }
        }
        return null;
    }

    /**
     *
     * @param server
     * @param virutalMachineName
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static VirtualMachine getVirtualMachineFromName(VcServer server, String virutalMachineName)
            throws InvalidLocale, InvalidLogin, URISyntaxException, InvalidMoidException, InvalidEntityTypeException,
            InvalidProperty {
        // The connection opened here stays open, because the returned stub depends on it.
        VlsiOperations operations = VSphereDriverFactory.initConnection(server);
        return getVirtualMachineFromName(operations, virutalMachineName);
    }

    /**
     *
     * @param resourcePool
     * @param operations
     * @param rpMor
     * @return
     * @throws ResourcePoolNotFoundException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     */
    public static ManagedObjectReference checkRespourcePool(String resourcePool, VlsiOperations operations,
            ManagedObjectReference rpMor)
            throws ResourcePoolNotFoundException, InvalidMoidException, InvalidEntityTypeException {
        ManagedObjectReference resPoolResult = null;

        // If the MOr for cluster is For ResourcePool
        if (rpMor != null && rpMor.getType().equals("ResourcePool")) {
            if (resourcePool != null && !resourcePool.isEmpty()) {
                logger.info("Searching the resourcePool provided :" + resourcePool);
                ResourcePool rpCluster = (ResourcePool) getManagedObjectFromMoRef(operations.getVmodlClient(), rpMor);
                // Only the direct child pools of rpMor are searched, not deeper descendants. The
                // name match is exact and case-sensitive. With children named "Dev" and "Prod", a
                // request for "Prod" returns the second child's reference.
                ManagedObjectReference[] resPools = rpCluster.getResourcePool();
                for (ManagedObjectReference resPool : resPools) {
                    ResourcePool rp = (ResourcePool) getManagedObjectFromMoRef(operations.getVmodlClient(),
                            resPool);
                    // Only the name read is guarded; building the stub above is outside the try,
                    // so an unknown moid prefix on a child pool still throws.
                    try {
                        if (resourcePool.equals(rp.getName())) {
                            logger.info("Found the resourcePool provided.Setting it up");
                            resPoolResult = resPool;
                            break;
                        }
                    } catch (ManagedObjectNotFound e) {
                        logger.error("Exception while proxy method call. Some object not found. Ignoring.", e);
                    }
                }
                // A name was given but no child pool carries it, so the method throws rather than
                // falling back to rpMor.
                if (resPoolResult == null) {
                    throw new ResourcePoolNotFoundException(
                            "ReourcePool: " + resourcePool + " ,associated with host/cluster not found");
                } else {
                    return resPoolResult;
                }
            } else {
                // A null or empty name selects rpMor itself as the pool.
                logger.info("ResourcePool not provided. Using the default" + rpMor.getValue());
                resPoolResult = rpMor;
                return resPoolResult;
            }
        } else {
            throw new ResourcePoolNotFoundException(
                    "ReourcePool: " + resourcePool + " ,associated with host/cluster not found");
        }

    }

    public static void waitForCompletion(int waitTime) {
        try {
            logger.info("[waitForCompletion] - Waiting for service to get initialized");
            // The argument is in minutes: 5 gives 5 * 60 * 1000 = 300000 ms of sleep. The product
            // is computed in int before Thread.sleep widens it to long.
            Thread.sleep(waitTime * 60 * 1000);
        } catch (InterruptedException e) {
            // Interruption is logged and the interrupt flag restored for the caller.
            logger.info("Thread inturrupted", e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A simple routine to query for tools status.
     *
     * @param vm
     *            - managed object for vm
     *
     */
    public static void checkToolsStatus(VirtualMachine vm) throws GuestToolsNotRunningException, NumberFormatException,
            IOException {
        // Retry counter
        int retryCount = 5;

        // Default waitTime 5 mins
        int waitTime = 5;

        // Ensure that the VM tools are running
        while (retryCount > 0) {
            // Each pass reads the tools status from the server again, so the value can change
            // between the five checks.
            String toolStatus = vm.getGuest().getToolsRunningStatus();
            if ((toolStatus != null) && (toolStatus.equals(GuestInfo.ToolsRunningStatus.guestToolsRunning.toString()))) {
                logger.info("GuestTools running for VM: " + vm.getName() + ". Exiting deploy");
                // Even when the tools are found running, the method still waits one more interval
                // before it returns.
                waitForCompletion(waitTime);
                break;
            }
            logger.info(
                    "GuestTools status for VM: " + vm.getName() + ": " + toolStatus + ". Sleeping for :" + waitTime
                            + " mins");
            waitForCompletion(waitTime);
            // Never running: five checks, each followed by a 5-minute wait, about 25 minutes in
            // all, leaving the counter at 0. Running on the third check: the counter is still 3 at
            // the break, so no exception is thrown.
            retryCount--;
        }
        // Only an exhausted counter leads here. A break on the fifth and last check leaves the
        // counter at 1, so that case still succeeds.
        if (retryCount < 1) {
            throw new GuestToolsNotRunningException("Error while checking the tools Status for VM: " + vm.getName());
        }
    }

    /**
     *
     * @param vc
     * @param vmName
     * @param ip
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static boolean isDeployed(VcServer vc, String vmName, String ip) throws InvalidLocale, InvalidLogin,
            URISyntaxException, InvalidMoidException, InvalidEntityTypeException, InvalidProperty {
        VlsiOperations ops = null;
        try {
            logger.info("Checking if the vm deploy task was successful");
            // The connection is closed in the finally block in every case, including when the
            // lookup throws.
            ops = VSphereDriverFactory.initConnection(vc);
            VirtualMachine vm = getVirtualMachineFromVMNameAndIP(ops, vmName, ip);
            // The found VM's name and IP are checked again through live stub calls, exactly and
            // case-sensitively, after the case-insensitive inventory match. A guest that reports
            // no IP at that moment would throw NullPointerException here.
            if (vm != null && vm.getName().equals(vmName) && vm.getGuest().getIpAddress().equals(ip)) {
                logger.info("Found the vm deployed with name : " + vmName + "and ip: " + ip);
                logger.info("Returning true from  isDeployed()");
                return true;
            }
            return false;
        } finally {
            if (ops != null) {
                ops.close();
            }
        }
    }

    /**
     *
     * @param ops
     * @param vmName
     * @param clusterName
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws VimFault
     * @throws InvalidProperty
     */
    public static boolean deleteVM(VlsiOperations ops, String vmName, String clusterName)
            throws InvalidMoidException, InvalidEntityTypeException, VimFault, InvalidProperty {

        boolean result = false;
        try {
            // The lookup needs the VM name and its cluster name to match; a same-named VM in
            // another cluster is not touched.
            VirtualMachine vm = getVirtualMachineFromNameAndCluster(ops, vmName, clusterName);
            if (vm != null) {
                logger.info("Going to poweroff vm: " + vmName);
                // Destroy is tried only when power-off reports success. A failed power-off leaves
                // the VM in place and the method returns false.
                result = VsphereGuestOSOperation.powerOffVM(ops, vm);
                if (result) {
                    // Reset so that a destroy call that throws leaves false as the result rather
                    // than the earlier power-off success.
                    result = false;
                    logger.info("Going to delete vm: " + vmName);
                    ManagedObjectReference taskMOR = vm.destroy();
                    Task task = (Task) getManagedObjectFromMoRef(ops.getVmodlClient(), taskMOR);
                    // The destroy call returns a task reference that is turned into a Task stub,
                    // and TaskHelper.checkTaskStatus, given 10000L, supplies the final result.
                    result = TaskHelper.checkTaskStatus(task, 10000L);
                }
            } else {
                logger.info("Couldn't find vm " + vmName + " for deletion in cluster: " + clusterName);
            }
        } finally {
            // The connection passed in is closed here whatever the outcome, so a caller must not
            // use that VlsiOperations after this call.
            if (ops != null) {
                ops.close();
            }
        }
        return result;

    }

    /**
     *
     * @param ops
     * @param virutalMachineName
     * @param clusterName
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static VirtualMachine getVirtualMachineFromNameAndCluster(VlsiOperations ops, String virutalMachineName,
            String clusterName)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty {

        logger.info("VM search name : " + virutalMachineName + " and Cluster is :" + clusterName);
        boolean vmFound = false;
        VirtualMachine virtualMachine = null;
        InventoryCollector inventoryCollector = VSphereDriverFactory.getInventoryCollector(ops);

        Map<ManagedObjectReference, VirtualMachineInfo> vmMap = inventoryCollector.collectVMObjects();
        Iterator<Map.Entry<ManagedObjectReference, VirtualMachineInfo>> vmIterator = vmMap.entrySet().iterator();
        while (vmIterator.hasNext()) {
            Map.Entry<ManagedObjectReference, VirtualMachineInfo> mobvmEntry = vmIterator.next();
            VirtualMachineInfo vmInfo = mobvmEntry.getValue();
            // The name test ignores case. Every VM with a matching name is checked in turn, so
            // same-named VMs in different clusters are told apart by the cluster test below.
            if (virutalMachineName.equalsIgnoreCase(vmInfo.getName())) {
                virtualMachine = (VirtualMachine) getManagedObjectFromMoRef(ops.getVmodlClient(), mobvmEntry.getKey());
                // The VM's resource pool is read from the server, and the pool's owner reference
                // gives the compute resource that holds it.
                ManagedObjectReference rp = virtualMachine.getResourcePool();
                ResourcePool pool = (ResourcePool) getManagedObjectFromMoRef(ops.getVmodlClient(), rp);
                // The owner of the VM's resource pool is taken to be its cluster; a VM whose pool is
                // owned by a standalone ComputeResource is skipped.
                String clusterMoid = pool.getOwner().getValue();

                // The owner's moid is resolved again by prefix inference, so the stub's class, and
                // with it the instanceof test below, follows the moid prefix.
                ManagedEntity cluster = (ManagedEntity) getManagedObjectFromMoRef(
                        ops.getVmodlClient(),
                        getManagedObjectReference(clusterMoid));
                if (cluster instanceof ClusterComputeResource && cluster.getName().equalsIgnoreCase(clusterName)) {
                    vmFound = true;
                    break;
                }
            }
        }
        // The flag, not the variable, decides the result. When a VM name matches but its cluster
        // does not, the variable still holds that VM's stub, yet null is returned.
        if (vmFound) {
            logger.info("VM Name  : " + virutalMachineName + " found for cluster: " + clusterName);
            return virtualMachine;
        } else {
            logger.info("VM Name  : " + virutalMachineName + " NOT found for cluster: " + clusterName);
            return null;
        }

    }

    /**
     *
     * @param vc
     * @param virutalMachineName
     * @param clusterName
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static VirtualMachine getVirtualMachineFromNameAndCluster(VcServer vc, String virutalMachineName,
            String clusterName)
            throws InvalidLocale, InvalidLogin, URISyntaxException, InvalidMoidException, InvalidEntityTypeException,
            InvalidProperty {
        VlsiOperations ops = null;
        VirtualMachine vm = null;
        try {
            // Returns null if no VM with that name is found in the named cluster.
            ops = VSphereDriverFactory.initConnection(vc);
            vm = getVirtualMachineFromNameAndCluster(ops, virutalMachineName, clusterName);
        } finally {
            // The returned stub works through this connection, so it stays open while a VM is
            // returned, as with the other server-based lookups that return a stub.
            if (ops != null && vm == null) {
                ops.close();
            }
        }
        return vm;
    }

    /**
     *
     * @param vc
     * @param vmName
     * @param clusterName
     * @return
     * @throws URISyntaxException
     * @throws VimFault
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static boolean deleteVM(VcServer vc, String vmName, String clusterName)
            throws URISyntaxException, VimFault, InvalidMoidException, InvalidEntityTypeException, InvalidProperty {

        // Ownership of this connection passes to deleteVM(ops, ...), which closes it in its
        // finally block.
        VlsiOperations ops = VSphereDriverFactory.initConnection(vc);
        return deleteVM(ops, vmName, clusterName);

    }

    /**
     *
     * @param vcServerList
     * @param hostname
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static VcServer getVMsVcenter(List<VcServer> vcServerList, String hostname)
            throws InvalidLocale, InvalidLogin, URISyntaxException, InvalidMoidException, InvalidEntityTypeException,
            InvalidProperty {

        // Servers are tried in list order, and the first whose inventory has a VM with this guest
        // host name is returned. An empty list or no match gives null.
        for (VcServer vc : vcServerList) {
            VlsiOperations ops = VSphereDriverFactory.initConnection(vc);
            VirtualMachine vm;
            try {
                vm = getVirtualMachineFromHostName(ops, hostname);
            } finally {
                // Closed before the null check, also when the lookup throws.
                ops.close();
            }
            if (vm != null) {
                return vc;
            }
        }
        return null;
    }

    /**
     *
     * @param vcServerList
     * @param hostname
     * @param propertyNameMap
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static HashMap<String, String> getVMInfoFromHostName(List<VcServer> vcServerList, String hostname,
            Map<String, String> propertyNameMap)
            throws InvalidLocale, InvalidLogin, URISyntaxException, InvalidMoidException, InvalidEntityTypeException,
            InvalidProperty {
        HashMap<String, String> importparams = new HashMap<>();
        for (VcServer vc : vcServerList) {
            // Each per-server call returns an empty map when the VM is absent there, so the first
            // non-empty result ends the loop. Later servers are never contacted once a match is
            // found.
            importparams.putAll(getVMInfoFromHostName(vc, hostname, propertyNameMap));
            if (importparams.size() != 0) {
                return importparams;
            }
        }
        // An empty server list, or no server holding the VM, gives an empty map, never null.
        return importparams;
    }

    /**
     *
     * @param vcServerList
     * @param ip
     * @param propertyNameMap
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static HashMap<String, String> getVMInfoFromIp(List<VcServer> vcServerList, String ip,
            Map<String, String> propertyNameMap)
            throws InvalidLocale, InvalidLogin, URISyntaxException, InvalidMoidException, InvalidEntityTypeException,
            InvalidProperty {
        HashMap<String, String> importparams = new HashMap<>();
        for (VcServer vc : vcServerList) {
            // Same server order and first-match rule as the host-name variant, matched on guest IP
            // instead.
            importparams.putAll(getVMInfoFromIp(vc, ip, propertyNameMap));
            if (importparams.size() != 0) {
                return importparams;
            }
        }
        return importparams;
    }

    /**
     * Returns information about the VM given the hostname of that VM.
     *
     * @param vc
     * @param hostname
     * @param propertyNameMap
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static HashMap<String, String> getVMInfoFromHostName(VcServer vc, String hostname,
            Map<String, String> propertyNameMap)
            throws InvalidLocale, InvalidLogin, URISyntaxException, InvalidMoidException, InvalidEntityTypeException,
            InvalidProperty {
        HashMap<String, String> importparams = new HashMap<>();

        VlsiOperations ops = VSphereDriverFactory.initConnection(vc);
        try {
            VirtualMachine vm = getVirtualMachineFromHostName(ops, hostname);

            if (vm != null) {
                // The info map is replaced by getVMInfo's result, then the vCenter name, user name
                // and password from the VcServer are added under fixed keys. Those three keys
                // overwrite any OVF property of the same name.
                importparams = getVMInfo(ops, vm, propertyNameMap);
                importparams.put("vCenterHost", vc.getName());
                importparams.put("userName", vc.getVcServerUsername());
                importparams.put("password", vc.getVcServerPassword());
            }
        } finally {
            // Closed in the finally block, so the connection is also released when the lookup or
            // getVMInfo throws.
            ops.close();
        }

        return importparams;
    }

    /**
     *
     * @param vc
     * @param ip
     * @param propertyNameMap
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static HashMap<String, String> getVMInfoFromIp(VcServer vc, String ip, Map<String, String> propertyNameMap)
            throws InvalidLocale, InvalidLogin, URISyntaxException, InvalidMoidException, InvalidEntityTypeException,
            InvalidProperty {
        HashMap<String, String> importparams = new HashMap<>();

        VlsiOperations ops = VSphereDriverFactory.initConnection(vc);
        try {
            VirtualMachine vm = getVirtualMachineFromIP(ops, ip);

            if (vm != null) {
                // Same steps as the host-name variant: VM details first, then the three vCenter
                // entries, only when a VM was found; otherwise an empty map comes back.
                importparams = getVMInfo(ops, vm, propertyNameMap);
                importparams.put("vCenterHost", vc.getName());
                importparams.put("userName", vc.getVcServerUsername());
                importparams.put("password", vc.getVcServerPassword());
            }
        } finally {
            ops.close();
        }

        return importparams;
    }

    /**
     *
     * @param ops
     * @param vm
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     */
    public static HashMap<String, String> getVMInfo(VlsiOperations ops, VirtualMachine vm,
            Map<String, String> propertyNameMap)
            throws InvalidMoidException, InvalidEntityTypeException {
        // Set only for a VM with product info; the OVF property merge below runs only then.
        String productName = null;
        HashMap<String, String> map = new HashMap<>();
        // Product, guest OS, CPU and memory entries are added only when the summary, its config
        // and its product are all present. getNumCpu and getMemorySizeMB are then assumed
        // non-null.
        Summary summary = vm.getSummary();
        map.put("name", vm.getName());
        if (summary != null && summary.getConfig() != null && summary.getConfig().getProduct() != null) {
            productName = summary.getConfig().getProduct().getName();
            map.put("productName", productName);
            map.put("productVersion", summary.getConfig().getProduct().getFullVersion());
            map.put("guestFullName", summary.getConfig().getGuestFullName());
            map.put("cpu", summary.getConfig().getNumCpu().toString());
            map.put("memoryInMb", summary.getConfig().getMemorySizeMB().toString());
        }
        // Guest IP and host name are copied only when guest info exists, and each may still be
        // null in the map.
        if (vm.getGuest() != null) {
            map.put("ipAddress", vm.getGuest().getIpAddress());
            map.put("hostname", vm.getGuest().getHostName());
        }
        // Power state, ESX host and storage are read on every call, so a VM with no runtime info
        // or no datastore URL makes this method throw.
        map.put("powerState", vm.getRuntime().getPowerState().toString());
        map.put("esxHost", getEsxHost(ops, vm));
        map.put("storage", CoreUtility.getDataStore(vm));
        Document document = null;
        try {
            // When the server raises InvalidState for the OVF environment, it is logged and
            // document stays null. Network and OVF property entries are then left out, but the map
            // built so far is still returned.
            String ovfResponse = vm.extractOvfEnvironment();
            document = ProductOvfResponseUtil.parseResponse(ovfResponse);
        } catch (InvalidState e) {
            logger.error("Exception while fetching ovf parameters", e);
        }

        if (document != null) {
            map.put("network", ProductOvfResponseUtil.getNetworkAdapter(document));
            if (propertyNameMap != null) {
                // OVF properties are merged only when a property-name map was given and product
                // info was found earlier. putAll overwrites any existing key of the same name,
                // such as "name" or "cpu".
                if (productName != null) {
                    map.putAll(ProductOvfResponseUtil.getOvfProperties(document, productName, propertyNameMap));
                }
            }
        }
        return map;
    }

    /**
     *
     * @param vm
     * @return
     */
    private static String getDataStore(VirtualMachine vm) {
        // Only the first datastore URL entry is reported, so a VM spread over several datastores
        // shows one name. An empty array throws ArrayIndexOutOfBoundsException.
        ConfigInfo info = vm.getConfig();
        return info.getDatastoreUrl()[0].getName();
    }

    /**
     *
     * @param ops
     * @param vm
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     */
    private static String getEsxHost(VlsiOperations ops, VirtualMachine vm)
            throws InvalidMoidException, InvalidEntityTypeException {
        // The runtime host reference is resolved by moid prefix and cast to HostSystem; the
        // returned name is the host's inventory name.
        ManagedObject esxhostMO = getManagedObjectFromMoRef(ops.getVmodlClient(), vm.getRuntime()
                .getHost());
        HostSystem esxhost = (HostSystem) esxhostMO;
        return esxhost.getName();
    }

    /**
     * Method to check if a user has sufficient privileges to install product.
     *
     * @param vc
     * @param deployDestination
     * @param isCluster
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws NotFound
     * @throws UserNotFoundException
     * @throws InvalidProperty
     * @throws IOException
     * @throws ClusterNotFoundException
     */
    public static boolean checkPermissionsForInstall(VcServer vc, String deployDestination, boolean isCluster)
            throws InvalidLocale, InvalidLogin, URISyntaxException, InvalidMoidException, InvalidEntityTypeException,
            NotFound, UserNotFoundException, InvalidProperty, IOException, ClusterNotFoundException {
        boolean granted = false;
        VlsiOperations ops = VSphereDriverFactory.initConnection(vc);
        ManagedObjectReference destination;
        // The flag picks between a cluster and a standalone compute resource as the named
        // destination, matched by name ignoring case.
        if (isCluster) {
            destination = getMoRefFromNameAndType(ops, EntityUtils.EntityType.CLUSTER_COMPUTE_RESOURCE,
                    deployDestination);
        } else {
            destination = getMoRefFromNameAndType(ops, EntityUtils.EntityType.COMPUTE_RESOURCE,
                    deployDestination);
        }
        // A missing destination closes the connection and throws ClusterNotFoundException, even
        // when a standalone compute resource was sought.
        if (destination == null) {
            ops.close();
            throw new ClusterNotFoundException();
        }
        // The role check comes first; the individual privilege check runs only when it fails, so a
        // user who has the role never has the privilege list read.
        granted = checkAdminRole(ops, vc.getVcServerUsername(), destination);
        if (!granted) {
            granted = checkIndividualPrivileges(ops, destination);
        }
        ops.close();
        return granted;
    }

    /**
     *
     * @param ops
     * @param destination
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws IOException
     */
    private static boolean checkIndividualPrivileges(VlsiOperations ops, ManagedObjectReference destination)
            throws InvalidMoidException, InvalidEntityTypeException, IOException {
        SessionManager sessionmgr = ops.getVmodlClient().createStub(SessionManager.class,
                ops.getSic().getSessionManager());
        // The required privilege ids come from an LCM property as one comma-separated string.
        // Split does not trim, so "A, B" yields "A" and " B".
        String requiredprivileges = LcmSystemPropertiesHelper.getInstance()
                .getLcmProperty(LcmProperties.LCM_REQUIRED_VC_PRIVILEGES);
        String[] privileges = requiredprivileges.split(",");
        AuthorizationManager mgr = getAuthorizationManager(ops);
        // The server answers with one boolean per requested privilege, in request order, for the
        // current session's user on the destination entity.
        boolean[] hasAllPrivileges =
                mgr.hasPrivilegeOnEntity(destination, sessionmgr.getCurrentSession().getKey(), privileges);
        // Any single false answer makes the result false. For "A,B,C" with answers true, false,
        // true, the method logs and returns false.
        for (boolean hasPriv : hasAllPrivileges) {
            if (!hasPriv) {
                logger.error("One or more of the required privileges are missing");
                ops.close();
                return false;
            }
        }
        ops.close();
        return true;
    }

    /**
     *
     * @param ops
     * @param username
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws NotFound
     * @throws UserNotFoundException 
     */
    private static String convertToPrincipal(VlsiOperations ops, String username)
            throws InvalidMoidException, InvalidEntityTypeException, NotFound, UserNotFoundException {

        String principal = null;
        String searchString;
        // A name such as "svc@corp" splits into "svc", the search string, and "corp", the domain.
        // Parts after a second "@" are ignored.
        String[] user = username.split("@");
        ManagedObjectReference userdirMOR = ops.getSic().getUserDirectory();
        ManagedObject userdirMO = getManagedObjectFromMoRef(ops.getVmodlClient(), userdirMOR);
        UserDirectory userdirectory = (UserDirectory) userdirMO;
        searchString = user[0];
        UserSearchResult[] users = new UserSearchResult[1];
        try {
             // The vSphere call asks for users only, not groups, with a non-exact match on the
             // search string, so partial name matches can also come back.
             users = userdirectory.retrieveUserGroups(user[1], searchString, null, null, false, true, false);
        } catch (Exception e) {
            logger.info("user " + username + " doesnt have permission to retrieve users/groups info");
            return null;
        }
        if (users != null && users.length > 0) {
            // Fetch First principal
            principal = users[0].getPrincipal();
        }
        if (principal == null) {
            // A search that succeeds but returns nothing throws UserNotFoundException.
            throw new UserNotFoundException("Excception while checking user details");
        }
        return principal;
    }

    /**
     *
     * @param ops
     * @param username
     * @param destination
     * @return
     * @throws NotFound
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws UserNotFoundException 
     */
    public static boolean checkAdminRole(VlsiOperations ops, String username, ManagedObjectReference destination)
            throws NotFound, InvalidMoidException, InvalidEntityTypeException, UserNotFoundException {
        boolean result = false;
        // Convert the username to vsphere local format
        if (username.contains("@")) {
            // Only names that contain "@" are converted; other names are compared as given.
            username = convertToPrincipal(ops, username);
        }
        AuthorizationManager mgr = getAuthorizationManager(ops);
        // The second argument asks for inherited permissions as well, so a role granted on a
        // parent entity also counts for the destination.
        AuthorizationManager.Permission[] permision = mgr.retrieveEntityPermissions(destination, true);
        for (AuthorizationManager.Permission perm : permision) {
            String user = getuserName(perm.getPrincipal());
            // A permission matches only when the part of its principal after the backslash equals
            // the username, ignoring case, and its role id is -1. A matching user with any other
            // role id does not count.
            if (user != null && !user.isEmpty() && user.equalsIgnoreCase(username) && perm.getRoleId() == -1) {
                result = true;
                break;
            }
        }
        if (result) {
            logger.info("Admin role present for the user : " + username);
        } else {
            logger.info("Admin role NOT present for the user. Check specific privileges");
        }
        return result;
    }

    /**
     *
     * @param principal
     * @return
     */
    private static String getuserName(String principal) {
        // The pattern is one literal backslash. "DOMAIN\\name" yields "name", and a principal with
        // no backslash throws ArrayIndexOutOfBoundsException.
        String[] user = principal.split("\\\\");
        return user[1];
    }

    /**
     *
     * @param ops
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     */
    public static AuthorizationManager getAuthorizationManager(VlsiOperations ops)
            throws InvalidMoidException, InvalidEntityTypeException {
        // The authorization manager's reference comes from the connection's service content and is
        // turned into a stub by moid prefix, like any other entity.
        ManagedObjectReference authManagerMor = ops.getSic().getAuthorizationManager();
        ManagedObject authManagerMo = getManagedObjectFromMoRef(ops.getVmodlClient(), authManagerMor);
        return (AuthorizationManager) authManagerMo;
    }

    public static boolean checkNetwork(VcServer vcserver, String network)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidLocale,
            InvalidLogin, URISyntaxException, InvalidProperty {

        boolean status = false;
        VlsiOperations ops = VSphereDriverFactory.initConnection(vcserver);
        try {
            // The lookup already matches the name case-insensitively; the checks below confirm the
            // object kind and name again.
            ManagedObjectReference networkMOR = getMoRefFromNameAndType(ops, EntityUtils.EntityType.NETWORK, network);
            if (networkMOR == null) {
                status = false;
            } else {
                // Only the standard network and distributed portgroup reference types can set the
                // status to true; any other type leaves it false.
                if (networkMOR.getType().equalsIgnoreCase("network")) {
                    Network netObject = (Network) getManagedObjectFromMoRef(ops.getVmodlClient(),
                            networkMOR);
                    if (netObject != null && netObject.getName().equalsIgnoreCase(network)) {
                        status = true;
                    }
                } else if (networkMOR.getType().equalsIgnoreCase("DistributedVirtualPortgroup")) {
                    DistributedVirtualPortgroup dvPortObject = (DistributedVirtualPortgroup) getManagedObjectFromMoRef(ops
                            .getVmodlClient(),
                            networkMOR);
                    if (dvPortObject != null && dvPortObject.getName().equalsIgnoreCase(network)) {
                        status = true;
                    }
                }
            }
        } finally {
            ops.close();
        }
        return status;
    }

    /**
     *
     * @param vcserver
     * @param datastore
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static Long checkDataStoreDiskAvailable(VcServer vcserver, String datastore)
            throws InvalidLocale, InvalidLogin, URISyntaxException, InvalidMoidException, InvalidEntityTypeException,
            InvalidProperty {
        Long spaceAvailable = null;
        VlsiOperations ops = VSphereDriverFactory.initConnection(vcserver);
        // The datastore is found by name ignoring case. When none is found, null is returned, not
        // zero.
        ManagedObjectReference dsMOR = getMoRefFromNameAndType(ops, EntityUtils.EntityType.DATASTORE, datastore);
        if (dsMOR != null) {
            Datastore datastoreObject = (Datastore) getManagedObjectFromMoRef(ops.getVmodlClient(),
                    dsMOR);
            // bytes to MB
            spaceAvailable = datastoreObject.getSummary().getFreeSpace() / 1048576L;
            logger.info("Free space available for datastore: " + datastore + " :" + spaceAvailable);
        }
        ops.close();
        return spaceAvailable;
    }

    /**
     *
     * @param vcServer
     * @param dc
     * @param cluster
     * @return
     * @throws InvalidLocale
     * @throws InvalidLogin
     * @throws URISyntaxException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static ManagedObjectReference getClusters(VcServer vcServer, String dc, String cluster)
            throws InvalidLocale, InvalidLogin, URISyntaxException, InvalidMoidException, InvalidEntityTypeException,
            InvalidProperty {
        // The cluster reference is a plain value rather than a stub, so the connection can be
        // closed here before the reference is returned.
        VlsiOperations ops = VSphereDriverFactory.initConnection(vcServer);
        ManagedObjectReference clusterMOR;
        try {
            clusterMOR = getClusters(ops, dc, cluster);
        } finally {
            ops.close();
        }
        return clusterMOR;
    }

    /**
     *
     * @param ops
     * @param dc
     * @param cluster
     * @return
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     * @throws InvalidProperty
     */
    public static ManagedObjectReference getClusters(VlsiOperations ops, String dc, String cluster)
            throws InvalidMoidException, InvalidEntityTypeException, InvalidProperty {

        ManagedObjectReference clusterMOR = null;
        // An unknown datacenter gives a null reference, and no cluster is found.
        ManagedObjectReference ref = getMoRefFromNameAndType(ops, EntityUtils.EntityType.DATACENTER,
                dc);
        if (ref == null) {
            return clusterMOR;
        }
        ManagedObject mo = getManagedObjectFromMoRef(ops.getVmodlClient(), ref);
        Datacenter dcenter = (Datacenter) mo;

        // Only the direct children of the datacenter's host folder are examined. A cluster placed
        // inside a subfolder of that folder is not found, and null is returned.
        ManagedObjectReference hostMOR = dcenter.getHostFolder();

        Folder folder = (Folder) getManagedObjectFromMoRef(ops.getVmodlClient(), hostMOR);

        ManagedObjectReference[] clusterAndFolder = folder.getChildEntity();

        for (ManagedObjectReference mor : clusterAndFolder) {
            // Children of other types, such as folders or standalone compute resources, are
            // skipped before any stub is built.
            if (mor.getType().equalsIgnoreCase("ClusterComputeResource")) {

                ManagedObject clusterMO = getManagedObjectFromMoRef(ops.getVmodlClient(), mor);

                ClusterComputeResource clusterObject = (ClusterComputeResource) clusterMO;
                // The cluster name is matched ignoring case, and the first match in child order is
                // returned at once.
                if (clusterObject.getName().equalsIgnoreCase(cluster)) {
                    System.out.println("Found the cluster in the Datacenter");
                    clusterMOR = mor;
                    return clusterMOR;
                }
            }
        }
        return clusterMOR;
    }

    /**
     *
     * @param operations
     * @param dataStore
     * @param clusterResource
     * @return
     * @throws DataStoreNotProvidedException
     * @throws InvalidMoidException
     * @throws InvalidEntityTypeException
     */
    public static ManagedObjectReference getdataStoreFromCluster(VlsiOperations operations, String dataStore,
            ComputeResource clusterResource)
            throws DataStoreNotProvidedException, InvalidMoidException, InvalidEntityTypeException {
        ManagedObjectReference dsMOR = null;
        // A null or empty datastore name throws before any server call. A name matching none of
        // the compute resource's datastores returns null.
        if (dataStore == null || dataStore.isEmpty()) {
            throw new DataStoreNotProvidedException("DataStore not provided");
        } else {
            ManagedObjectReference[] datastoreMORs = clusterResource.getDatastore();
            for (ManagedObjectReference mor : datastoreMORs) {
                ManagedObject dsMO = getManagedObjectFromMoRef(operations.getVmodlClient(), mor);
                Datastore ds = (Datastore) dsMO;
                // The datastore name match ignores case, and the first match among the compute
                // resource's datastores wins.
                if (ds.getName().equalsIgnoreCase(dataStore)) {
                    logger.info("Datastore found for DC and cluster: " + ds.getName());
                    dsMOR = mor;
                    break;
                }
            }
        }
        return dsMOR;
    }

    public static List<ManagedObjectReference> getNetworksFromCluster(VlsiOperations operations,
            List<String> destNetwork, ComputeResource clusterResource)
            throws InvalidMoidException, InvalidEntityTypeException, NetworkNotProvidedException {

        List<ManagedObjectReference> destNetworkMORList = new ArrayList<>();

        // A null or empty list of names throws before any server call.
        if (destNetwork == null || destNetwork.size() == 0) {
            throw new NetworkNotProvidedException("No destination network provided");
        } else {
            ManagedObjectReference[] networkMORsFromCluster = clusterResource.getNetwork();
            Map<String, ManagedObjectReference> networksMap = new HashMap<>();
            // The cluster's standard networks and distributed portgroups are mapped by name; other
            // reference types are skipped. Two networks with the same name keep only the later
            // reference.
            for (ManagedObjectReference networkFromCluster : networkMORsFromCluster) {
                if (networkFromCluster.getType().equalsIgnoreCase("network")) {
                    Network netObject = (Network) getManagedObjectFromMoRef(operations.getVmodlClient(),
                            networkFromCluster);
                    networksMap.put(netObject.getName(), networkFromCluster);

                } else if (networkFromCluster.getType().equalsIgnoreCase("DistributedVirtualPortgroup")) {
                    DistributedVirtualPortgroup dvPortObject = (DistributedVirtualPortgroup) getManagedObjectFromMoRef(
                            operations.getVmodlClient(),
                            networkFromCluster);
                    networksMap.put(dvPortObject.getName(), networkFromCluster);

                }
            }
            for (String destNetworkProvided : destNetwork) {
                // Lookup here is exact and case-sensitive, unlike checkNetwork. Names that are not
                // found are dropped silently, the result follows the order of destNetwork, and a
                // name listed twice is added twice.
                if (networksMap.containsKey(destNetworkProvided)) {
                    destNetworkMORList.add(networksMap.get(destNetworkProvided));
                }
            }
        }
        return destNetworkMORList;

    }
}
