// Stand-in for the lifecycle driver library's ops driver: one node of the cluster's current layout (read, never inspected, by its callers).
package com.vmware.vrealize.lcm.drivers.vrops621.domain;

public class ClusterCurrent {
}
