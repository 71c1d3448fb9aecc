/*
 * Holds one interstitial ad for the fixed placement id and keeps it loaded. show displays the ad
 * only if a load has finished; otherwise it starts a new load. Dismissing a shown ad starts the
 * next load. Nothing loads until reload or show is first called.
 */
package com.aldeto.logomaker.helper;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import galnovan.AppConstants;

/**
 * Full Screen Ad
 */
public class InterstitialAdManager {
    private InterstitialAd interstitialAd;

    public InterstitialAdManager(Context context) {
        this.interstitialAd = new InterstitialAd(context, AppConstants.INTERSTITIAL_ID);
    }

    /**
     * Each load attaches a fresh listener, and only the dismissal callback acts. Load errors are
     * dropped, so a failed load is retried only by a later reload or show.
     */
    private void loadAd() {
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                reload();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    public void reload() {
        loadAd();
    }

    public void show() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            reload();
        }
    }

}
