// Stand-in for the Google Mobile Ads SDK: InterstitialAd, a test interstitial shown as a plain dialog.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers later through callback. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        AdStandIn.load(context, () -> callback.onAdLoaded(new InterstitialAd(adUnitId)),
                () -> callback.onAdFailedToLoad(AdStandIn.NO_NETWORK));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        AdStandIn.show(activity, "Test interstitial ad " + adUnitId, () -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }
}
