/*
 * Reads the protocol version string once from a classpath properties file and caches it in a
 * static field. The message constructors pass this cached value as each message's version.
 */
package de.valvidex.ai.websocket.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Version {

    public final static String VERSION_PROPERTY_FILE = "websocket_version.properties";

    public final static String VERSION_PROPERTY_KEY = "version";

    public final static String VERSION_NOT_FOUND_MSG = "Could not determine version";

    /**
     * Public and mutable. Once it is non-null it is returned without reading the file again, so
     * assigning it replaces the version for all later messages.
     */
    public static String current;

    /**
     * Finds the file through the current thread's context class loader. A missing version key or
     * an IOException throws a RuntimeException with the same message. In either case nothing is
     * cached, so the next call tries again.
     */
    public static String getCurrent() {
        if (current == null) {
            try {
                InputStream is = Thread.currentThread()
                        .getContextClassLoader().getResourceAsStream(VERSION_PROPERTY_FILE);
                Properties props = new Properties();
                props.load(is);
                current = props.getProperty(VERSION_PROPERTY_KEY);
                if (current == null) {
                    throw new RuntimeException(VERSION_NOT_FOUND_MSG);
                }
            } catch (IOException e) {
                throw new RuntimeException(VERSION_NOT_FOUND_MSG, e);
            }
        }
        return current;
    }
}
