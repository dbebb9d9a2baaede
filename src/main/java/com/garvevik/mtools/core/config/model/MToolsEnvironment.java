/*
 * Lists the two environments, and each holds a lower-case name that getEnvName returns, such as
 * "staging" for STAGING.
 */
package com.garvevik.mtools.core.config.model;

public enum MToolsEnvironment {
    STAGING("staging"),
    PRODUCTION("production");
    
    private final String envName;

    MToolsEnvironment(String str) {
        this.envName = str;
    }

    public final String getEnvName() {
        return this.envName;
    }
}
