// Stand-in for the lifecycle driver library's ops driver: sets the NTP servers of the ops cluster.
package com.vmware.vrealize.lcm.drivers.vrops;

import java.io.IOException;
import java.util.Map;

public class NtpConfigRequest extends Request {

    public NtpConfigRequest(String... ntpServers) throws IOException {
        super(RequestMethod.PUT, "/casa/cluster/ntp");
        setPayLoad(Map.of("ntp_servers", list(ntpServers)));
    }
}
