package com.Evtezo.memorablebackgroundchanger.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.ui.activities.HomeActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.MainActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app open ad when the app comes to the foreground. It tracks the current activity
 * through activity callbacks so it has an activity to show on.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private final Application application;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    /**
     * This is set when the ad appears and cleared on dismissal. It prevents a second show while
     * one is on screen.
     */
    public static boolean isShowingAd = false;

    /**
     * Constructor.
     */
    public AppOpenManager(Application application) {
        this.application = application;
        // Both registrations last for the whole process. Nothing here unregisters them.
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    /**
     * Create a request for an Ad.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        // Each request gets a new callback. On failure appOpenAd stays null, so the next
        // showAdIfAvailable() call requests again.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("AppOpenManager", "error in loading");
                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(this.application, MyApplication.getInstance().getResources().getString(R.string.open_ad_id), request,
                1, loadCallback);
    }



    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // This only checks that an ad was loaded. A loaded ad is kept until it is shown and
        // dismissed, or fails to show.
        return appOpenAd != null;
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            /** Called when fullscreen content is dismissed. */
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowingAd = false;

                                // Preloads the next ad right after dismissal so a later foreground
                                // start has one ready.
                                fetchAd();
                            }

                            /** Called when fullscreen content failed to show. */
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The ad can't be shown again: it is dropped and a new one fetched.
                                appOpenAd = null;
                                fetchAd();
                            }

                            /** Called when fullscreen content is shown. */
                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowingAd = true;

                            }
                        };
                // currentActivity is the activity that last started or resumed. It becomes null
                // once any activity is destroyed.
                appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // When no ad is available, this call only starts a load. The ad can appear on a later
            // foreground start.
            fetchAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
            // It is updated on start as well as on resume because onStart() reads it when the app
            // enters the foreground.
            currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Do nothing.
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Do nothing.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Do nothing.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This is cleared whenever any activity is destroyed, even one that was not the current
        // activity.
        currentActivity = null;
    }


    /**
     * LifecycleObserver methods
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public  void onStart()     {
        if (!AppStatus.isAdFree(currentActivity)) {
            if(!(currentActivity instanceof SplashActivity) && !(currentActivity instanceof MainActivity) &&
                    !(currentActivity instanceof HomeActivity)) {
                this.showAdIfAvailable();
                Log.d("AppOpenManager", "onStart");
            }
        }
            }


}
