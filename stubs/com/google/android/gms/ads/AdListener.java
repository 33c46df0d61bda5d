// Stand-in for the ads SDK, which no registry here serves: only what the game calls.
package com.google.android.gms.ads;

/** Told of an ad's events; the game overrides the ones it needs. */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
