// Stand-in for the Google Mobile Ads SDK: VideoController of a native ad; the test ads have no video.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Whether the ad has video: never for a test ad. */
    public boolean b() {
        return false;
    }

    /** Playback state (1 = playing); without video it is 0, unknown. */
    public int a() {
        return 0;
    }

    /** Pauses the video; there is none to pause. */
    public void c() {
    }

    public static class VideoLifecycleCallbacks {
        /** Called when the video ends. */
        public void a() {
        }
    }
}
