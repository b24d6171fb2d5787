/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.nordenix.displaycloud;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.nordenix.displaycloud.permission.JPUSH_MESSAGE";
    }
}
