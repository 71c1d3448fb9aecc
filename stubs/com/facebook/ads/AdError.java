/** Stand-in for the com.facebook.ads ad library, which no registry here serves: nothing loads or shows. */
package com.facebook.ads;

/**
 * Why an ad failed. Never made here, since nothing loads.
 */
public class AdError {
}
