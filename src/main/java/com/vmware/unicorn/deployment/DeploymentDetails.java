/*
 * Holds the host, network and vCenter sections of a deployment as a Jackson-bound bean. Output
 * keys follow a fixed order and null sections are left out. Any JSON key with no matching property
 * goes into a side map through the any-setter and is written back through the any-getter, so
 * unknown keys survive a read and write round trip.
 */
package com.vmware.unicorn.deployment;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL means a section that was never set is dropped from the output instead of being written
 * as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "hostDetails",
        "networkDetails",
        "vcAdapterConf",
        "vcDetails"
})
public class DeploymentDetails {

    @JsonProperty("hostDetails")
    private HostDetails hostDetails;
    @JsonProperty("networkDetails")
    private NetworkDetails networkDetails;
    // The field is named VCDetails but binds to the JSON key "vcDetails", and its accessors use
    // the same key.
    @JsonProperty("vcDetails")
    private VCDetails VCDetails;
    // Uses the same VCDetails type as vcDetails, and the annotation on the field alone binds the
    // key, since its accessors carry none.
    @JsonProperty("vcAdapterConf")
    private VCDetails vcAdapterConf;
    // Ignored so the map is not written as its own "additionalProperties" object; its entries are
    // flattened into the top level by the any-getter instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("hostDetails")
    public HostDetails getHostDetails() {
        return hostDetails;
    }

    @JsonProperty("hostDetails")
    public void setHostDetails(HostDetails hostDetails) {
        this.hostDetails = hostDetails;
    }

    @JsonProperty("networkDetails")
    public NetworkDetails getNetworkDetails() {
        return networkDetails;
    }

    @JsonProperty("networkDetails")
    public void setNetworkDetails(NetworkDetails networkDetails) {
        this.networkDetails = networkDetails;
    }

    @JsonProperty("vcDetails")
    public VCDetails getVCDetails() {
        return VCDetails;
    }

    @JsonProperty("vcDetails")
    public void setVCDetails(VCDetails VCDetails) {
        this.VCDetails = VCDetails;
    }

    public VCDetails getVcAdapterConf() {
        return vcAdapterConf;
    }

    public void setVcAdapterConf(VCDetails vcAdapterConf) {
        this.vcAdapterConf = vcAdapterConf;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each input key that matches no declared property, and a repeated
    // key replaces the earlier value in the map.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Two instances are equal when hostDetails, networkDetails, VCDetails and the extra-property
    // map all match, with two nulls counting as a match.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeploymentDetails that = (DeploymentDetails) o;

        if (hostDetails != null ? !hostDetails.equals(that.hostDetails) : that.hostDetails != null) return false;
        if (networkDetails != null ? !networkDetails.equals(that.networkDetails) : that.networkDetails != null)
            return false;
        if (VCDetails != null ? !VCDetails.equals(that.VCDetails) : that.VCDetails != null) return false;
        return additionalProperties != null ? additionalProperties.equals(that.additionalProperties) : that.additionalProperties == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields equals compares, using the usual multiply-by-31 scheme, where a
        // null field adds 0.
        int result = hostDetails != null ? hostDetails.hashCode() : 0;
        result = 31 * result + (networkDetails != null ? networkDetails.hashCode() : 0);
        result = 31 * result + (VCDetails != null ? VCDetails.hashCode() : 0);
        result = 31 * result + (additionalProperties != null ? additionalProperties.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeploymentDetails{" +
                "hostDetails=" + hostDetails +
                ", networkDetails=" + networkDetails +
                ", VCDetails=" + VCDetails +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
