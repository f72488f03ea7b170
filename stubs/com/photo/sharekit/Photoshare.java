// The share kit's helper that fills the Facebook native ad unit (layout ad_unit_new); written from its caller.
package com.photo.sharekit;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.valberex.android.R;

public class Photoshare {
    public static void populateNativeAdView(NativeAd ad, LinearLayout adView, Context context) {
        ((TextView) adView.findViewById(R.id.native_ad_title)).setText(ad.getAdTitle());
        ((TextView) adView.findViewById(R.id.native_ad_body)).setText(ad.getAdBody());
        ((TextView) adView.findViewById(R.id.native_ad_call_to_action)).setText(ad.getAdCallToAction());
        ad.registerViewForInteraction(adView);
    }
}
