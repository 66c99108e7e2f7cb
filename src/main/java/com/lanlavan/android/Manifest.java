/*
 * Holds the app's custom permission names as string constants, for cloud-to-device messages and
 * map receiving.
 */
package com.lanlavan.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanlavan.android.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.lanlavan.android.permission.MAPS_RECEIVE";
    }
}
