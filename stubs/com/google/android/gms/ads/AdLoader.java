// Stand-in for the Google Mobile Ads SDK: AdLoader, loads plain test native ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** Answers later: the native ad listener with a test ad, or the AdListener's failure. */
    public void loadAd(AdRequest request) {
        AdStandIn.load(builder.context,
                () -> builder.loaded.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.adUnitId)),
                () -> {
                    if (builder.adListener != null) {
                        builder.adListener.onAdFailedToLoad(AdStandIn.NO_NETWORK.getCode());
                    }
                });
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loaded;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            loaded = listener;
            return this;
        }

        /** The test ads have no video, so the options change nothing. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
