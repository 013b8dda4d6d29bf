// Stand-in for the lifecycle driver library's utilities: certificate thumbprints of an HTTPS server (default trust).
package com.vmware.vrealize.lcm.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.net.ssl.HttpsURLConnection;

public final class CertificateUtil {

    private CertificateUtil() {
    }

    /** The thumbprint an ops node reports about itself at {@code url}. */
    public static String getCasaThumbprint(String url) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } finally {
            connection.disconnect();
        }
    }

    /** The SHA-256 thumbprint (upper-case hex) of the certificate the server at {@code url} presents. */
    public static String getCertificateThumbprint(String url, boolean colonSeparated) throws IOException,
            GeneralSecurityException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        try {
            connection.connect();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(connection.getServerCertificates()[0].getEncoded());
            return (colonSeparated ? HexFormat.ofDelimiter(":") : HexFormat.of()).withUpperCase().formatHex(digest);
        } finally {
            connection.disconnect();
        }
    }
}
