// Stand-in for the RevenueCat customer info callback (com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback).
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;

public interface ReceiveCustomerInfoCallback {
    void onReceived(CustomerInfo customerInfo);

    void onError(PurchasesError error);
}
