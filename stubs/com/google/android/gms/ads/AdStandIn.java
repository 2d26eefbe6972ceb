// Stand-in for the Google Mobile Ads SDK: the plain work every stand-in ad shares (network rule, test dialog).
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdStandIn {
    /** The error of a load made while no network is connected (2: network error). */
    public static final LoadAdError NO_NETWORK =
            new LoadAdError(2, "No network connection", "com.google.android.gms.ads");

    private AdStandIn() {
    }

    /** Answers later on the main thread: ok while a network is connected, otherwise failed. */
    public static void load(Context context, Runnable ok, Runnable failed) {
        // While a network is connected every load succeeds; the SDK can also fail with 3, no fill,
        // which never happens here.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo info = cm.getActiveNetworkInfo();
            (info != null && info.isConnected() ? ok : failed).run();
        });
    }

    /** Shows a plain dialog naming the ad over the activity; closed runs when it is closed. */
    public static void show(Activity activity, String name, Runnable closed) {
        new AlertDialog.Builder(activity).setTitle("Test ad").setMessage(name)
                .setPositiveButton("Close", null)
                .setOnDismissListener(d -> closed.run())
                .show();
    }
}
