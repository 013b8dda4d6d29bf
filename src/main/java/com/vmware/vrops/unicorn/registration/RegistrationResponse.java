package com.vmware.vrops.unicorn.registration;

/**
 * Outcome of an extension registration: "SUCCESS" or a failure status, and a message.
 */
public class RegistrationResponse {

    private final String responseStatus;
    private final String responseMessage;

    public RegistrationResponse(String responseStatus, String responseMessage) {
        this.responseStatus = responseStatus;
        this.responseMessage = responseMessage;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
