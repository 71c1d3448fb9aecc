/** Stand-in for the com.facebook.ads ad library, which no registry here serves: nothing loads or shows. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that stays empty and takes no space.
 */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
    }

    public void destroy() {
    }

    /**
     * What loadAd is given, here and by InterstitialAd.
     */
    public static final class LoadConfig {
    }

    /**
     * Builds a LoadConfig; the listener is dropped, since nothing loads.
     */
    public static final class LoadConfigBuilder {

        public LoadConfigBuilder withAdListener(AdListener listener) {
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig();
        }
    }
}
