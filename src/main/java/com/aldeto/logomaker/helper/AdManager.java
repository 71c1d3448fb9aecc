/*
 * Single entry point for the app's ads: one interstitial manager is created here and reused for
 * loading and showing, while each showBanner call builds a new banner.
 */
package com.aldeto.logomaker.helper;

import android.content.Context;

public class AdManager {
    private Context context;
    private InterstitialAdManager interstitial;

    public AdManager(Context context) {
      this.context = context;
        interstitial = new InterstitialAdManager(context);
    }

    public void loadInterstitial() {
        interstitial.reload();
    }

    public void showBanner(String placementId) {
        new BannerAd(context, placementId);
    }

    public void showInterstitial() {
        interstitial.show();
    }


}
