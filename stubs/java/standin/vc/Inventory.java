// Stand-in for the VC server's inventory: managed objects (moid, type, properties) and users, read from a JSON file.
package standin.vc;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ManagedObjectReference;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The JSON file holds "users" (name to password) and "objects" (moid to an object whose "_type" is
 * the managed type and whose other keys are its properties). A property value is read as:
 * an array: a list of references to moids; an object: a vim25 bean named by its "_type" (inside
 * it, a ManagedObjectReference is written as the moid); a string that is a moid: a reference;
 * anything else: the scalar itself.
 */
final class Inventory {

    /** Supertypes of managed types, so that a PropertySpec or TraversalSpec type matches its subtypes. */
    private static final Map<String, String> SUPERTYPES = Map.of(
            "ClusterComputeResource", "ComputeResource",
            "DistributedVirtualPortgroup", "Network");

    /** One managed object: its properties hold Strings, numbers, booleans, references or vim25 beans. */
    static final class ManagedObject {
        final String type;
        final Map<String, Object> props = new LinkedHashMap<>();

        ManagedObject(String type) {
            this.type = type;
        }
    }

    private final Map<String, ManagedObject> objects = new LinkedHashMap<>();
    private final Map<String, String> users = new HashMap<>();
    private String dhcp;
    private final ObjectMapper mapper = new ObjectMapper();

    private Inventory() {
        mapper.setVisibility(PropertyAccessor.ALL, Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
        mapper.registerModule(new SimpleModule().addDeserializer(ManagedObjectReference.class,
                new StdDeserializer<ManagedObjectReference>(ManagedObjectReference.class) {
                    @Override
                    public ManagedObjectReference deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
                        return ref(p.getValueAsString());
                    }
                }));
    }

    /** Reads the given file, or the bundled standin/vc-inventory.json when the path is null. */
    static Inventory load(Path pathOrNull) throws IOException {
        Inventory inventory = new Inventory();
        try (InputStream in = pathOrNull == null ? Inventory.class.getResourceAsStream("/standin/vc-inventory.json")
                : Files.newInputStream(pathOrNull)) {
            JsonNode root = inventory.mapper.readTree(in);
            inventory.dhcp = root.path("dhcp").asText(null);
            root.get("users").fields().forEachRemaining(u -> inventory.users.put(u.getKey(), u.getValue().asText()));
            JsonNode objects = root.get("objects");
            objects.fields().forEachRemaining(o -> inventory.objects.put(o.getKey(),
                    new ManagedObject(o.getValue().get("_type").asText())));
            // Second pass, once every moid is known, so that references resolve.
            for (Iterator<Map.Entry<String, JsonNode>> it = objects.fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> o = it.next();
                Map<String, Object> props = inventory.objects.get(o.getKey()).props;
                for (Iterator<Map.Entry<String, JsonNode>> ps = o.getValue().fields(); ps.hasNext();) {
                    Map.Entry<String, JsonNode> prop = ps.next();
                    if (!prop.getKey().equals("_type")) {
                        props.put(prop.getKey(), inventory.value(prop.getValue()));
                    }
                }
            }
        }
        return inventory;
    }

    private Object value(JsonNode node) throws IOException {
        if (node.isArray()) {
            ArrayOfManagedObjectReference refs = new ArrayOfManagedObjectReference();
            for (JsonNode item : node) {
                refs.getManagedObjectReference().add(ref(item.asText()));
            }
            return refs;
        }
        if (node.isObject()) {
            ObjectNode bean = ((ObjectNode) node).deepCopy();
            String type = bean.remove("_type").asText();
            try {
                return mapper.convertValue(bean, Class.forName("com.vmware.vim25." + type));
            } catch (ClassNotFoundException e) {
                throw new IOException("No vim25 bean " + type, e);
            }
        }
        if (node.isTextual() && objects.containsKey(node.asText())) {
            return ref(node.asText());
        }
        return mapper.treeToValue(node, Object.class);
    }

    ManagedObject get(String moid) {
        return objects.get(moid);
    }

    /** A reference to a known moid, with its managed type. */
    ManagedObjectReference ref(String moid) {
        ManagedObject mo = objects.get(moid);
        if (mo == null) {
            throw new IllegalArgumentException("Unknown moid " + moid);
        }
        ManagedObjectReference mor = new ManagedObjectReference();
        mor.setType(mo.type);
        mor.setValue(moid);
        return mor;
    }

    /** Whether objects of the type are of the wanted type or one of its subtypes. */
    boolean isA(String type, String wanted) {
        for (String t = type; t != null; t = SUPERTYPES.get(t)) {
            if (t.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    /** The references a property of an object holds (none when it holds no reference). */
    List<ManagedObjectReference> refs(String moid, String property) {
        Object value = objects.get(moid).props.get(property);
        if (value instanceof ManagedObjectReference) {
            return List.of((ManagedObjectReference) value);
        }
        if (value instanceof ArrayOfManagedObjectReference) {
            return ((ArrayOfManagedObjectReference) value).getManagedObjectReference();
        }
        return Collections.emptyList();
    }

    /** Adds an object that a call makes (a task, a view). */
    ManagedObject add(String moid, String type) {
        ManagedObject mo = new ManagedObject(type);
        objects.put(moid, mo);
        return mo;
    }

    /** The first moid of the prefix and a number that no object has. */
    String newMoid(String prefix) {
        int n = 1;
        while (objects.containsKey(prefix + n)) {
            n++;
        }
        return prefix + n;
    }

    /** Appends a reference to a list property of an object, making the list when it has none. */
    void addRef(String moid, String property, ManagedObjectReference ref) {
        ((ArrayOfManagedObjectReference) objects.get(moid).props
                .computeIfAbsent(property, p -> new ArrayOfManagedObjectReference())).getManagedObjectReference().add(ref);
    }

    /** The host:port a VM without a static IP gets as guest IP (the "dhcp" setting of the file). */
    String dhcp() {
        return dhcp;
    }

    /** Removes an object and every list entry that refers to it. */
    void remove(String moid) {
        objects.remove(moid);
        for (ManagedObject mo : objects.values()) {
            for (Object value : mo.props.values()) {
                if (value instanceof ArrayOfManagedObjectReference) {
                    ((ArrayOfManagedObjectReference) value).getManagedObjectReference()
                            .removeIf(ref -> ref.getValue().equals(moid));
                }
            }
        }
    }

    /** The user names, as name@domain. */
    Set<String> users() {
        return users.keySet();
    }

    boolean checkUser(String user, String password) {
        return password != null && password.equals(users.get(user));
    }
}
