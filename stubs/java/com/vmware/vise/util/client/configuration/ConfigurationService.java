// Stand-in for the host client SDK: the host client's configuration settings.
package com.vmware.vise.util.client.configuration;

public interface ConfigurationService {
    /** The value of a configuration setting, or null when it is not set. */
    String getProperty(String key);
}
