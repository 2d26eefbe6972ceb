package com.Evtezo.memorablebackgroundchanger.utils;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialContentCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Reloads with the original context. The dismissed ad can't be shown again, so until the
        // new load succeeds showInterstitial() takes the fallback.
        loadCallback.adManager.interstitialAd = null;
        loadCallback.adManager.loadInterstitial(loadCallback.context);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Clearing the ad sends later showInterstitial() calls to the fallback. No reload starts
        // here.
        loadCallback.adManager.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");

    }
}
