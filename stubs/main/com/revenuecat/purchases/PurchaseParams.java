// Stand-in for the RevenueCat purchase parameters (com.revenuecat.purchases.PurchaseParams) and its Builder.
package com.revenuecat.purchases;

import android.app.Activity;

public class PurchaseParams {
    private final Activity activity;
    private final Package packageToPurchase;

    private PurchaseParams(Activity activity, Package packageToPurchase) {
        this.activity = activity;
        this.packageToPurchase = packageToPurchase;
    }

    public static class Builder {
        private final Activity activity;
        private final Package packageToPurchase;

        /**
         * Unlike the SDK's builder, this stub cannot build from a store product.
         */
        public Builder(Activity activity, Package packageToPurchase) {
            this.activity = activity;
            this.packageToPurchase = packageToPurchase;
        }

        public PurchaseParams build() {
            return new PurchaseParams(activity, packageToPurchase);
        }
    }
}
