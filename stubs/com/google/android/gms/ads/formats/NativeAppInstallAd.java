// Stand-in for Google Mobile Ads: a native app-install ad.
package com.google.android.gms.ads.formats;

import android.graphics.Color;

import com.google.android.gms.ads.VideoController;

public class NativeAppInstallAd extends NativeAd {
    /**
     * Always a blue solid-colour icon.
     */
    public Image getIcon() { return new Image(Color.BLUE); }

    public VideoController getVideoController() { return new VideoController(); }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
