// Stand-in for the lifecycle driver library's ops driver: the licence keys installed on the ops server.
package com.vmware.vrealize.lcm.drivers.vrops.domain;

import java.util.List;
import java.util.Map;

public class VropsLicense {

    private List<Map<String, Object>> solutionLicenses;

    public List<Map<String, Object>> getSolutionLicenses() {
        return solutionLicenses;
    }
}
