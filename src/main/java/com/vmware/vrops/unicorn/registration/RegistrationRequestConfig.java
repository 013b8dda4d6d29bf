/*
 * Mutable request for ExtensionManager.execute, filled through setters. It carries two groups of
 * values: the plug-in's identity and client details, which toExtension copies into the extension
 * and its one client entry, and the SOAP endpoint URL and credentials that execute uses to log in.
 * Both the extension and its client get the same version and company.
 */
package com.vmware.vrops.unicorn.registration;

/**
 * The plug-in extension to register and the VC server to register it with.
 */
public class RegistrationRequestConfig {

    /**
     * Set as the company of both the extension and its client entry.
     */
    private String companyName;
    /**
     * Copied into the extension's shownInSolutionManager flag.
     */
    private boolean displayInSolutionManager;
    /**
     * Becomes the label of the extension's own description, while the display name labels the
     * client description.
     */
    private String pluginName;
    /**
     * Set as the client entry's type.
     */
    private String pluginType;
    /**
     * Key that execute looks up to choose between registering a new extension and updating an
     * existing one.
     */
    private String pluginKey;
    private String pluginVersion;
    /**
     * Used as the summary of both the extension description and the client description.
     */
    private String pluginSummary;
    private String pluginDisplayName;
    private String vcenterServerIP;
    private String vcenterServerUsername;
    private String vcenterServerPassword;
    /**
     * Set as the client entry's URL.
     */
    private String pluginUrl;
    /**
     * SOAP endpoint that execute calls; ExtensionManager.formVCServerUrl builds it from a host.
     */
    private String vcenterServerUrl;
    /**
     * ExtensionManager.execute writes it only into its first log line.
     */
    private String actionCommand;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public boolean isDisplayInSolutionManager() {
        return displayInSolutionManager;
    }

    public void setDisplayInSolutionManager(boolean displayInSolutionManager) {
        this.displayInSolutionManager = displayInSolutionManager;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginType() {
        return pluginType;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public void setPluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getPluginSummary() {
        return pluginSummary;
    }

    public void setPluginSummary(String pluginSummary) {
        this.pluginSummary = pluginSummary;
    }

    public String getPluginDisplayName() {
        return pluginDisplayName;
    }

    public void setPluginDisplayName(String pluginDisplayName) {
        this.pluginDisplayName = pluginDisplayName;
    }

    public void setVcenterServerIP(String vcenterServerIP) {
        this.vcenterServerIP = vcenterServerIP;
    }

    public String getVcenterServerUsername() {
        return vcenterServerUsername;
    }

    public void setVcenterServerUsername(String vcenterServerUsername) {
        this.vcenterServerUsername = vcenterServerUsername;
    }

    public String getVcenterServerPassword() {
        return vcenterServerPassword;
    }

    public void setVcenterServerPassword(String vcenterServerPassword) {
        this.vcenterServerPassword = vcenterServerPassword;
    }

    public String getPluginUrl() {
        return pluginUrl;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public String getVcenterServerUrl() {
        return vcenterServerUrl;
    }

    public void setVcenterServerUrl(String vcenterServerUrl) {
        this.vcenterServerUrl = vcenterServerUrl;
    }

    public String getActionCommand() {
        return actionCommand;
    }

    public void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }
}
