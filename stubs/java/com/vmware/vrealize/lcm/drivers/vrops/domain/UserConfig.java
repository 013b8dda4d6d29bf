// Stand-in for the lifecycle driver library's ops driver: one user of the ops server (local, or imported from a directory when it has a distinguished name).
package com.vmware.vrealize.lcm.drivers.vrops.domain;

public class UserConfig {

    private String id;
    private String username;
    private String distinguishedName;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getDistinguishedName() {
        return distinguishedName;
    }
}
