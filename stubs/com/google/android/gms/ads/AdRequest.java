// Stand-in for the ads SDK, which no registry here serves: only what the game calls.
package com.google.android.gms.ads;

/** A request for an ad. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
