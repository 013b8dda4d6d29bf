/*
 * Configures a vROps instance that already exists against a vCenter. The constructor reads the
 * vCenter and vROps credentials, stores them on the LcmInstaller base and builds a
 * VROPSConfiguration from them. execute then runs the inherited steps in order: activate
 * solutions, configure the VC adapter, configure the vSAN adapter, then register the vCenter
 * extension. The final status comes from the status the last step leaves behind. A
 * FailedStateException from any step skips the rest and marks the run failed.
 */
package com.vmware.unicorn.installer;

import com.vmware.unicorn.deployment.ExistingVropsConfigurationDetails;
import com.vmware.unicorn.lcm.VROPSConfiguration;
import com.vmware.unicorn.lcm.VcServer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigureExistingVrops extends LcmInstaller {

    private Log logger = LogFactory.getLog(this.getClass());

    public ConfigureExistingVrops(ExistingVropsConfigurationDetails configurationDetails) {

        // Read the VC details
        String vCenterIpAddress = configurationDetails.getVCDetails().getIpaddress();
        String vCenterUserName = configurationDetails.getVCDetails().getUsername();
        String vCenterPassword = configurationDetails.getVCDetails().getPassword();
        String vCName = "vCName";

        // This VcServer carries the fixed name "vCName" and becomes the base vc; a second, unnamed
        // VcServer with the same credentials is built below for the VROPSConfiguration.
        VcServer vc = new VcServer(vCName, vCenterIpAddress, vCenterUserName, vCenterPassword);
        super.setVcenterServerIp(vCenterIpAddress);
        super.setVc(vc);

        // Setting Vrops credentials for activate Solutions and configure VC adapter and vSAN adapter
        String vropsIpAddress = configurationDetails.getVROPSDetails().getIpaddress();
        String vropsUsername = configurationDetails.getVROPSDetails().getUsername();
        String vropsPassword = configurationDetails.getVROPSDetails().getPassword();
        // The vROps credentials supplied here are stored as the root credentials that the later
        // solution and adapter steps run under.
        super.setVropsRootUsername(vropsUsername);
        super.setVropsRootPassword(vropsPassword);

        VcServer vcServer = new VcServer(vCenterIpAddress, vCenterUserName, vCenterPassword);
        // The vCenter IP is read back from the base, where it was stored just above, so both
        // objects share the same address.
        VROPSConfiguration vropsConfiguration = new VROPSConfiguration(vropsIpAddress, vropsUsername, vropsPassword,
                super.getVcenterServerIp(), vcServer);
        // If setting the configuration parameters throws, the stack trace is printed and
        // construction carries on, so the configuration object is still stored below.
        try {
            vropsConfiguration.setConfgirationParameters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setVropsConfiguration(vropsConfiguration);
    }

    @Override
    public void execute() {
        logger.info("Execute Method");
        // Steps
        // Activate vROPS Solutions -> Configure VC Adapter -> Configure vSAN Adapter -> Register vC
        setFinalStatus(Status.CONFIGURE_VROPS_PROGRESS);
        try {
            activateVropsSolutions();
            initiateConfigureVCAdapter();
            initiateConfigureVSANAdapter();
            initiateRegisterVCExtension();

            logger.info("Execute Method: Status " + this.getStatus() + ", Final Status " + this.getFinalStatus());

            // Success is only the UNICORN_REGISTRATION_SUCCESS status after the last step; any
            // other status gives CONFIGURE_VROPS_FAILED, even when nothing was thrown.
            if (getStatus() == Status.UNICORN_REGISTRATION_SUCCESS) {
                setFinalStatus(Status.CONFIGURE_VROPS_SUCCESSFUL);
            } else {
                setFinalStatus(Status.CONFIGURE_VROPS_FAILED);
            }

            logger.info("Execute Method: Status " + this.getStatus() + ", Final Status " + this.getFinalStatus());

        } catch (FailedStateException e) {
            e.printStackTrace();
            setFinalStatus(Status.CONFIGURE_VROPS_FAILED);
            System.out.println("Installation failed at " + e.getMessage());
            e.getMessage();
            e.printStackTrace();
        }
    }
}
