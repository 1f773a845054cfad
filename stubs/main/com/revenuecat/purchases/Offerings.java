// Stand-in for the RevenueCat offerings (com.revenuecat.purchases.Offerings).
package com.revenuecat.purchases;

public class Offerings {
    private final Offering current;

    public Offerings(Offering current) {
        this.current = current;
    }

    // null when there is no current offering.
    public Offering getCurrent() {
        return current;
    }
}
