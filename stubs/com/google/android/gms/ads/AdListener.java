// Stand-in for the Google Mobile Ads SDK: AdListener, told when an AdLoader's load fails.
package com.google.android.gms.ads;

/**
 * Only the failure callback exists here; the SDK's AdListener also has onAdLoaded, onAdOpened,
 * onAdClosed and onAdClicked.
 */
public abstract class AdListener {
    /** code is the error code (2: no network). */
    public void onAdFailedToLoad(int code) {
    }
}
