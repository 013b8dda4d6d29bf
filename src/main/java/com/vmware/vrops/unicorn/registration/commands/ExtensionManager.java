/*
 * Registers or updates a plug-in extension on a VC server through the vim25 SOAP port, in one call
 * of execute. execute points the port at the config's URL, logs in through the ServiceInstance
 * content, and asks the extension manager whether the key already exists. It registers a new
 * extension when the key is absent and updates it otherwise, always with the same object
 * toExtension builds, then logs out. Every exception ends as a FAILED response, never as a throw.
 */
package com.vmware.vrops.unicorn.registration.commands;

import com.vmware.vim25.Description;
import com.vmware.vim25.Extension;
import com.vmware.vim25.ExtensionClientInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;
import com.vmware.vrops.unicorn.registration.RegistrationRequestConfig;
import com.vmware.vrops.unicorn.registration.RegistrationResponse;

import java.util.Map;

import javax.xml.ws.BindingProvider;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Registers the plug-in as an extension of the VC server through its SOAP API, or updates the
 * extension when one with the same key is already there.
 */
public class ExtensionManager {

    private static final String SUCCESS = "SUCCESS";
    private static final String FAILED = "FAILED";

    private static final Log logger = LogFactory.getLog(ExtensionManager.class);

    public static String formVCServerUrl(String vcIp) {
        return "https://" + vcIp + "/sdk";
    }

    /** Logs in with the config's credentials; any failure comes back as FAILED with its message. */
    public static RegistrationResponse execute(RegistrationRequestConfig config) {
        logger.info("[execute] - " + config.getActionCommand() + " " + config.getPluginKey() + " at "
                + config.getVcenterServerUrl());
        try {
            VimPortType port = new VimService().getVimPort();
            Map<String, Object> context = ((BindingProvider) port).getRequestContext();
            context.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, config.getVcenterServerUrl());
            // Keeps the session cookie from login on this port, so the later extension calls run
            // in the logged-in session.
            context.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);
            // Fixed reference to the root ServiceInstance object, from which the session and
            // extension managers are read.
            ManagedObjectReference serviceInstance = new ManagedObjectReference();
            serviceInstance.setType("ServiceInstance");
            serviceInstance.setValue("ServiceInstance");
            ServiceContent content = port.retrieveServiceContent(serviceInstance);
            // The null locale leaves the server's default in place.
            port.login(content.getSessionManager(), config.getVcenterServerUsername(),
                    config.getVcenterServerPassword(), null);
            try {
                ManagedObjectReference manager = content.getExtensionManager();
                Extension extension = toExtension(config);
                // A key that is not found yields null, which selects registration; an existing key
                // is overwritten in place through updateExtension.
                if (port.findExtension(manager, config.getPluginKey()) == null) {
                    port.registerExtension(manager, extension);
                    return new RegistrationResponse(SUCCESS, "Registered " + config.getPluginKey());
                }
                port.updateExtension(manager, extension);
                return new RegistrationResponse(SUCCESS, "Updated " + config.getPluginKey());
            } finally {
                port.logout(content.getSessionManager());
            }
        } catch (Exception e) {
            logger.error("[execute] - Extension registration failed", e);
            // The message of the exception can be null, for example for some runtime exceptions.
            return new RegistrationResponse(FAILED, e.getMessage());
        }
    }

    private static Extension toExtension(RegistrationRequestConfig config) {
        Description description = new Description();
        description.setLabel(config.getPluginName());
        description.setSummary(config.getPluginSummary());
        Description clientDescription = new Description();
        clientDescription.setLabel(config.getPluginDisplayName());
        clientDescription.setSummary(config.getPluginSummary());

        ExtensionClientInfo client = new ExtensionClientInfo();
        client.setVersion(config.getPluginVersion());
        client.setDescription(clientDescription);
        client.setCompany(config.getCompanyName());
        client.setType(config.getPluginType());
        client.setUrl(config.getPluginUrl());

        Extension extension = new Extension();
        extension.setKey(config.getPluginKey());
        extension.setVersion(config.getPluginVersion());
        extension.setCompany(config.getCompanyName());
        extension.setDescription(description);
        extension.setShownInSolutionManager(config.isDisplayInSolutionManager());
        // getClient returns the extension's live list, so adding to it attaches the single client
        // entry.
        extension.getClient().add(client);
        return extension;
    }
}
