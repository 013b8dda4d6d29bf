package com.vmware.unicorn.lcm;

/**
 * Keys of the installer settings read through {@link LcmSystemPropertiesHelper}.
 */
public final class LcmProperties {

    /** Comma-separated privilege ids a user needs on the deploy destination to install. */
    public static final String LCM_REQUIRED_VC_PRIVILEGES = "lcm.required.vc.privileges";

    private LcmProperties() {
    }
}
