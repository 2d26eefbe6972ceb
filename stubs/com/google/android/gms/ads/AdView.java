// Stand-in for the Google Mobile Ads SDK: AdView, a banner that shows a plain labelled box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Answers later: on success the box replaces what the view held; on failure it stays. */
    public void loadAd(AdRequest request) {
        // The SDK throws unless ad size and unit id are set first; this stub checks neither and
        // drops failures silently.
        AdStandIn.load(getContext(), () -> {
            TextView box = new TextView(getContext());
            box.setText("Test banner ad");
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(Color.LTGRAY);
            box.setTextColor(Color.BLACK);
            box.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
            removeAllViews();
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }, () -> { });
    }
}
