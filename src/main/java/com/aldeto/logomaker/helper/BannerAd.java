/*
 * Puts a banner of the 50-high size into the activity's banner_container and starts loading it as
 * soon as the object is built. The context must be an Activity, because the container is looked up
 * through a cast to one. Load events are received but not acted on.
 */
package com.aldeto.logomaker.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.aldeto.logomaker.R;

/**
 * Banner Ads
 */
public class BannerAd {
    private final Context context;
    private LinearLayout bannerContainer;
    private AdView adView;


    public BannerAd(Context context, String placementId) {
        this.context = context;
        setupBanner(placementId);
    }

    private void setupBanner(String placementId) {
        bannerContainer = ((Activity) context).findViewById(R.id.banner_container);
        // Clearing the container first means repeated showBanner calls leave only the newest
        // banner in it; the banners taken out are destroyed.
        for (int i = 0; i < bannerContainer.getChildCount(); i++) {
            if (bannerContainer.getChildAt(i) instanceof AdView) ((AdView) bannerContainer.getChildAt(i)).destroy();
        }
        bannerContainer.removeAllViews();
        adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        loadBanner();
    }

    private void loadBanner() {
        // A view that already has a parent cannot be added again, so it is removed first. On the
        // first pass this removal does nothing, because the container was just emptied.
        bannerContainer.removeView(adView);
        bannerContainer.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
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



}
