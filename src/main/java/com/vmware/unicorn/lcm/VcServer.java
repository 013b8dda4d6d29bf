package com.vmware.unicorn.lcm;

/**
 * Connection details of one VC server: a display name, a description, the address of the server
 * and the credentials used to log in.
 */
public class VcServer {

    private String name;
    private String description;
    private String vcServerIp;
    private String vcServerUsername;
    private String vcServerPassword;

    public VcServer(String name, String vcServerIp, String vcServerUsername, String vcServerPassword) {
        this(vcServerIp, vcServerUsername, vcServerPassword);
        this.name = name;
    }

    public VcServer(String vcServerIp, String vcServerUsername, String vcServerPassword) {
        this.vcServerIp = vcServerIp;
        this.vcServerUsername = vcServerUsername;
        this.vcServerPassword = vcServerPassword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Host name or address of the VC server, optionally with ":port". */
    public String getVcServerIp() {
        return vcServerIp;
    }

    public String getVcServerUsername() {
        return vcServerUsername;
    }

    public String getVcServerPassword() {
        return vcServerPassword;
    }
}
