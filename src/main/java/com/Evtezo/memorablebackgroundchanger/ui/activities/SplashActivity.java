/*
 * Splash screen that styles two titles, sets up in-app billing and ads, then moves on to
 * HomeActivity after a delay. onCreate builds a static InterstitialHelper that
 * InterstitialAdManager falls back to when it has no loaded ad, and gets that shared manager. It
 * registers one one-time product id and two subscription ids with IapConnector. Finally it
 * schedules navigation and starts loading ads unless the app is ad-free.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adhelper.ads.interstitial.InterstitialHelper;
import com.adhelper.ads.interstitial.InterstitialHelperBuilder;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.utils.AppStatus;
import com.Evtezo.memorablebackgroundchanger.utils.InterstitialAdManager;
import com.example.iaplibrary.IapConnector;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements InterstitialHelper.Listener {

    /**
     * Static so InterstitialAdManager can still reach it after this activity finishes; it holds
     * the helper built by the most recent onCreate.
     */
    public static InterstitialHelper interstitialHelper;
    InterstitialAdManager adManager;
    /**
     * Required by InterstitialHelper.Listener; its events are ignored.
     */
    @Override
    public void onInterstitialEvent() {

    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        interstitialHelper = InterstitialHelperBuilder.with(this, this).build();
        adManager = InterstitialAdManager.getInstance(this);
        // Both fonts are read from the assets folder by file name, and createFromAsset throws if
        // either file is absent.
        Typeface robotoTypeface = Typeface.createFromAsset(getAssets(), "roboto.ttf");
        Typeface birthlandTypeface = Typeface.createFromAsset(getAssets(), "birthland.otf");
        TextView title1 =findViewById(R.id.tvSplashTitle);
        TextView title2 =findViewById(R.id.tvSplashTitle1);
        title1.setTypeface(robotoTypeface);
        title2.setTypeface(birthlandTypeface);


        List<String> skuOnetime=new ArrayList<>();
        skuOnetime.add(getResources().getString(R.string.onetime_sku));
        List<String> subscriptions=new ArrayList<>();
        subscriptions.add(getResources().getString(R.string.monthly_subs));
        subscriptions.add(getResources().getString(R.string.yearly_subs));
        IapConnector.Builder billingBuilder = IapConnector.with(this);
        billingBuilder.setInAppIds(skuOnetime);
        billingBuilder.setSubscriptionIds(subscriptions);
        billingBuilder.build();

        // Navigation is scheduled before loadAds, but it only runs 2000 ms later, so the helper's
        // ad load has already started by then.
        navigateToHome();
        loadAds();

    }

    public void navigateToHome() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may be destroyed during the wait, for instance if the user leaves
                // it; in that case nothing is started.
                if (isDestroyed()) {
                    return;
                }
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                SplashActivity.this.finish();
                // showInterstitial does nothing when the app is ad-free. Otherwise it shows the
                // manager's loaded ad or falls back to the splash helper.
                adManager.showInterstitial(SplashActivity.this);
            }
        }, 2000);
    }
    private void loadAds() {
        // When the app is ad-free the helper is still built but never initialized or loaded.
        if (!AppStatus.isAdFree(this)) {
            interstitialHelper.initialize();
            interstitialHelper.loadAd();

        }
    }
}
