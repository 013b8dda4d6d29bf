// Stand-in for the VC server's authorization manager and user directory: permissions, privilege checks and user search.
package standin.vc;

import com.vmware.vim25.ArrayOfAuthorizationRole;
import com.vmware.vim25.ArrayOfPermission;
import com.vmware.vim25.AuthorizationRole;
import com.vmware.vim25.NotFound;
import com.vmware.vim25.NotFoundFaultMsg;
import com.vmware.vim25.Permission;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.UserSearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An entity's "permission" property lists its permissions; the AuthorizationManager's "roleList"
 * the privileges of each role, and role -1 (the administrator) holds every privilege. A user
 * name@domain is the principal DOMAIN\name. A user's role on an entity is that of the nearest
 * permission naming the user: on the entity itself, else the closest propagating one above it.
 */
final class Authorization {

    private static final int ADMIN_ROLE = -1;

    private final Inventory inventory;

    Authorization(Inventory inventory) {
        this.inventory = inventory;
    }

    /** The entity's own permissions, then, when inherited, the propagating ones above it, nearest first. */
    List<Permission> permissions(String entity, boolean inherited) {
        List<Permission> permissions = new ArrayList<>(own(entity));
        if (inherited) {
            ServiceContent content = (ServiceContent) inventory.get("ServiceInstance").props.get("content");
            Map<String, String> holders = Views.holders(inventory, content.getRootFolder().getValue());
            for (String above = holders.get(entity); above != null; above = holders.get(above)) {
                own(above).stream().filter(Permission::isPropagate).forEach(permissions::add);
            }
        }
        return permissions;
    }

    List<Boolean> hasPrivileges(String entity, String user, List<String> privIds) {
        Integer role = permissions(entity, true).stream().filter(p -> isUser(p.getPrincipal(), user))
                .map(Permission::getRoleId).findFirst().orElse(null);
        List<String> granted = role == null ? Collections.emptyList() : privileges(role);
        List<Boolean> answers = new ArrayList<>();
        for (String privId : privIds) {
            answers.add(role != null && (role == ADMIN_ROLE || granted.contains(privId)));
        }
        return answers;
    }

    /** Users of the domain whose name contains the search string, or equals it for an exact match. */
    List<UserSearchResult> searchUsers(String domain, String searchStr, boolean exactMatch) throws NotFoundFaultMsg {
        List<UserSearchResult> found = new ArrayList<>();
        boolean knownDomain = false;
        for (String user : inventory.users()) {
            String[] nameAndDomain = user.split("@", 2);
            if (nameAndDomain.length == 2 && nameAndDomain[1].equalsIgnoreCase(domain)) {
                knownDomain = true;
                String name = nameAndDomain[0].toLowerCase();
                if (exactMatch ? name.equals(searchStr.toLowerCase()) : name.contains(searchStr.toLowerCase())) {
                    found.add(new UserSearchResult(nameAndDomain[0]));
                }
            }
        }
        if (!knownDomain) {
            throw new NotFoundFaultMsg("The object or item referred to could not be found.", new NotFound());
        }
        return found;
    }

    private List<Permission> own(String entity) {
        Object permissions = inventory.get(entity).props.get("permission");
        return permissions == null ? Collections.emptyList() : ((ArrayOfPermission) permissions).getPermission();
    }

    private List<String> privileges(int roleId) {
        Object roles = inventory.get("AuthorizationManager").props.get("roleList");
        for (AuthorizationRole role : ((ArrayOfAuthorizationRole) roles).getAuthorizationRole()) {
            if (role.getRoleId() == roleId) {
                return role.getPrivilege();
            }
        }
        return Collections.emptyList();
    }

    private static boolean isUser(String principal, String user) {
        String[] nameAndDomain = user.split("@", 2);
        return nameAndDomain.length == 2 && principal.equalsIgnoreCase(nameAndDomain[1] + "\\" + nameAndDomain[0]);
    }
}
