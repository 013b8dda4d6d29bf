/*
 * Deploys a new vROps from DeploymentDetails and then configures it, running the inherited
 * LcmInstaller steps in a fixed order. It sets the final status to success only when the last step
 * reports registration success.
 */
package com.vmware.unicorn.installer;

import com.vmware.unicorn.deployment.DeploymentDetails;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InstallVrops extends LcmInstaller {

    private final Log logger = LogFactory.getLog(this.getClass());


    public InstallVrops(DeploymentDetails deploymentDetails) {
        // deploymentDetails is a field inherited from LcmInstaller; this constructor sets nothing
        // else.
        this.deploymentDetails = deploymentDetails;
    }

    @Override
    public void execute() {
        logger.info("Execute Method");
        setFinalStatus(Status.INSTALL_VROPS_PROGRESS);
        try {
            // Deploy and configure run first; the four steps after them are the same sequence
            // ConfigureExistingVrops runs.
            initiateDeployVROPS();
            initiateConfigureVROPS();
            activateVropsSolutions();
            initiateConfigureVCAdapter();
            initiateConfigureVSANAdapter();
            initiateRegisterVCExtension();

            logger.info("Execute Method: Status " + this.getStatus() + ", Final Status " + this.getFinalStatus());

            // Any status other than UNICORN_REGISTRATION_SUCCESS gives INSTALL_VROPS_FAILED, even
            // when no step threw.
            if (this.getStatus() == Status.UNICORN_REGISTRATION_SUCCESS) {
                setFinalStatus(Status.INSTALL_VROPS_SUCCESSFUL);
            } else {
                setFinalStatus(Status.INSTALL_VROPS_FAILED);
            }

            logger.info("Execute Method: Status " + this.getStatus() + ", Final Status " + this.getFinalStatus());
        } catch (FailedStateException e) {
            setFinalStatus(Status.INSTALL_VROPS_FAILED);
            System.out.println("Installation failed at " + e.getMessage());
            e.getMessage();
            e.printStackTrace();
        }
    }
}
