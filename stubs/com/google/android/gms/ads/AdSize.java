// Stand-in for the ads SDK, which no registry here serves: only what the game calls.
package com.google.android.gms.ads;

/** A banner's size. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
