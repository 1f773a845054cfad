// Stand-in for the RevenueCat subscription period (com.revenuecat.purchases.models.Period).
package com.revenuecat.purchases.models;

public class Period {
    private final String iso8601;

    // ISO 8601 duration, e.g. "P1M", "P6M", "P1Y".
    public Period(String iso8601) {
        this.iso8601 = iso8601;
    }

    public String getIso8601() {
        return iso8601;
    }
}
