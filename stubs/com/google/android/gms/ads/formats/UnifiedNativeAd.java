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

    /** Video controller (the test ad has no video). */
    public VideoController k() {
        return videoController;
    }

    /** Images: none. */
    public List<NativeAd.Image> g() {
        return Collections.emptyList();
    }

    /** Headline. */
    public String e() {
        return "Test ad " + adUnitId;
    }

    /** Body. */
    public String c() {
        return "A plain test ad for ad unit " + adUnitId;
    }

    /** Call to action. */
    public String d() {
        return "Open";
    }

    /** Icon: none. */
    public NativeAd.Image f() {
        return null;
    }

    /** Price: none. */
    public String h() {
        return null;
    }

    /** Store: none. */
    public String j() {
        return null;
    }

    /** Star rating: none. */
    public Double i() {
        return null;
    }

    /** Advertiser: none. */
    public String b() {
        return null;
    }

    /** Destroys the ad: drops the video callbacks the app set. */
    public void a() {
        videoController.setVideoLifecycleCallbacks(null);
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
