// Stand-in for the VC server's property collector: walks the traversal specs of a property read over the inventory.
package standin.vc;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.TraversalSpec;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each ObjectSpec's object (unless skipped) and every object its traversals reach is a candidate;
 * a TraversalSpec applies to objects of its type (or a subtype) and reaches the objects its path
 * property refers to, then its own selectSet applies to those. A plain SelectionSpec names a
 * TraversalSpec of the same filter. A candidate is reported once, with the properties of every
 * PropertySpec whose type it is.
 */
final class PropertyCollector {

    private final Inventory inventory;

    PropertyCollector(Inventory inventory) {
        this.inventory = inventory;
    }

    List<ObjectContent> retrieve(List<PropertyFilterSpec> specSet) {
        Map<String, ObjectContent> found = new LinkedHashMap<>();
        for (PropertyFilterSpec filter : specSet) {
            Map<String, TraversalSpec> named = new HashMap<>();
            Set<String> reached = new LinkedHashSet<>();
            Set<Map.Entry<TraversalSpec, String>> walked = new HashSet<>();
            for (ObjectSpec objectSpec : filter.getObjectSet()) {
                name(objectSpec.getSelectSet(), named);
            }
            for (ObjectSpec objectSpec : filter.getObjectSet()) {
                String moid = objectSpec.getObj().getValue();
                if (inventory.get(moid) != null) {
                    if (!Boolean.TRUE.equals(objectSpec.isSkip())) {
                        reached.add(moid);
                    }
                    walk(moid, objectSpec.getSelectSet(), named, reached, walked);
                }
            }
            for (String moid : reached) {
                for (PropertySpec propertySpec : filter.getPropSet()) {
                    Inventory.ManagedObject mo = inventory.get(moid);
                    if (inventory.isA(mo.type, propertySpec.getType())) {
                        ObjectContent content = found.computeIfAbsent(moid, m -> new ObjectContent());
                        content.setObj(inventory.ref(moid));
                        addProperties(content, mo, propertySpec);
                    }
                }
            }
        }
        return new ArrayList<>(found.values());
    }

    private void name(List<SelectionSpec> selectSet, Map<String, TraversalSpec> named) {
        for (SelectionSpec spec : selectSet) {
            if (spec instanceof TraversalSpec && named.putIfAbsent(spec.getName(), (TraversalSpec) spec) == null) {
                name(((TraversalSpec) spec).getSelectSet(), named);
            }
        }
    }

    private void walk(String moid, List<SelectionSpec> selectSet, Map<String, TraversalSpec> named,
            Set<String> reached, Set<Map.Entry<TraversalSpec, String>> walked) {
        for (SelectionSpec spec : selectSet) {
            TraversalSpec traversal = spec instanceof TraversalSpec ? (TraversalSpec) spec : named.get(spec.getName());
            if (traversal == null || !inventory.isA(inventory.get(moid).type, traversal.getType())
                    || !walked.add(new SimpleEntry<>(traversal, moid))) {
                continue;
            }
            for (ManagedObjectReference next : inventory.refs(moid, traversal.getPath())) {
                reached.add(next.getValue());
                walk(next.getValue(), traversal.getSelectSet(), named, reached, walked);
            }
        }
    }

    private static void addProperties(ObjectContent content, Inventory.ManagedObject mo, PropertySpec spec) {
        List<String> paths = Boolean.TRUE.equals(spec.isAll()) ? new ArrayList<>(mo.props.keySet()) : spec.getPathSet();
        for (String path : paths) {
            boolean present = content.getPropSet().stream().anyMatch(p -> p.getName().equals(path));
            if (!present && mo.props.containsKey(path)) {
                DynamicProperty property = new DynamicProperty();
                property.setName(path);
                property.setVal(mo.props.get(path));
                content.getPropSet().add(property);
            }
        }
    }
}
