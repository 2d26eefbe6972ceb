// Stand-in for the adhelper interstitial library: builds an InterstitialHelper for an activity.
package com.adhelper.ads.interstitial;

import android.app.Activity;

public class InterstitialHelperBuilder {
    private final Activity activity;
    private final InterstitialHelper.Listener listener;

    private InterstitialHelperBuilder(Activity activity, InterstitialHelper.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static InterstitialHelperBuilder with(Activity activity, InterstitialHelper.Listener listener) {
        return new InterstitialHelperBuilder(activity, listener);
    }

    public InterstitialHelper build() {
        return new InterstitialHelper(activity, listener);
    }
}
