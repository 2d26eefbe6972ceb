// Stand-in for the Google Mobile Ads SDK: MobileAds, set-up calls the app makes at start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static RequestConfiguration requestConfiguration;

    /** Nothing to start: the stand-in talks to no service. */
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
