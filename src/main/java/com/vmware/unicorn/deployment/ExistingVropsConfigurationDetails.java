package com.vmware.unicorn.deployment;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of the "configure existing" wizard: the VC server and the running ops server, each with
 * address and credentials.
 */
public class ExistingVropsConfigurationDetails {

    @JsonProperty("vcDetails")
    private VCDetails vcDetails;
    @JsonProperty("vropsDetails")
    private VCDetails vropsDetails;

    public VCDetails getVCDetails() {
        return vcDetails;
    }

    public VCDetails getVROPSDetails() {
        return vropsDetails;
    }
}
