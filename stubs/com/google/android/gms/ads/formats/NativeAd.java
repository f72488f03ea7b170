// Stand-in for Google Mobile Ads: a loaded native ad, holding placeholder text and solid-colour images.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public CharSequence getHeadline() { return "Sponsored app"; }
    public CharSequence getBody() { return "A placeholder ad"; }
    public CharSequence getCallToAction() { return "Install"; }

    public static class Image {
        private final int color;

        Image(int color) {
            this.color = color;
        }

        /**
         * A fresh solid-colour drawable on each call, with no downloaded image.
         */
        public Drawable getDrawable() { return new ColorDrawable(color); }
    }
}
