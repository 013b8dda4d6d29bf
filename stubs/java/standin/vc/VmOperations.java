// Stand-in for the VC server's VM and task operations: power on and off, destroy, the OVF environment, and the tasks they return.
package standin.vc;

import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.InvalidState;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.VAppPropertyInfo;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineGuestSummary;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineSummary;
import com.vmware.vim25.VmConfigInfo;

import java.io.StringWriter;
import java.util.List;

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

    /** The guest reports the static IP of the VM's "ip0" vApp property, else the inventory's DHCP address. */
    ManagedObjectReference powerOn(Inventory.ManagedObject vm) {
        String ip = inventory.dhcp();
        VmConfigInfo vApp = ((VirtualMachineConfigInfo) vm.props.get("config")).getVAppConfig();
        for (VAppPropertyInfo property : vApp == null ? List.<VAppPropertyInfo>of() : vApp.getProperty()) {
            if ("ip0".equals(property.getId()) && property.getValue() != null && !property.getValue().isEmpty()) {
                ip = property.getValue();
            }
        }
        ((VirtualMachineRuntimeInfo) vm.props.get("runtime")).setPowerState("poweredOn");
        vm.props.put("guest", new GuestInfo(ip, "guestToolsRunning"));
        ((VirtualMachineSummary) vm.props.get("summary")).setGuest(new VirtualMachineGuestSummary(ip));
        return task();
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
