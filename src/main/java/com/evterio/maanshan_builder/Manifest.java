/*
 * Declares one permission name constant, JPUSH_MESSAGE, as a string.
 */
package com.evterio.maanshan_builder;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evterio.xiyang.permission.JPUSH_MESSAGE";
    }
}
