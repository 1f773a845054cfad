// Stand-in for the RevenueCat entitlement set (com.revenuecat.purchases.EntitlementInfos).
package com.revenuecat.purchases;

import java.util.HashMap;
import java.util.Map;

public class EntitlementInfos {
    private final Map<String, EntitlementInfo> all;

    public EntitlementInfos(Map<String, EntitlementInfo> all) {
        this.all = new HashMap<>(all);
    }

    // null when the customer never had this entitlement.
    public EntitlementInfo get(String identifier) {
        return all.get(identifier);
    }
}
