package com.vmware.unicorn.lcm;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/**
 * Fetches a remote file over HTTP(S) into a local file.
 */
public class DownloadHelper {

    public static void downloadRemoteFileToLocation(String url, String destFile) throws IOException {
        FileUtils.copyURLToFile(new URL(url), new File(destFile));
    }
}
