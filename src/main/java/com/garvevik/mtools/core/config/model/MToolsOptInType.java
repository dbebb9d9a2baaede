/*
 * Lists the opt-in kinds, with UNKNOWN as a third value beside marketing and tracking.
 */
package com.garvevik.mtools.core.config.model;

public enum MToolsOptInType {
    MARKETING,
    TRACKING,
    UNKNOWN
}
