// Stand-in for the RevenueCat store transaction (com.revenuecat.purchases.models.StoreTransaction). The stand-in store
// completes no purchase, so none is ever made.
package com.revenuecat.purchases.models;

public class StoreTransaction {
    private StoreTransaction() {
    }
}
