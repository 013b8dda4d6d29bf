// Stand-in for the host client SDK: a logged-in user's session.
package com.vmware.vise.usersession;

public class UserSession {
    /** The VC servers the user is logged into. */
    public ServerInfo[] serversInfo;
}
