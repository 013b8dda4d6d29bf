// Stand-in for the lifecycle driver library's map from inventory entity kinds to the client library's managed-object interfaces.
package com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils;

import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.Network;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.UserDirectory;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.dvs.DistributedVirtualPortgroup;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vrealize.lcm.common.exception.vcenter.InvalidEntityTypeException;

import java.util.EnumMap;
import java.util.Map;

public class VcEntityUtils {

    private static final Map<EntityUtils.EntityType, Class<? extends ManagedObject>> CLASSES =
            new EnumMap<>(EntityUtils.EntityType.class);

    static {
        CLASSES.put(EntityUtils.EntityType.VM, VirtualMachine.class);
        CLASSES.put(EntityUtils.EntityType.HOST, HostSystem.class);
        CLASSES.put(EntityUtils.EntityType.CLUSTER_COMPUTE_RESOURCE, ClusterComputeResource.class);
        CLASSES.put(EntityUtils.EntityType.COMPUTE_RESOURCE, ComputeResource.class);
        CLASSES.put(EntityUtils.EntityType.RESOURCE_POOL, ResourcePool.class);
        CLASSES.put(EntityUtils.EntityType.FOLDER, Folder.class);
        CLASSES.put(EntityUtils.EntityType.DATACENTER, Datacenter.class);
        CLASSES.put(EntityUtils.EntityType.DATASTORE, Datastore.class);
        CLASSES.put(EntityUtils.EntityType.NETWORK, Network.class);
        CLASSES.put(EntityUtils.EntityType.DV_PORTGROUP, DistributedVirtualPortgroup.class);
        CLASSES.put(EntityUtils.EntityType.TASK, Task.class);
        CLASSES.put(EntityUtils.EntityType.AUTHORIZATION_MANAGER, AuthorizationManager.class);
        CLASSES.put(EntityUtils.EntityType.USER_DIRECTORY, UserDirectory.class);
    }

    /** @return the interface whose simple name is the VC server's type name of the kind */
    public static Class<? extends ManagedObject> getEntityTypeClass(EntityUtils.EntityType type)
            throws InvalidEntityTypeException {
        Class<? extends ManagedObject> clazz = CLASSES.get(type);
        if (clazz == null) {
            throw new InvalidEntityTypeException("No managed object type for " + type);
        }
        return clazz;
    }
}
