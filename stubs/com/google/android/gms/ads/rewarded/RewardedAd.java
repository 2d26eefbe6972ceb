// Stand-in for the Google Mobile Ads SDK: RewardedAd, a test rewarded ad shown as a plain dialog.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;

public class RewardedAd {
    private final Context context;
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /** Answers later through callback. */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        AdStandIn.load(context, () -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        }, () -> callback.onRewardedAdFailedToLoad(AdStandIn.NO_NETWORK));
    }

    /** True after a successful load until the ad is shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Closing the dialog reports the reward, then the close. */
    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        // The SDK rewards only a user who watched enough; here any close of the dialog earns the
        // reward.
        AdStandIn.show(activity, "Test rewarded ad " + adUnitId, () -> {
            callback.onUserEarnedReward(new RewardItem());
            callback.onRewardedAdClosed();
        });
        callback.onRewardedAdOpened();
    }
}
