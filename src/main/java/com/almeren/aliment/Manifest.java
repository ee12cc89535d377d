package com.almeren.aliment;

/**
 * Holds class for work with permissions
 */
public final class Manifest {

    /**
     * Holds all permissions for app
     */
    public static final class permission {

        /**
         * Permission name is the app package followed by ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE = "com.almeren.aliment.permission.C2D_MESSAGE";
    }
}
