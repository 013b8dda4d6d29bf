/*
 * Deploys an OVF appliance into a VC server in one blocking call of deployVROPS. The descriptor is
 * read once and used twice: as text for createImportSpec, and as a DOM from which networkMapping
 * and propertyMapping build the network and property maps. Placement names from the options are
 * resolved to managed objects and the import lease is awaited. uploadDisks then streams each disk
 * to the URL the lease gives, and only after the lease completes is the VM powered on and polled
 * until its guest reports an IP. The server connection is opened and closed within the call.
 */
package com.vmware.unicorn.lcm;

import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.HttpNfcLease;
import com.vmware.vim.binding.vim.KeyValue;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.OvfManager;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.vm.GuestInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vrealize.lcm.common.exception.userinput.ClusterNotFoundException;
import com.vmware.vrealize.lcm.drivers.vsphere65.deploy.help.TaskHelper;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.VlsiOperations;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils.CoreUtility;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils.EntityUtils;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils.ProductOvfResponseUtil;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils.VSphereDriverFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Deploys the ops appliance's OVF into the VC server: places it on the cluster, host, datastore
 * and network the options name, uploads its disks through the import lease, powers it on and
 * waits until its guest reports an IP.
 */
public class DeployVROPS {

    private static final Log logger = LogFactory.getLog(DeployVROPS.class);

    /**
     * Namespace of the OVF envelope's elements and attributes; every DOM lookup below is
     * namespace-aware, so elements and attributes outside this namespace are not seen.
     */
    private static final String OVF_NS = "http://schemas.dmtf.org/ovf/envelope/1";

    /**
     * Interval for both the power-on task check and the guest IP polls.
     */
    private static final long POLL_MILLIS = 10000L;

    /** With POLL_MILLIS, ten minutes for the guest to report its IP. */
    private static final int GUEST_IP_POLLS = 60;

    /**
     * Returns only once the guest has an IP; any failure on the way throws, and the connection is
     * still closed by the finally block.
     */
    public static DeployResponse deployVROPS(VcServer vc, VROPSDeployOptions options) throws Exception {
        URL ovf = options.getSourceLocation().matches("(?i)https?://.*") ? new URL(options.getSourceLocation())
                : new File(options.getSourceLocation()).toURI().toURL();
        logger.info("[deployVROPS] - Deploying " + ovf + " as " + options.getVaName());
        // The raw text is kept because createImportSpec takes the descriptor itself, while the
        // parsed DOM only feeds the two mapping helpers.
        String descriptor = IOUtils.toString(ovf, StandardCharsets.UTF_8);
        Document doc = ProductOvfResponseUtil.parseResponse(descriptor);

        VlsiOperations ops = VSphereDriverFactory.initConnection(vc);
        try {
            Client client = ops.getVmodlClient();
            ManagedObjectReference computeMor = CoreUtility.getMoRefFromNameAndType(ops,
                    EntityUtils.EntityType.COMPUTE_RESOURCE, options.getCluster());
            // An unknown cluster name stops the deploy before anything is created in the
            // inventory.
            if (computeMor == null) {
                throw new ClusterNotFoundException();
            }
            ComputeResource compute = (ComputeResource) CoreUtility.getManagedObjectFromMoRef(client, computeMor);
            // Passes the option's pool name together with the cluster's own root resource pool.
            ManagedObjectReference pool = CoreUtility.checkRespourcePool(options.getResoursePool(), ops,
                    compute.getResourcePool());
            ManagedObjectReference datastore = CoreUtility.getdataStoreFromCluster(ops, options.getDataStore(), compute);
            List<ManagedObjectReference> networks = CoreUtility.getNetworksFromCluster(ops, options.getDestNetwork(),
                    compute);
            // At least one network is required, because networkMapping indexes the list at size()
            // - 1.
            if (datastore == null || networks.isEmpty()) {
                throw new IllegalArgumentException("Datastore " + options.getDataStore() + " or network "
                        + options.getDestNetwork() + " not found on " + options.getCluster());
            }
            // The host is looked up by name and then used three times: for the import spec, the
            // import and the power-on.
            ManagedObjectReference host = CoreUtility.getMoRefFromNameAndType(ops, EntityUtils.EntityType.HOST,
                    options.getHost());

            OvfManager.CreateImportSpecParams params = new OvfManager.CreateImportSpecParams();
            params.setEntityName(options.getVaName());
            params.setHostSystem(host);
            params.setDeploymentOption(options.getDeployOption());
            params.setDiskProvisioning(options.getDiskFormat());
            params.setNetworkMapping(networkMapping(doc, networks));
            params.setPropertyMapping(propertyMapping(doc, options));
            // The OVF manager comes from the connection's service content; the result holds both
            // the import spec and the list of files the import expects.
            OvfManager.CreateImportSpecResult spec = client.createStub(OvfManager.class, ops.getSic().getOvfManager())
                    .createImportSpec(descriptor, pool, datastore, params);

            ResourcePool resourcePool = (ResourcePool) CoreUtility.getManagedObjectFromMoRef(client, pool);
            // Imports into the resolved pool and into the VM folder of the cluster's datacenter;
            // the returned reference is wrapped as a lease stub.
            HttpNfcLease lease = client.createStub(HttpNfcLease.class,
                    resourcePool.importVApp(spec.getImportSpec(), vmFolder(client, compute), host));
            // Sleeps for one second at a time for as long as the lease stays initializing.
            while (lease.getState() == HttpNfcLease.State.initializing) {
                Thread.sleep(1000);
            }
            // Any state other than ready, such as error, aborts before any upload.
            if (lease.getState() != HttpNfcLease.State.ready) {
                throw new IllegalStateException("The import lease of " + options.getVaName() + " is " + lease.getState());
            }
            HttpNfcLease.Info info = lease.getInfo();
            // The server address, possibly with ":port", replaces the "*" host in each device URL.
            uploadDisks(ovf, spec.getFileItem(), info.getDeviceUrl(), vc.getVcServerIp());
            // Completing the lease ends the import; the VM is then read from the lease info's
            // entity.
            lease.complete();

            VirtualMachine vm = (VirtualMachine) CoreUtility.getManagedObjectFromMoRef(client, info.getEntity());
            // Powers on the VM on the chosen host and waits on the task, checking every
            // POLL_MILLIS; a false result throws.
            if (!TaskHelper.checkTaskStatus((Task) CoreUtility.getManagedObjectFromMoRef(client, vm.powerOn(host)),
                    POLL_MILLIS)) {
                throw new IllegalStateException("Power on of " + options.getVaName() + " failed");
            }
            // The guest is checked before each sleep, and poll counts the sleeps; after 60 sleeps
            // of 10 s, which is 600 s, the next failed check throws. If the IP appears after 3
            // sleeps, the loop ends with poll at 3.
            for (int poll = 0; !hasIp(vm.getGuest()); poll++) {
                if (poll == GUEST_IP_POLLS) {
                    throw new IllegalStateException("No guest IP for " + options.getVaName());
                }
                Thread.sleep(POLL_MILLIS);
            }
            logger.info("[deployVROPS] - " + options.getVaName() + " is up at " + vm.getGuest().getIpAddress());
            // The summary is read only after the IP is known, so it reflects the running guest.
            return new DeployResponse(vm.getSummary());
        } finally {
            ops.close();
        }
    }

    /**
     * A missing guest info and a guest without an IP both count as not ready.
     */
    private static boolean hasIp(GuestInfo guest) {
        return guest != null && guest.getIpAddress() != null;
    }

    /** The VM folder of the datacenter that holds the compute resource. */
    private static ManagedObjectReference vmFolder(Client client, ComputeResource compute) throws Exception {
        // Walks up the parent chain from the compute resource, for example cluster to host folder
        // to datacenter, until a reference of type Datacenter is reached.
        ManagedObjectReference parent = compute.getParent();
        while (!"Datacenter".equals(parent.getType())) {
            parent = ((ManagedEntity) CoreUtility.getManagedObjectFromMoRef(client, parent)).getParent();
        }
        return ((Datacenter) CoreUtility.getManagedObjectFromMoRef(client, parent)).getVmFolder();
    }

    /** Each network of the descriptor on the destination network of the same position, or the last one. */
    private static OvfManager.NetworkMapping[] networkMapping(Document doc, List<ManagedObjectReference> networks) {
        NodeList ovfNetworks = doc.getElementsByTagNameNS(OVF_NS, "Network");
        // Zero Network elements in the descriptor give an empty mapping.
        OvfManager.NetworkMapping[] mapping = new OvfManager.NetworkMapping[ovfNetworks.getLength()];
        for (int i = 0; i < mapping.length; i++) {
            mapping[i] = new OvfManager.NetworkMapping();
            mapping[i].setName(((Element) ovfNetworks.item(i)).getAttributeNS(OVF_NS, "name"));
            // Position i takes destination min(i, size - 1). With 3 OVF networks and 2
            // destinations, the positions map 0 to 0, 1 to 1 and 2 to 1.
            mapping[i].setNetwork(networks.get(Math.min(i, networks.size() - 1)));
        }
        return mapping;
    }

    /**
     * The static network settings given, as values of the descriptor's ip0, netmask0, gateway and
     * DNS properties, under their full keys class.key.instance.
     */
    private static KeyValue[] propertyMapping(Document doc, VROPSDeployOptions options) {
        // Keys are the OVF property keys the settings fill.
        Map<String, String> settings = new HashMap<>();
        settings.put("ip0", options.getIp());
        settings.put("netmask0", options.getNetmask());
        settings.put("gateway", options.getGateway());
        settings.put("DNS", options.getDns());
        List<KeyValue> mapping = new ArrayList<>();
        NodeList sections = doc.getElementsByTagNameNS(OVF_NS, "ProductSection");
        // Searches every ProductSection in the document, so a key that appears in several sections
        // is mapped once per section.
        for (int s = 0; s < sections.getLength(); s++) {
            Element section = (Element) sections.item(s);
            String classId = section.getAttributeNS(OVF_NS, "class");
            String instanceId = section.getAttributeNS(OVF_NS, "instance");
            NodeList properties = section.getElementsByTagNameNS(OVF_NS, "Property");
            for (int p = 0; p < properties.getLength(); p++) {
                String key = ((Element) properties.item(p)).getAttributeNS(OVF_NS, "key");
                // A null setting is left out and the descriptor default applies; an empty string
                // is not null and is mapped as empty.
                if (settings.get(key) != null) {
                    KeyValue keyValue = new KeyValue();
                    // DOM returns "" for an absent attribute. Class "c", key "ip0" and instance
                    // "1" give "c.ip0.1", and with neither class nor instance the key stays "ip0".
                    keyValue.setKey((classId.isEmpty() ? "" : classId + ".") + key
                            + (instanceId.isEmpty() ? "" : "." + instanceId));
                    keyValue.setValue(settings.get(key));
                    mapping.add(keyValue);
                }
            }
        }
        return mapping.toArray(new KeyValue[0]);
    }

    /** Sends each file the import asks for, read relative to the descriptor, to its device's URL. */
    private static void uploadDisks(URL ovf, OvfManager.FileItem[] files, HttpNfcLease.DeviceUrl[] deviceUrls,
            String vcHost) throws IOException {
        // Each device URL is paired with the file items whose deviceId equals its importKey; a URL
        // with no matching file is skipped.
        for (HttpNfcLease.DeviceUrl deviceUrl : deviceUrls) {
            for (OvfManager.FileItem file : files) {
                if (!file.getDeviceId().equals(deviceUrl.getImportKey())) {
                    continue;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(deviceUrl.getUrl().replace("*", vcHost))
                        .openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                // A known size streams with a fixed Content-Length; otherwise chunked mode is
                // used, where 0 selects the default chunk size.
                if (file.getSize() != null) {
                    connection.setFixedLengthStreamingMode(file.getSize());
                } else {
                    connection.setChunkedStreamingMode(0);
                }
                // The file path is resolved against the descriptor URL, so the path "disk1.vmdk"
                // next to file:/d/ops.ovf is read from file:/d/disk1.vmdk.
                try (InputStream in = new URL(ovf, file.getPath()).openStream();
                        OutputStream out = connection.getOutputStream()) {
                    in.transferTo(out);
                }
                // The response code is read only after the body stream is closed; any code other
                // than 200 aborts the deploy.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Upload of " + file.getPath() + " answered " + connection.getResponseCode());
                }
                logger.info("[deployVROPS] - Uploaded " + file.getPath());
            }
        }
    }
}
