// Stand-in for the host client SDK: one VC server of a user session.
package com.vmware.vise.usersession;

public class ServerInfo {
    /** The VC server's session cookie for this user. */
    public String sessionCookie;
    /** The VC server's instance GUID. */
    public String serviceGuid;
    /** The VC server's address. */
    public String name;
    /** The URL of the VC server's SOAP endpoint. */
    public String serviceUrl;
}
