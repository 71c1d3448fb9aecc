/** Stand-in for the com.facebook.ads ad library, which no registry here serves: nothing loads or shows. */
package com.facebook.ads;

/**
 * Banner sizes.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
