/** Stand-in for the com.facebook.ads ad library, which no registry here serves: nothing loads or shows. */
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads, so it is never shown.
 */
public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd() {
    }

    public void loadAd(LoadConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * What loadAd is given.
     */
    public static final class LoadConfig {
    }

    /**
     * Builds a LoadConfig; the listener is dropped, since nothing loads.
     */
    public static final class LoadConfigBuilder {

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig();
        }
    }
}
