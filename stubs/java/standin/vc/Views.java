// Stand-in for the VC server's view manager: container views of the inventory tree.
package standin.vc;

import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ManagedObjectReference;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A view is an object of type ContainerView whose "view" property lists the objects of the asked
 * types (or their subtypes) anywhere below the container, as they were when it was made.
 */
final class Views {

    /** Properties that lead from an object to the objects it holds; hosts before VMs, so a pool's holder is its cluster. */
    private static final List<String> CONTAINMENT =
            List.of("childEntity", "hostFolder", "vmFolder", "host", "resourcePool", "vm", "datastore", "network");

    private final Inventory inventory;
    private int views;

    Views(Inventory inventory) {
        this.inventory = inventory;
    }

    /** The driver only asks for recursive views, so every level below the container counts. */
    ManagedObjectReference create(String container, List<String> types) {
        ArrayOfManagedObjectReference view = new ArrayOfManagedObjectReference();
        for (String moid : holders(inventory, container).keySet()) {
            String type = inventory.get(moid).type;
            if (types.stream().anyMatch(wanted -> inventory.isA(type, wanted))) {
                view.getManagedObjectReference().add(inventory.ref(moid));
            }
        }
        String moid = "session[views]" + ++views;
        inventory.add(moid, "ContainerView").props.put("view", view);
        return inventory.ref(moid);
    }

    void destroy(String moid) {
        inventory.remove(moid);
    }

    /** Every object below the root, mapped to the object that holds it, in depth-first order. */
    static Map<String, String> holders(Inventory inventory, String root) {
        Map<String, String> holders = new LinkedHashMap<>();
        walk(inventory, root, holders);
        return holders;
    }

    private static void walk(Inventory inventory, String moid, Map<String, String> holders) {
        for (String property : CONTAINMENT) {
            for (ManagedObjectReference child : inventory.refs(moid, property)) {
                if (holders.putIfAbsent(child.getValue(), moid) == null) {
                    walk(inventory, child.getValue(), holders);
                }
            }
        }
    }
}
