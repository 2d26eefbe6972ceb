// Stand-in for the Google Mobile Ads SDK: UnifiedNativeAd, a plain test native ad naming its ad unit.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {
    private final String adUnitId;
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The test ad has no video. */
    public VideoController getVideoController() {
        return videoController;
    }

    /** None. */
    public List<NativeAd.Image> getImages() {
        return Collections.emptyList();
    }

    public String getHeadline() {
        return "Test ad " + adUnitId;
    }

    public String getBody() {
        return "A plain test ad for ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    /** None. */
    public NativeAd.Image getIcon() {
        return null;
    }

    /** None. */
    public String getPrice() {
        return null;
    }

    /** None. */
    public String getStore() {
        return null;
    }

    /** None. */
    public Double getStarRating() {
        return null;
    }

    /** None. */
    public String getAdvertiser() {
        return null;
    }

    /** Drops the video callbacks the app set. */
    public void destroy() {
        videoController.setVideoLifecycleCallbacks(null);
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
