// Stand-in for Facebook Audience Network (no network, no ad server): a native ad that a load fills
// with placeholder text.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    /** Set by tests only: every load then fails. */
    public static boolean failLoads;
    private NativeAdListener listener;

    /**
     * Context and placement id are ignored.
     */
    public NativeAd(Context context, String placementId) {}

    public void setAdListener(NativeAdListener listener) { this.listener = listener; }

    /**
     * Answers on the main looper with no delay, unlike a real network load.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoads) listener.onError(this, new AdError());
            else listener.onAdLoaded(this);
        });
    }

    public String getAdTitle() { return "Sponsored app"; }
    public String getAdBody() { return "A placeholder ad"; }
    public String getAdCallToAction() { return "Install"; }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> listener.onAdClicked(this));
    }

    public void unregisterView() {}

    public void setOnTouchListener(View.OnTouchListener listener) {}
}
