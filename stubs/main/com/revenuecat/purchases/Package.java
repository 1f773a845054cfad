// Stand-in for the RevenueCat package (com.revenuecat.purchases.Package).
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public class Package {
    private final String identifier;
    private final StoreProduct product;

    // identifier: "$rc_monthly", "$rc_six_month", "$rc_annual" for the standard plans.
    public Package(String identifier, StoreProduct product) {
        this.identifier = identifier;
        this.product = product;
    }

    public String getIdentifier() {
        return identifier;
    }

    public StoreProduct getProduct() {
        return product;
    }
}
