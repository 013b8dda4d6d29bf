// Stand-in for the lifecycle driver library's utilities: stores a downloaded stream in a file.
package com.vmware.vrealize.lcm.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public final class DownloadHelper {

    private DownloadHelper() {
    }

    public static void copyStreamToFile(String fileName, InputStream in) throws IOException {
        Files.copy(in, Paths.get(fileName), StandardCopyOption.REPLACE_EXISTING);
    }
}
