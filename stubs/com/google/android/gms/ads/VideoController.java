// Stand-in for Google Mobile Ads: a native ad's video controller (the stand-in ads hold no video).
package com.google.android.gms.ads;

public class VideoController {
    /**
     * Callbacks are dropped and never called.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {}

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
