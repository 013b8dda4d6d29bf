/*
 * Loads lcm.properties from the class path root into one Properties object the first time
 * getInstance is called, and serves its values by key. The synchronized getter means concurrent
 * first calls build only one instance.
 */
package com.vmware.unicorn.lcm;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Installer settings, loaded once from lcm.properties on the class path.
 */
public final class LcmSystemPropertiesHelper {

    private static LcmSystemPropertiesHelper instance;

    private final Properties properties = new Properties();

    private LcmSystemPropertiesHelper() throws IOException {
        try (InputStream in = LcmSystemPropertiesHelper.class.getResourceAsStream("/lcm.properties")) {
            properties.load(in);
        }
    }

    public static synchronized LcmSystemPropertiesHelper getInstance() throws IOException {
        if (instance == null) {
            instance = new LcmSystemPropertiesHelper();
        }
        return instance;
    }

    /**
     * Returns null when the file has no such key.
     */
    public String getLcmProperty(String key) {
        return properties.getProperty(key);
    }
}
