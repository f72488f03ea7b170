// Stand-in for Google Mobile Ads: a native content ad, with one image and no logo.
package com.google.android.gms.ads.formats;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    public Image getLogo() { return null; }

    /**
     * Always returns one fixed green image, unlike the real ad, which returns its own images.
     */
    public List<Image> getImages() { return Collections.singletonList(new Image(Color.GREEN)); }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
