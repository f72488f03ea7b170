// Stand-in for Google Mobile Ads: loads a native ad, of the app-install kind unless a test asks for content ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    /** Set by tests only: loads then deliver a content ad. */
    public static boolean contentAds;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(() -> {
            if (AdRequest.failLoads) builder.listener.onAdFailedToLoad(3);
            else if (contentAds) builder.content.onContentAdLoaded(new NativeContentAd());
            else builder.appInstall.onAppInstallAdLoaded(new NativeAppInstallAd());
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstall;
        private NativeContentAd.OnContentAdLoadedListener content;
        private AdListener listener = new AdListener() {};

        /**
         * Context and ad unit id are ignored; the stub itself answers every load.
         */
        public Builder(Context context, String adUnitId) {}

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener l) { appInstall = l; return this; }
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener l) { content = l; return this; }
        /**
         * Options are dropped.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public Builder withAdListener(AdListener l) { listener = l; return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
