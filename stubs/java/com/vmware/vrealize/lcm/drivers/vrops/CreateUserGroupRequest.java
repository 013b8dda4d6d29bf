// Stand-in for the lifecycle driver library's ops driver: creates an administrators' user group holding one user.
package com.vmware.vrealize.lcm.drivers.vrops;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CreateUserGroupRequest extends Request {

    public CreateUserGroupRequest(String userId, String groupName) throws IOException {
        super(RequestMethod.POST, "/suite-api/api/auth/usergroups");
        setPayLoad(Map.of("name", groupName, "userIds", List.of(userId), "roleNames", List.of("Administrator")));
    }
}
