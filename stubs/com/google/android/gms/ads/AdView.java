// Stand-in for Google Mobile Ads: the banner; a load shows a plain placeholder banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(() -> {
            // Failures stay silent; this stub keeps no ad listener.
            if (AdRequest.failLoads) return;
            setText("Banner ad");
            setBackgroundColor(Color.LTGRAY);
        });
    }
}
