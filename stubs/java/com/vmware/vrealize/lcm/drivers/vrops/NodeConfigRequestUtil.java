// Stand-in for the lifecycle driver library's ops driver: builds the request that gives a fresh ops node its role in a cluster (sent without credentials).
package com.vmware.vrealize.lcm.drivers.vrops;

import com.vmware.unicorn.lcm.MasterConfig;
import com.vmware.unicorn.lcm.NodeConfig;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NodeConfigRequestUtil {

    private NodeConfigRequestUtil() {
    }

    public static Request getMasterNodeConfigRequest(MasterConfig master, String nodeName, boolean precheck,
            boolean init, String... ntpServers) throws IOException {
        return request("MASTER", master.getAddress(), nodeName, master, precheck, init, ntpServers);
    }

    public static Request getDataNodeConfigRequest(MasterConfig master, NodeConfig node, boolean precheck,
            boolean init) throws IOException {
        return request("DATA", node.getAddress(), node.getName(), master, precheck, init);
    }

    public static Request getReplicaNodeConfigRequest(MasterConfig master, NodeConfig node, boolean precheck,
            boolean init) throws IOException {
        return request("REPLICA", node.getAddress(), node.getName(), master, precheck, init);
    }

    public static Request getCollectorNodeConfigRequest(MasterConfig master, NodeConfig node, boolean precheck,
            boolean init, String... ntpServers) throws IOException {
        return request("REMOTE_COLLECTOR", node.getAddress(), node.getName(), master, precheck, init, ntpServers);
    }

    private static Request request(String role, String address, String nodeName, MasterConfig master,
            boolean precheck, boolean init, String... ntpServers) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("role", role);
        body.put("address", address);
        body.put("node_name", nodeName);
        body.put("master_address", master.getAddress());
        body.put("master_thumbprint", master.getThumbprint());
        body.put("admin_password", master.getPassword());
        body.put("precheck", precheck);
        body.put("init", init);
        body.put("ntp_servers", Request.list(ntpServers));
        Request request = new Request(Request.RequestMethod.POST, "/casa/deployment/slice/role");
        request.setPayLoad(body);
        return request;
    }
}
