/*
 * Receives the result of an interstitial load started by InterstitialAdManager.loadInterstitial.
 * On success it stores the ad in the manager and attaches an InterstitialContentCallback, which
 * reloads on dismissal using the context kept here. On failure it clears the manager's ad so
 * showInterstitial takes its fallback.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    final InterstitialAdManager adManager;
    final Context context;

    InterstitialLoadCallback(InterstitialAdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        adManager.interstitialAd = interstitialAd;
        // The content callback gets this object so it can reach both the manager and the stored
        // context when it starts the next load.
        interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        adManager.interstitialAd = null;
        String error = String.format("domain: %s, code: %d, message: %s",
                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());

    }
}
