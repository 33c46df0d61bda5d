// Stand-in for the ads SDK, which no registry here serves: only what the game calls. A load
// succeeds at once; show() closes the ad at once, as if the user had shut it.
package com.google.android.gms.ads;

import android.content.Context;

/** A full screen ad. */
public class InterstitialAd {
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdClosed();
        }
    }
}
