// Stand-in for the Google Mobile Ads SDK: AppOpenAd, a test app open ad shown as a plain dialog.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    private final String adUnitId;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers later through callback; orientation is not used by the dialog. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        AdStandIn.load(context, () -> callback.onAdLoaded(new AppOpenAd(adUnitId)),
                () -> callback.onAdFailedToLoad(AdStandIn.NO_NETWORK));
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
        AdStandIn.show(activity, "Test app open ad " + adUnitId,
                callback::onAdDismissedFullScreenContent);
        callback.onAdShowedFullScreenContent();
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
