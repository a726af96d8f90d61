/*
 * Holds two permission name strings as compile-time constants in a nested class, read as
 * Manifest.permission fields.
 */
package com.example.paritosh.restaurents;

/** Permission names declared by the application. **/
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.hungermenue.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE =
                "com.example.permission.MAPS_RECEIVE";
    }
}
