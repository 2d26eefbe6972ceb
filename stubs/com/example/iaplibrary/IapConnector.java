/*
 * Stand-in for the store's billing service (not served here): the connector only holds the product
 * ids it is given. It never reaches a store and never records a purchase.
 */
package com.example.iaplibrary;

import android.content.Context;

import java.util.List;

public class IapConnector {

    private final List<String> inAppIds;
    private final List<String> subscriptionIds;

    private IapConnector(List<String> inAppIds, List<String> subscriptionIds) {
        this.inAppIds = inAppIds;
        this.subscriptionIds = subscriptionIds;
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private List<String> inAppIds;
        private List<String> subscriptionIds;

        public Builder setInAppIds(List<String> ids) {
            inAppIds = ids;
            return this;
        }

        public Builder setSubscriptionIds(List<String> ids) {
            subscriptionIds = ids;
            return this;
        }

        public IapConnector build() {
            return new IapConnector(inAppIds, subscriptionIds);
        }
    }
}
