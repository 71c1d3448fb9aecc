/** Stand-in for the com.facebook.ads ad library, which no registry here serves: nothing loads or shows. */
package com.facebook.ads;

/**
 * Told about an ad's life. No method is ever called here.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
