// Stand-in for the Google Mobile Ads SDK: VideoOptions, video settings of a native ad request.
package com.google.android.gms.ads;

public class VideoOptions {
    private final boolean startMuted;

    VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    /** Whether videos start muted. */
    public boolean a() {
        return startMuted;
    }

    /** Whether custom controls were asked for: the builder has no such setting. */
    public boolean b() {
        return false;
    }

    public static class Builder {
        private boolean startMuted = true;

        /** Sets whether videos start muted. */
        public Builder a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Builds the options. */
        public VideoOptions a() {
            return new VideoOptions(startMuted);
        }
    }
}
