/** Stand-in for the com.facebook.ads ad library, which no registry here serves: nothing loads or shows. */
package com.facebook.ads;

/**
 * An ad, as handed to listeners. No listener is ever called here.
 */
public interface Ad {
}
