// Stand-in for the host client SDK: the service giving the logged-in user's session.
package com.vmware.vise.usersession;

/**
 * Gives the current user session of the host client, or null when nobody is logged in.
 */
public interface UserSessionService {
    UserSession getUserSession();
}
