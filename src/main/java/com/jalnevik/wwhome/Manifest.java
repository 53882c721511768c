/*
 * Declares one app-defined permission name as a string constant.
 */
package com.jalnevik.wwhome;

public final class Manifest {
    
    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.jalnevik.wwhome.permission.JPUSH_MESSAGE";
    }
}
