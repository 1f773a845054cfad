// Stand-in for the RevenueCat error (com.revenuecat.purchases.PurchasesError).
package com.revenuecat.purchases;

public class PurchasesError {
    private final String message;

    public PurchasesError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
