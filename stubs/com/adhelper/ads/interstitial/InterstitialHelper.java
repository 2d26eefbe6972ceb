// Stand-in for the adhelper interstitial library: a test interstitial shown as a plain dialog, and a "More apps" view.
package com.adhelper.ads.interstitial;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdStandIn;

public class InterstitialHelper {
    private final Activity activity;
    private final Listener listener;
    private boolean loaded;
    private TextView view;

    InterstitialHelper(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Prepares the "More apps" view. */
    public void initialize() {
        getView();
    }

    /** Answers later on the main thread: loaded while a network is connected. */
    public void loadAd() {
        AdStandIn.load(activity, () -> loaded = true, () -> loaded = false);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad; closing it reports onInterstitialEvent(), then the ad is unloaded. */
    public void showInterstitial() {
        if (loaded) {
            AdStandIn.show(activity, "Test interstitial ad", () -> {
                listener.onInterstitialEvent();
                loaded = false;
            });
        }
    }

    /** The one plain "More apps" view of this helper. */
    public View getView() {
        if (view == null) {
            view = new TextView(activity);
            view.setText("More apps");
            view.setGravity(Gravity.CENTER);
            view.setPadding(16, 16, 16, 16);
        }
        return view;
    }

    /** Makes the helper unloaded again. */
    public void reset() {
        loaded = false;
    }

    public interface Listener {
        void onInterstitialEvent();
    }
}
