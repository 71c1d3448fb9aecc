/** Stand-in for the com.facebook.ads ad library, which no registry here serves: nothing loads or shows. */
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads, so it is never shown.
 */
public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public AdView.LoadConfigBuilder buildLoadAdConfig() {
        return new AdView.LoadConfigBuilder();
    }

    public void loadAd(AdView.LoadConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
