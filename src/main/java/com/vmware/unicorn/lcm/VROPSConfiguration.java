/*
 * Configures a vROPS master node, its cluster and its vCenter and vSAN adapters through
 * VropsEndpoint calls, recording each phase with LcmInstaller.setStatus. configureVROPS comes
 * first: configureMaster fetches the master's certificate thumbprint, builds masterConfig, names
 * the shared VcServer, sends the configure request and waits for the node; then initCluster drives
 * the cluster to INITIALIZED. masterConfig stays null until setConfgirationParameters has run, so
 * the adapter methods depend on that earlier call. Both adapter methods read or rename the one
 * VcServer instance held in vcConfig and adapterVcConfig. Failures end as FailedStateException
 * after a failed status has been recorded.
 */
package com.vmware.unicorn.lcm;

import com.vmware.unicorn.installer.FailedStateException;
import com.vmware.unicorn.installer.LcmInstaller;
import com.vmware.unicorn.installer.Status;
import com.vmware.vrealize.lcm.drivers.vrops.Response;
import com.vmware.vrealize.lcm.util.CertificateUtil;

import java.io.IOException;

/**
 * State set by one call is read by later ones, so one instance carries a whole configuration run
 * for one master and one vCenter.
 */
public class VROPSConfiguration {

    String masterIp;
    String password;
    String ntpServers;
    /**
     * Built fresh on every configureMaster attempt; initCluster and both adapter methods pass it
     * on without a null check.
     */
    MasterConfig masterConfig;
    String masterNodeName;
    String masterThumbprint;
    String vcServerUrlIP;
    String vcServerUsername;
    String vcServerPassword;
    VcServer vcConfig;
    VcServer adapterVcConfig;
    /**
     * 5 * 60 * 1000 = 300,000 ms, five minutes; used between master retries and between
     * cluster-init polls, and halved to 150,000 ms after init succeeds.
     */
    private static final long DEFAULT_WAIT_TIME = 5 * 60 * 1000;
    /**
     * Gives configureMaster up to 13 attempts (repeat 0 through 12) and waitForNode 12 checks;
     * initCluster throws on the 13th check that still finds the cluster uninitialized.
     */
    private static final int MAX_RETRIES = 12;
    private static final String CASA_THUMBPRINT = "/casa/node/thumbprint";

    public VROPSConfiguration(String masterIP, String masterNodeName, String masterPassword, String vcServerUrlIP,
            VcServer vcenterConfig) {
        super();
        this.masterIp = masterIP;
        // A null or empty node name falls back to a fixed default; the password is always the caller's.
        this.masterNodeName = (masterNodeName != null && !masterNodeName.isEmpty()) ? masterNodeName : "master";
        this.password = masterPassword;
        this.ntpServers = "ntp.example";
        this.vcServerUrlIP = vcServerUrlIP;
        // vcenterConfig is dereferenced here, so a null argument fails at construction.
        this.vcServerUsername = vcenterConfig.getVcServerUsername();
        this.vcServerPassword = vcenterConfig.getVcServerPassword();
        this.vcConfig = vcenterConfig;
        // vcConfig and adapterVcConfig are the same VcServer instance, so every setName/setDescription
        // on one overwrites the other; the last call before an adapter request decides the name
        // sent.
        this.adapterVcConfig = vcenterConfig;
    }

    public String getMasterIp() {
        return masterIp;
    }

    public void setMasterIp(String masterIp) {
        this.masterIp = masterIp;
    }

    public MasterConfig getMasterConfig() {
        return masterConfig;
    }

    /**
     * Calling this again refetches the thumbprint, replaces masterConfig and resets the adapter
     * name, undoing any vSAN name set by configVSANAdapter.
     */
    public void setConfgirationParameters() throws Exception {
        System.out.println("Inside setConfgirationParameters");
        this.masterThumbprint = CertificateUtil
                .getCasaThumbprint("https://" + this.masterIp + CASA_THUMBPRINT);

        this.masterConfig = new MasterConfig(this.masterIp, this.password, this.masterThumbprint);
        this.vcConfig.setName("VC_Unicorn_Adapter_" + vcServerUrlIP);
        this.vcConfig.setDescription("VC_Unicorn_Adapter_" + vcServerUrlIP);
        // Because adapterVcConfig aliases vcConfig, these two calls replace the names set just above, so
        // the VC adapter is configured as "VC__VROPS_Unicorn_Adapter_<ip>".
        this.adapterVcConfig.setName("VC__VROPS_Unicorn_Adapter_" + vcServerUrlIP);
        this.adapterVcConfig.setDescription("VC__VROPS_Unicorn_Adapter_" + vcServerUrlIP);

        System.out.println("Outside setConfgirationParameters");
    }

    /**
     * Prints the state reported by getClusterInfo; every failure is printed and swallowed, so this
     * never throws.
     */
    private void checkCluster() {
        try {
            String clusterState = VropsEndpoint.getClusterInfo(masterIp, password).cluster_state;
            System.out.println(clusterState);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A FailedStateException from configureMaster passes straight through, leaving
     * VROPS_CONFIGURE_MASTER_ERROR as the last status rather than VROPS_CONFIGURATION_FAILED.
     */
    public void configureVROPS() throws FailedStateException {
        LcmInstaller.setStatus(Status.VROPS_CONFIGURATION_START);
        // configureMaster handles its own retries and throws when the last of them fails, so
        // initCluster runs only once the master is configured.
        configureMaster(0);
        try {
            initCluster();
            LcmInstaller.setStatus(Status.VROPS_CONFIGURATION_SUCCESS);
        } catch (Exception e) {
            LcmInstaller.setStatus(Status.VROPS_CONFIGURATION_FAILED);
            e.printStackTrace();
            throw new FailedStateException(Status.VROPS_CONFIGURATION_FAILED);
        }
    }

    /**
     * Each retry is a nested call, so after the last attempt every outer frame also prints its
     * closing line and returns.
     */
    private void configureMaster(int repeat) throws FailedStateException {
        System.out.println("configureMaster: Starting");

        Response response = null;
        LcmInstaller.setStatus(Status.VROPS_CONFIGURE_MASTER_START);
        try {
            setConfgirationParameters();
            response = VropsEndpoint.configureMasterNode(this.masterConfig, this.masterNodeName,
                    false, false, null);

            System.out.println("configureMaster: Responce  " + response.getStatusCode() + " "
                    + response.getResponseData() + " " + response.getResponseMessage());
            // Throws if the node never reaches CONFIGURED, which sends this attempt into the catch
            // and so into the retry path.
            waitForNode(masterConfig, null);
            LcmInstaller.setStatus(Status.VROPS_CONFIGURE_MASTER_SUCCESS);
        } catch (Exception e) {
            // The last retry failing ends the configuration; an earlier failure is retried below.
            if (repeat >= MAX_RETRIES) {
                LcmInstaller.setStatus(Status.VROPS_CONFIGURE_MASTER_ERROR);
                e.printStackTrace();
                throw new FailedStateException(Status.VROPS_CONFIGURE_MASTER_ERROR);
            }
            response = null;
        }
        int statusCode = 500;

        if (response != null) {
            statusCode = response.getStatusCode();
        }
        // Retry after a pause on server errors, or when the attempt threw or no response was received
        if ((statusCode == 500 || statusCode == 400 || statusCode == 503) && repeat < MAX_RETRIES) {
            sleepForSomeTime();
            repeat = repeat + 1;
            configureMaster(repeat);
        }

        System.out.println("configureMaster: Out of  configureMaster");

    }

    protected void sleepForSomeTime() {
        sleepForSomeTime(DEFAULT_WAIT_TIME);
    }

    /**
     * An interrupt ends the pause early and is discarded, so the caller carries on as if the full
     * wait had elapsed.
     */
    protected void sleepForSomeTime(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    private void initCluster() throws Exception {
        LcmInstaller.setStatus(Status.VROPS_INIT_CLUSTER_START);
        System.out.println("initCluster: Inside initCluster");
        try {
            // An already initialized cluster skips both the init request and the polling loop but
            // still gets the success status and the closing wait.
            if (!VropsEndpoint.getClusterStatus(this.masterIp, this.password).cluster_state
                    .equals("INITIALIZED")) {
                // Five seconds pass before the first init request is sent.
                Thread.sleep(5000);
                Response response = VropsEndpoint.initCluster(masterConfig);
                System.out.println("initCluster: Started with initialization" + response.getStatusCode());
                // Polls until the state is INITIALIZED, re-sending the init request whenever the
                // state is anything other than INITIALIZING, for at most MAX_RETRIES polls.
                int polls = 0;
                while (!VropsEndpoint.getClusterStatus(this.masterIp, this.password).cluster_state
                        .equals("INITIALIZED")) {
                    if (polls++ == MAX_RETRIES) {
                        throw new FailedStateException(Status.VROPS_INIT_CLUSTER_ERROR);
                    }
                    // This is a fresh status call, separate from the loop condition, so the state
                    // may have moved between the two reads.
                    if (!VropsEndpoint.getClusterStatus(this.masterIp, this.password).cluster_state
                            .equals("INITIALIZING")) {
                        System.out.println("initCluster: Cluster Not yet Initialize so initializing");
                        response = VropsEndpoint.initCluster(masterConfig);
                    }
                    System.out.println(
                            "initCluster: In the cluster Init Step starting to sleep for 60 seconds");
                    Thread.sleep(DEFAULT_WAIT_TIME);
                }
            } else {
                System.out.println("initCluster: Cluster already initialized");
            }
            LcmInstaller.setStatus(Status.VROPS_INIT_CLUSTER_SUCCESS);
            // A fixed 150,000 ms pause follows every success, including the already-initialized
            // case.
            Thread.sleep(DEFAULT_WAIT_TIME / 2);
        } catch (IOException e) {
            LcmInstaller.setStatus(Status.VROPS_INIT_CLUSTER_ERROR);
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            LcmInstaller.setStatus(Status.VROPS_INIT_CLUSTER_ERROR);
            e.printStackTrace();
            throw e;
        }
        System.out.println("initCluster: Outside initCluster");
    }

    /**
     * Two requests must both succeed: creating the adapter, then starting it by name.
     */
    public void configVCAdapter() throws InterruptedException, IOException, FailedStateException {
        LcmInstaller.setStatus(Status.ADAPTER_CONFIGURATION_START);
        Response response = VropsEndpoint.configureVcAdapter(masterConfig, adapterVcConfig);
        System.out.println("configVCAdapter: Responce " + response.getStatusCode() + " "
                + response.getResponseData() + " " + response.getResponseMessage());
        // Success is judged from the decimal text of the code: 201 passes, while 302 or 404 set
        // the failed status and throw.
        if (!(response.getStatusCode() + "").startsWith("2")) {
            LcmInstaller.setStatus(Status.ADAPTER_CONFIGURATION_FAILED);
            throw new FailedStateException(Status.ADAPTER_CONFIGURATION_FAILED);
        }
        LcmInstaller.setStatus(Status.ADAPTER_CONFIGURATION_SUCCESS);
        // The adapter is started under whatever name the shared VcServer currently holds, so it
        // must match the name the create request sent.
        response = VropsEndpoint.startStopAdapter(masterConfig, adapterVcConfig.getName(), true);
        System.out.println("configVCAdapter: Responce " + response.getStatusCode() + " "
                + response.getResponseData() + " " + response.getResponseMessage());
        if (!(response.getStatusCode() + "").startsWith("2")) {
            LcmInstaller.setStatus(Status.ADAPTER_CONFIGURATION_FAILED);
            throw new FailedStateException(Status.ADAPTER_CONFIGURATION_FAILED);
        }
        LcmInstaller.setStatus(Status.ADAPTER_CONFIGURATION_SUCCESS);
    }

    /**
     * Follows the same create-then-start sequence and "2"-prefix check as configVCAdapter, with
     * vSAN status values.
     */
    public void configVSANAdapter() throws InterruptedException, IOException, FailedStateException {
        LcmInstaller.setStatus(Status.VSANADAPTER_CONFIGURATION_START);
        System.out.println("Setting the vSAN specific configuration for Adapter Configuration");
        // Renames the shared VcServer, so after this call vcConfig and adapterVcConfig both carry the
        // vSAN name; calling configVCAdapter afterwards would use it too.
        this.adapterVcConfig.setName("VSAN__VROPS_Unicorn_Adapter_" + vcServerUrlIP);
        this.adapterVcConfig.setDescription("VSAN__VROPS_Unicorn_Adapter_" + vcServerUrlIP);
        Response response = VropsEndpoint.configureVSANAdapter(masterConfig, adapterVcConfig);
        System.out.println("configVSANAdapter: Responce " + response.getStatusCode() + " "
                + response.getResponseData() + " " + response.getResponseMessage());
        if (!(response.getStatusCode() + "").startsWith("2")) {
            LcmInstaller.setStatus(Status.VSANADAPTER_CONFIGURATION_FAILED);
            throw new FailedStateException(Status.VSANADAPTER_CONFIGURATION_FAILED);
        }
        LcmInstaller.setStatus(Status.VSANADAPTER_CONFIGURATION_SUCCESS);
        // Starts the adapter under the vSAN name just set, matching the one sent in the configure
        // request.
        response = VropsEndpoint.startStopAdapter(masterConfig, adapterVcConfig.getName(), true);
        System.out.println("configVSANAdapter: Responce " + response.getStatusCode() + " "
                + response.getResponseData() + " " + response.getResponseMessage());
        if (!(response.getStatusCode() + "").startsWith("2")) {
            LcmInstaller.setStatus(Status.VSANADAPTER_CONFIGURATION_FAILED);
            throw new FailedStateException(Status.VSANADAPTER_CONFIGURATION_FAILED);
        }
        LcmInstaller.setStatus(Status.VSANADAPTER_CONFIGURATION_SUCCESS);
    }

    /**
     * With nodeconfig null, the master's own address is looked for in the cluster's node list.
     */
    private void waitForNode(MasterConfig master,
            NodeConfig nodeconfig) throws Exception {
        System.out.println("inside waitForNode Waiting for the master node to config");
        // Polls the node state, pausing 5 seconds while the node is not yet CONFIGURED, and
        // throws when it is still not configured after MAX_RETRIES checks.
        for (int check = 0; check < MAX_RETRIES; check++) {
            ClusterStatus status = VropsEndpoint.getClusterStatus(master.getAddress(),
                    master.getPassword());
            // The five-second pause runs only when a matching node is found but not yet
            // configured; if no node matches, the next check follows at once, so all 12 can run
            // back to back.
            for (ClusterStatus.NodeState node : status.nodes_states) {
                String address =
                        nodeconfig == null ? master.getAddress() : nodeconfig.getAddress();
                if (address.equals(node.address)) {
                    // The state comparison ignores case, so "configured" also counts.
                    if ("CONFIGURED".equalsIgnoreCase(node.state)) {
                        System.out.println("outside waitForNode master node configured");
                        return;
                    } else {

                        try {
                            Thread.sleep(5000);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        throw new FailedStateException(Status.VROPS_CONFIGURE_MASTER_ERROR);
    }

}
