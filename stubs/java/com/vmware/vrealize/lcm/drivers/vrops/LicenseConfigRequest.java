// Stand-in for the lifecycle driver library's ops driver: adds a licence key to the ops server.
package com.vmware.vrealize.lcm.drivers.vrops;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class LicenseConfigRequest extends Request {

    public LicenseConfigRequest(String license) throws IOException {
        super(RequestMethod.POST, "/suite-api/api/deployment/licenses");
        setPayLoad(Map.of("solutionLicenses", List.of(Map.of("licenseKey", license))));
    }
}
