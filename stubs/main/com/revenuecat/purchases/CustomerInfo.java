// Stand-in for the RevenueCat customer info (com.revenuecat.purchases.CustomerInfo).
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class CustomerInfo {
    private final EntitlementInfos entitlements;
    private final Set<String> activeSubscriptions;
    private final String originalAppUserId;

    public CustomerInfo(EntitlementInfos entitlements, Set<String> activeSubscriptions, String originalAppUserId) {
        this.entitlements = entitlements;
        this.activeSubscriptions = Collections.unmodifiableSet(new LinkedHashSet<>(activeSubscriptions));
        this.originalAppUserId = originalAppUserId;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }

    // Product ids of the active subscriptions; its string form is "[]" when there are none.
    public Set<String> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public String getOriginalAppUserId() {
        return originalAppUserId;
    }
}
