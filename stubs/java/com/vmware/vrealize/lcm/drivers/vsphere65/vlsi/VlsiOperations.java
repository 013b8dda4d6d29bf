// Stand-in for the lifecycle driver library's open connection to a VC server: the client, the service content and inventory queries.
package com.vmware.vrealize.lcm.drivers.vsphere65.vlsi;

import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.view.ContainerView;
import com.vmware.vim.binding.vim.view.ViewManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectContent;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.SelectionSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.TraversalSpec;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vrealize.lcm.common.exception.vcenter.InvalidEntityTypeException;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils.EntityUtils;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.utils.VcEntityUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VlsiOperations {

    private static final Log logger = LogFactory.getLog(VlsiOperations.class);

    private final Client client;
    private final ServiceInstanceContent sic;
    private boolean closed;

    public VlsiOperations(Client client, ServiceInstanceContent sic) {
        this.client = client;
        this.sic = sic;
    }

    public Client getVmodlClient() {
        return client;
    }

    public ServiceInstanceContent getSic() {
        return sic;
    }

    /** The moids of every inventory object of the kind, subtypes included (clusters are compute resources). */
    public List<String> queryEntityMoidsByType(EntityUtils.EntityType type) throws InvalidEntityTypeException {
        List<String> moids = new ArrayList<>();
        for (ObjectContent content : retrieveProperties(VcEntityUtils.getEntityTypeClass(type).getSimpleName())) {
            moids.add(content.getObj().getValue());
        }
        return moids;
    }

    /**
     * Reads the given properties of every object of a managed type below the root folder: one
     * property read over a container view, which is destroyed afterwards.
     */
    public ObjectContent[] retrieveProperties(String type, String... paths) {
        ManagedObjectReference viewRef = client.createStub(ViewManager.class, sic.getViewManager())
                .createContainerView(sic.getRootFolder(), new String[] {type}, true);
        try {
            TraversalSpec toView = new TraversalSpec();
            toView.setType("ContainerView");
            toView.setPath("view");
            ObjectSpec objectSpec = new ObjectSpec();
            objectSpec.setObj(viewRef);
            objectSpec.setSkip(true);
            objectSpec.setSelectSet(new SelectionSpec[] {toView});
            PropertySpec propertySpec = new PropertySpec();
            propertySpec.setType(type);
            propertySpec.setPathSet(paths);
            FilterSpec filter = new FilterSpec();
            filter.setObjectSet(new ObjectSpec[] {objectSpec});
            filter.setPropSet(new PropertySpec[] {propertySpec});
            return client.createStub(PropertyCollector.class, sic.getPropertyCollector())
                    .retrieveContents(new FilterSpec[] {filter});
        } finally {
            client.createStub(ContainerView.class, viewRef).destroy();
        }
    }

    /** Logs out and releases the client; later calls do nothing. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            client.createStub(SessionManager.class, sic.getSessionManager()).logout();
        } catch (RuntimeException e) {
            logger.warn("Logout from the VC server failed", e);
        } finally {
            client.shutdown();
        }
    }
}
