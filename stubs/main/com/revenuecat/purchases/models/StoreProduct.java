// Stand-in for the RevenueCat store product (com.revenuecat.purchases.models.StoreProduct).
package com.revenuecat.purchases.models;

/**
 * A class here; RevenueCat's is an interface.
 */
public class StoreProduct {
    private final Period period;
    private final Price price;

    public StoreProduct(Period period, Price price) {
        this.period = period;
        this.price = price;
    }

    public Period getPeriod() {
        return period;
    }

    public Price getPrice() {
        return price;
    }
}
