// Stand-in for the lifecycle driver library's ops driver: uploads a custom certificate (PEM text) for the ops cluster, optionally activating it.
package com.vmware.vrealize.lcm.drivers.vrops;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CertificateUpdateRequest extends Request {

    private final String password;

    public CertificateUpdateRequest(String certificate, boolean activate, String password) {
        super(RequestMethod.POST, "/casa/cluster/security/certificate?activate=" + activate);
        setPayLoad(certificate.getBytes(StandardCharsets.UTF_8));
        this.password = password;
    }

    /** The pass phrase of the private key in the PEM text, if any. */
    @Override
    public Map<String, Object> getHeaders() {
        return password == null ? null : Map.of("X-Certificate-Passphrase", password);
    }
}
