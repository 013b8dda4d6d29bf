package com.vmware.unicorn.lcm;

import java.util.List;

/** The state of an ops cluster and of each of its nodes, as /casa/cluster/status reports them. */
public class ClusterStatus {

    public String cluster_state;
    public List<NodeState> nodes_states;

    /** One node's address and state (e.g. CONFIGURED); also the answer of /casa/node/status. */
    public static class NodeState {
        public String address;
        public String state;
    }
}
