package com.vmware.unicorn.installer;

/**
 * Ends a job at the step that failed; the message is the name of that step's status.
 */
public class FailedStateException extends Exception {

    private static final long serialVersionUID = 1L;

    public FailedStateException(Status status) {
        super(String.valueOf(status));
    }
}
