/*
 * Holds a single fixed int constant, resourceId, for shared use.
 */
package com.garvevik.mtools.hailing.appcommon;

public final class AppCommonResourceIds {

    public static final int resourceId = 2131887058;

}
