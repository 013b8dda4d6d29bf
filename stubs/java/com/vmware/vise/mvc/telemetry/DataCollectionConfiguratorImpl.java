// Stand-in for the host client SDK: reads the customer experience (CEIP) setting.
package com.vmware.vise.mvc.telemetry;

import com.vmware.vise.util.client.configuration.ConfigurationService;

public class DataCollectionConfiguratorImpl {
    static final String CEIP_ENABLED = "ceip.enabled";

    private final ConfigurationService configurationService;

    public DataCollectionConfiguratorImpl(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public boolean isCeipEnabled() {
        return Boolean.parseBoolean(configurationService.getProperty(CEIP_ENABLED));
    }
}
