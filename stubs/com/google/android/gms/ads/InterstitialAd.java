// Stand-in for Google Mobile Ads: a full-screen ad; show() opens it and the user closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener = new AdListener() {};
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String id) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        AdRequest.answer(() -> {
            if (AdRequest.failLoads) {
                listener.onAdFailedToLoad(3);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() { return loaded; }

    /**
     * Shows nothing and reports closing at once, even when nothing was loaded.
     */
    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
