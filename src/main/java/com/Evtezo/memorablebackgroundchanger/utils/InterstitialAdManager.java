package com.Evtezo.memorablebackgroundchanger.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.ui.activities.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * A singleton holding at most one loaded interstitial. It loads on creation, is cleared and
 * reloads at each dismissal, and is cleared when a load or show fails.
 */
public class InterstitialAdManager {
    private static volatile InterstitialAdManager instance;
    InterstitialAd interstitialAd;

    private InterstitialAdManager(
            Context context) {
        if (!AppStatus.isAdFree(context)) {
            loadInterstitial(context);
        }
    }
    /**
     * Only the first caller's context starts the first load, and later contexts are ignored. No
     * load starts if the user is ad-free at that moment.
     */
    public static synchronized InterstitialAdManager getInstance(
            Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }
        return instance;
    }

    final void loadInterstitial(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context,
                context.getResources().getString(R.string.add_idntra),
                adRequest,
                new InterstitialLoadCallback(this, context));
    }

    public void showInterstitial(Context context) {
        if (!AppStatus.isAdFree(context)) {
            if (interstitialAd != null) {
                // The context must be an AppCompatActivity, otherwise this cast throws.
                interstitialAd.show((AppCompatActivity) context);
            } else {
                // Fall back to the splash screen's helper when no interstitial is loaded
                if (AppStatus.canShowFallbackAd(context) && SplashActivity.interstitialHelper != null) {
                    SplashActivity.interstitialHelper.showInterstitial();

                }
            }
        }
    }
}
