// Stand-in for the Google Mobile Ads SDK: NativeAdOptions of a native ad request (no effect on test ads).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static class Builder {
        /** The test ads have no video, so the options are not kept. */
        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
