// Stand-in for Google Mobile Ads: the view that holds a native ad's views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headline, body, callToAction, icon, image, logo;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) { headline = v; }
    public View getHeadlineView() { return headline; }
    public void setBodyView(View v) { body = v; }
    public View getBodyView() { return body; }
    public void setCallToActionView(View v) { callToAction = v; }
    public View getCallToActionView() { return callToAction; }
    public void setIconView(View v) { icon = v; }
    public View getIconView() { return icon; }
    public void setImageView(View v) { image = v; }
    public View getImageView() { return image; }
    public void setLogoView(View v) { logo = v; }
    public View getLogoView() { return logo; }
    /**
     * The media view is not stored.
     */
    public void setMediaView(MediaView v) {}

    /**
     * Registers nothing, so clicks and impressions on these views go unreported.
     */
    public void setNativeAd(NativeAd ad) {}
}
