/*
 * Base activity for the app's screens. It wraps its context with ViewPump so the font interceptor
 * set up in MyApplication applies to views inflated here. It gets the shared InterstitialAdManager
 * in onCreate so subclasses can call showAd.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.Evtezo.memorablebackgroundchanger.utils.InterstitialAdManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {
    InterstitialAdManager adManager;

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        adManager = InterstitialAdManager.getInstance(this);

    }

    /**
     * adManager is only set in onCreate, so calling this before super.onCreate has run fails with
     * a null reference.
     */
    public void showAd() {
        adManager.showInterstitial(this);
    }

    /**
     * Closes every activity of the app's task.
     */
    public void exitApp() {
        finishAffinity();
    }
}
