// Stand-in for Google Mobile Ads (no network, no ad server): an ad request.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** Set by tests only: every load of this SDK then fails with no fill (3). */
    public static boolean failLoads;

    /** Answers a load on the main looper half a second later, as a network round trip would. */
    static void answer(Runnable load) {
        new Handler(Looper.getMainLooper()).postDelayed(load, 500);
    }

    public static class Builder {
        /**
         * The device id is ignored.
         */
        public Builder addTestDevice(String device) { return this; }
        public AdRequest build() { return new AdRequest(); }
    }
}
