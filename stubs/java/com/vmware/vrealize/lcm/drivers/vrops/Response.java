// Stand-in for the lifecycle driver library's ops driver: the status, reason and body of an ops server answer.
package com.vmware.vrealize.lcm.drivers.vrops;

public class Response {

    private int statusCode;
    private String responseMessage;
    private String responseData;
    private byte[] responseDataBytes;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public byte[] getResponseDataBytes() {
        return responseDataBytes;
    }

    public void setResponseDataBytes(byte[] responseDataBytes) {
        this.responseDataBytes = responseDataBytes;
    }
}
