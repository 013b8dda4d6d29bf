// Stand-in for the VC server's VM and task operations: power off, destroy, the OVF environment, and the tasks they return.
package standin.vc;

import com.vmware.vim25.InvalidState;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.VirtualMachineRuntimeInfo;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/** Operations take effect at once; the task each returns has already succeeded. */
final class VmOperations {

    private static final String OVF_ENV = "http://schemas.dmtf.org/ovf/environment/1";
    /** The namespace of the VC server's own environment elements; readers go by the "ve" prefix. */
    private static final String VE = "urn:standin:vc:ovfenv";

    private final Inventory inventory;
    private int tasks;

    VmOperations(Inventory inventory) {
        this.inventory = inventory;
    }

    ManagedObjectReference powerOff(Inventory.ManagedObject vm) {
        ((VirtualMachineRuntimeInfo) vm.props.get("runtime")).setPowerState("poweredOff");
        return task();
    }

    /** Removes the object from the inventory and from the folders and pools that list it. */
    ManagedObjectReference destroy(String moid) {
        inventory.remove(moid);
        return task();
    }

    /** The environment a running VM's guest sees: one adapter per network the VM is on. */
    String ovfEnvironment(String moid, Inventory.ManagedObject vm) throws InvalidStateFaultMsg {
        if (!"poweredOn".equals(((VirtualMachineRuntimeInfo) vm.props.get("runtime")).getPowerState())) {
            throw new InvalidStateFaultMsg("The operation is not allowed in the current state.", new InvalidState());
        }
        StringWriter out = new StringWriter();
        try {
            XMLStreamWriter xml = XMLOutputFactory.newFactory().createXMLStreamWriter(out);
            xml.writeStartDocument();
            xml.writeStartElement("", "Environment", OVF_ENV);
            xml.writeDefaultNamespace(OVF_ENV);
            xml.writeNamespace("oe", OVF_ENV);
            xml.writeNamespace("ve", VE);
            xml.writeStartElement("ve", "EthernetAdapterSection", VE);
            for (ManagedObjectReference network : inventory.refs(moid, "network")) {
                xml.writeEmptyElement("ve", "Adapter", VE);
                xml.writeAttribute("ve", VE, "network", (String) inventory.get(network.getValue()).props.get("name"));
            }
            xml.writeEndDocument();
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    private ManagedObjectReference task() {
        String moid = "task-" + ++tasks;
        inventory.add(moid, "Task").props.put("info", new TaskInfo("success"));
        return inventory.ref(moid);
    }
}
