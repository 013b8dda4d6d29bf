// Stand-in for the lifecycle driver library's ops plug-in: the ops server refused the admin credentials.
package com.vmware.vrealize.lcm.plugin.common.vrops.domain;

public class InvalidCredentialException extends Exception {

    private static final long serialVersionUID = 1L;
}
