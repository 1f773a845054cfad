// Stand-in for the RevenueCat offering (com.revenuecat.purchases.Offering).
package com.revenuecat.purchases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Offering {
    private final List<Package> availablePackages;

    public Offering(List<Package> availablePackages) {
        this.availablePackages = Collections.unmodifiableList(new ArrayList<>(availablePackages));
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }

    // The standard packages are found by their RevenueCat identifiers; null when absent.
    public Package getMonthly() {
        return find("$rc_monthly");
    }

    public Package getSixMonth() {
        return find("$rc_six_month");
    }

    public Package getAnnual() {
        return find("$rc_annual");
    }

    private Package find(String identifier) {
        for (Package p : availablePackages) {
            if (p.getIdentifier().equals(identifier)) {
                return p;
            }
        }
        return null;
    }
}
