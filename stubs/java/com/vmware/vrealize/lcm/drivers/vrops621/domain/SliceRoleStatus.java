// Stand-in for the lifecycle driver library's ops driver: the role status of an ops node (read, never inspected, by its callers).
package com.vmware.vrealize.lcm.drivers.vrops621.domain;

public class SliceRoleStatus {
}
