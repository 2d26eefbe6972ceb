// Stand-in for the Google Mobile Ads SDK: VideoController of a native ad; the test ads have no video.
package com.google.android.gms.ads;

public class VideoController {
    public static final int PLAYBACK_STATE_PLAYING = 1;

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Never for a test ad. */
    public boolean hasVideoContent() {
        return false;
    }

    /** Without video it is 0, unknown. */
    public int getPlaybackState() {
        return 0;
    }

    /** There is no video to pause. */
    public void pause() {
    }

    public static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
