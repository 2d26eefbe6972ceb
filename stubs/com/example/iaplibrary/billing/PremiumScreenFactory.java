/*
 * Stand-in for the store's premium screen factory (not served here): collects the product ids and
 * builds the unpaid PremiumScreen.
 */
package com.example.iaplibrary.billing;

import android.app.Activity;

public class PremiumScreenFactory {

    public static Builder builder(Activity activity, PremiumScreen.Listener listener) {
        return new Builder(activity, listener);
    }

    public static class Builder {
        private final Activity activity;
        private final PremiumScreen.Listener listener;
        private String monthlySku;
        private String yearlySku;
        private String oneTimeSku;

        Builder(Activity activity, PremiumScreen.Listener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder setMonthlySku(String sku) {
            monthlySku = sku;
            return this;
        }

        public Builder setYearlySku(String sku) {
            yearlySku = sku;
            return this;
        }

        public Builder setOneTimeSku(String sku) {
            oneTimeSku = sku;
            return this;
        }

        /** Extra text for the store screen; this stand-in shows none. */
        public Builder setExtra(String extra) {
            return this;
        }

        /** Extra texts for the store screen; this stand-in shows none. */
        public Builder setExtras(String first, String second) {
            return this;
        }

        public PremiumScreen build() {
            return new PremiumScreen(activity, listener, oneTimeSku, monthlySku, yearlySku);
        }
    }
}
