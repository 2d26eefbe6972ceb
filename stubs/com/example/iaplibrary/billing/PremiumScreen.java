/*
 * Stand-in for the store's premium purchase screen (not served here): a view built in code that
 * lists the product ids, each with a Buy button, and a Close button. The store is never reached:
 * Buy records no purchase, says the store is not available and tells the listener.
 */
package com.example.iaplibrary.billing;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PremiumScreen {

    public interface Listener {
        void onCloseClicked();

        void onPurchaseUpdated();
    }

    private final Activity activity;
    private final Listener listener;
    private final String[] skus;
    private LinearLayout view;

    PremiumScreen(Activity activity, Listener listener, String... skus) {
        this.activity = activity;
        this.listener = listener;
        this.skus = skus;
    }

    /** Builds the view: one row per product id, a status line and Close. */
    public void init() {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        final TextView status = new TextView(activity);
        for (String sku : skus) {
            TextView name = new TextView(activity);
            name.setText(sku);
            Button buy = new Button(activity);
            buy.setText("Buy");
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status.setText("Store not available");
                    listener.onPurchaseUpdated();
                }
            });
            view.addView(name);
            view.addView(buy);
        }
        view.addView(status);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClicked();
            }
        });
        view.addView(close);
    }

    public View getView() {
        return view;
    }

    /** Nothing to release: no store connection is ever opened. */
    public void onDestroy() {
    }
}
