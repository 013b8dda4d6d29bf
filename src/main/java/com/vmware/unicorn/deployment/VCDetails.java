package com.vmware.unicorn.deployment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Address and credentials of a server as the wizard sends them; the password arrives Base64 encoded.
 */
public class VCDetails {

    private String ipaddress;
    private String username;
    private String password;

    public String getIpaddress() {
        return ipaddress;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /** Replaces the Base64 password of the request with its decoded text. */
    public void updatePassword() {
        password = new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8);
    }
}
