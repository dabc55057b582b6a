/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.teldenor.proiectgoogleio;

public final class Manifest {
    public final static class permission {

        public static final String C2D_MESSAGE = "com.teldenor.proiectgoogleio.permission.C2D_MESSAGE";
    }
}
