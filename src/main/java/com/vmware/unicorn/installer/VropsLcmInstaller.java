/*
 * Declares the installer steps: deploy, configure the appliance and its VC and VSAN adapters, set
 * up or register the VC extension, and activate solutions, each failing with FailedStateException.
 */
package com.vmware.unicorn.installer;

public interface VropsLcmInstaller {

    void initiateDeployVROPS() throws FailedStateException;

    void initiateConfigureVROPS() throws FailedStateException;

    void initiateConfigureVCAdapter() throws FailedStateException;

    void initiateConfigureVSANAdapter() throws FailedStateException;

    void initiateConfigureVCExtension() throws FailedStateException;

    void initiateRegisterVCExtension() throws FailedStateException;

    void activateVropsSolutions() throws FailedStateException;

}
