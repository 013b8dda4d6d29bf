// Stand-in for the VC server's extension manager: the extensions registered with it, by key.
package standin.vc;

import com.vmware.vim25.Extension;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Extensions {

    private final Map<String, Extension> byKey = new ConcurrentHashMap<>();

    Extension find(String key) {
        return byKey.get(key);
    }

    void register(Extension extension) throws RuntimeFaultFaultMsg {
        if (byKey.putIfAbsent(extension.getKey(), extension) != null) {
            throw new RuntimeFaultFaultMsg("The extension " + extension.getKey() + " is already registered.",
                    new RuntimeFault());
        }
    }

    /**
     * An unregistered key fails here with a RuntimeFault, where the vSphere ExtensionManager
     * reports a NotFound fault.
     */
    void update(Extension extension) throws RuntimeFaultFaultMsg {
        if (byKey.replace(extension.getKey(), extension) == null) {
            throw new RuntimeFaultFaultMsg("The extension " + extension.getKey() + " is not registered.",
                    new RuntimeFault());
        }
    }
}
