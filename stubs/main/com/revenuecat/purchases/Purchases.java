// Stand-in for the RevenueCat store client (com.revenuecat.purchases.Purchases). No store is reachable here, so it
// answers unpaid: no entitlement, no active subscription, no current offering, and every purchase is refused.
// Only a test's own call to the ...ForTest setters changes what it answers.
package com.revenuecat.purchases;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

public class Purchases {
    private static final Purchases sharedInstance = new Purchases();

    private final String anonymousUserId = "$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "");
    private CustomerInfo customerInfo;
    private Offerings offerings;

    private Purchases() {
        setCustomerInfoForTest(null);
        setOfferingsForTest(null);
    }

    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    // Callbacks run synchronously, inside these calls.
    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        callback.onReceived(customerInfo);
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        callback.onReceived(offerings);
    }

    public void purchase(PurchaseParams purchaseParams, PurchaseCallback callback) {
        callback.onError(new PurchasesError("Purchases are not available: no store is connected."), false);
    }

    // Nothing was ever bought through this stand-in, so restoring gives back the current customer info.
    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        callback.onReceived(customerInfo);
    }

    // For tests only: the customer info answered from now on; null restores the unpaid customer.
    public void setCustomerInfoForTest(CustomerInfo info) {
        customerInfo = info != null ? info
                : new CustomerInfo(new EntitlementInfos(new HashMap<String, EntitlementInfo>()),
                        Collections.<String>emptySet(), anonymousUserId);
    }

    // For tests only: the offerings answered from now on; null restores "no current offering".
    public void setOfferingsForTest(Offerings value) {
        offerings = value != null ? value : new Offerings(null);
    }
}
