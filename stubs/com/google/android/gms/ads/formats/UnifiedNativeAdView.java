// Stand-in for the Google Mobile Ads SDK: UnifiedNativeAdView, a FrameLayout that knows a native ad's asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View imageView, headlineView, bodyView, callToActionView, iconView;
    private View priceView, starRatingView, storeView, advertiserView;
    /**
     * setNativeAd only stores the ad here, while the SDK's view also registers the asset views to
     * track clicks and impressions, which this stub never does.
     */
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView v) { mediaView = v; }
    public void setImageView(View v) { imageView = v; }
    public void setHeadlineView(View v) { headlineView = v; }
    public View getHeadlineView() { return headlineView; }
    public void setBodyView(View v) { bodyView = v; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public View getCallToActionView() { return callToActionView; }
    public void setIconView(View v) { iconView = v; }
    public View getIconView() { return iconView; }
    public void setPriceView(View v) { priceView = v; }
    public View getPriceView() { return priceView; }
    public void setStarRatingView(View v) { starRatingView = v; }
    public View getStarRatingView() { return starRatingView; }
    public void setStoreView(View v) { storeView = v; }
    public View getStoreView() { return storeView; }
    public void setAdvertiserView(View v) { advertiserView = v; }
    public View getAdvertiserView() { return advertiserView; }

    /** Binds the ad to this view once its asset views are set. */
    public void setNativeAd(UnifiedNativeAd ad) { nativeAd = ad; }
    public UnifiedNativeAd getNativeAd() { return nativeAd; }
}
