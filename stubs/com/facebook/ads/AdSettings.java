/** Stand-in for the com.facebook.ads ad library, which no registry here serves: nothing loads or shows. */
package com.facebook.ads;

/**
 * Ad settings. Nothing is stored.
 */
public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceId) {
    }
}
