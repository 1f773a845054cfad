// Stand-in for the RevenueCat entitlement (com.revenuecat.purchases.EntitlementInfo).
package com.revenuecat.purchases;

public class EntitlementInfo {
    private final boolean active;

    public EntitlementInfo(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
