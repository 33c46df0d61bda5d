// Stand-in for the ads SDK, which no registry here serves: only what the game calls. It shows
// no ad; a load succeeds at once, as a filled request would.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner ad. */
public class AdView extends View {
    private AdListener listener = new AdListener();

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        listener.onAdLoaded();
    }
}
