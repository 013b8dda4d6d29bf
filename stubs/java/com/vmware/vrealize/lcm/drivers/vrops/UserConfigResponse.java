// Stand-in for the lifecycle driver library's ops driver: the user list the ops server's REST API returns.
package com.vmware.vrealize.lcm.drivers.vrops;

import com.vmware.vrealize.lcm.drivers.vrops.domain.UserConfig;

import java.util.List;

public class UserConfigResponse {

    private List<UserConfig> users;

    public List<UserConfig> getUsers() {
        return users;
    }
}
