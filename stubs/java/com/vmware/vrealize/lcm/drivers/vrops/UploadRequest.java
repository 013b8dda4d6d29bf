// Stand-in for the lifecycle driver library's ops driver: a file upload (multipart form) to the ops server.
package com.vmware.vrealize.lcm.drivers.vrops;

public class UploadRequest extends Request {

    private final String key;
    private final String fileName;

    public UploadRequest(String path, String key, String fileName) {
        super(RequestMethod.POST, path);
        this.key = key;
        this.fileName = fileName;
    }

    public String getKey() {
        return key;
    }

    public String getFileName() {
        return fileName;
    }
}
