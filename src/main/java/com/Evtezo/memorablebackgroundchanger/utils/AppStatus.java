/*
 * Static status lookups with no state of their own. The three purchase flags all reduce to
 * isPurchased, network checks ask ConnectivityManager for the active network, and the two
 * typefaces are loaded from the app's assets.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import io.github.inflationx.calligraphy3.TypefaceUtils;

/**
 * Purchase state, network state and the app's typefaces. The purchase is one flag in the default
 * SharedPreferences; nothing in the app sets it, so premium, purchased and ad-free all stay false
 * until a purchase is recorded there.
 */
public class AppStatus {

    /**
     * The key is public so other code, such as the tests, writes the same preference that is read
     * here.
     */
    public static final String KEY_PURCHASED = "isPurchased";

    /**
     * AppOpenManager passes its current activity, which is null when no activity is current (for
     * example when its observer is added to an already started process lifecycle); the
     * application's preferences are the same ones.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context != null ? context : MyApplication.getInstance());
    }

    public static boolean isPurchased(Context context) {
        // A missing key counts as not purchased.
        return prefs(context).getBoolean(KEY_PURCHASED, false);
    }

    public static boolean isPremium(Context context) {
        return isPurchased(context);
    }

    public static boolean isAdFree(Context context) {
        return isPurchased(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and a network that is
        // present but not connected also gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The splash screen's fallback interstitial needs the network. */
    public static boolean canShowFallbackAd(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Loaded once through Calligraphy's typeface cache, so its interceptor keeps the typeface on
     * inflated views instead of replacing it with the default font.
     */
    public static Typeface getHeaderTypeface(Context context) {
        return TypefaceUtils.load(context.getAssets(), "roboto.ttf");
    }

    public static Typeface getRegularTypeface(Context context) {
        // This loads through the same TypefaceUtils path as the header typeface.
        return TypefaceUtils.load(context.getAssets(), "fonts/NimbusSanL-Reg.otf");
    }
}
