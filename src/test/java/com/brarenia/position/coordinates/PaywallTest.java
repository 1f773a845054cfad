/*
 * Exercises the purchase screen reached from settings, with the purchases SDK's shared instance
 * fed test customer info and offerings. A Robolectric shadow on the PurchaseParams.Builder
 * constructor captures the package the screen asks to buy in a static field, so the chosen plan
 * can be compared by identity. After Continue the test checks that the screen's check marks and
 * texts are unchanged. The after hook resets both test values because the shared instance persists
 * across tests, and each test expects to start unpaid.
 */
package com.brarenia.position.coordinates;

import static com.brarenia.position.coordinates.LaunchTest.next;
import static com.brarenia.position.coordinates.LaunchTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brarenia.coordinates.R;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.StoreProduct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Paywall opened from the settings: invite, plans and prices, plan choice, purchase, restore, links. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.revenuecat.purchases", shadows = PaywallTest.AskedPackage.class)
public class PaywallTest {
    /** Records the package the paywall hands to the store's purchase. */
    @Implements(PurchaseParams.Builder.class)
    public static class AskedPackage {
        /**
         * Static because Robolectric creates the shadow instances itself. It keeps the last
         * package across tests, so each check must follow a click that sets it.
         */
        static Package asked;

        @Implementation
        protected void __constructor__(Activity activity, Package chosen) {
            asked = chosen;
        }
    }

    @After
    public void unpaid() {
        Purchases.getSharedInstance().setCustomerInfoForTest(null);
        Purchases.getSharedInstance().setOfferingsForTest(null);
    }

    private static PurchaseActivity openPaywall() {
        // Reuses the settings test's path from the launcher, so the paywall is reached through the
        // same buttons a user would press.
        SettingActivity settings = SettingsTest.openSettings();
        settings.findViewById(R.id.inappbutton).performClick();
        return open(PurchaseActivity.class, next(settings));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Package plan(String id, String period, String shown, long micros) {
        // Price takes the shown string, the amount in micros (millionths of the unit) and the
        // currency code. The per-month texts are derived from the micros, and the button labels
        // use the shown string.
        return new Package(id, new StoreProduct(new Period(period), new Price(shown, micros, "EUR")));
    }

    private static final String INVITE = "Upgrade to \"Coordinates Plus\" to remove ads and support development.";

    @Test
    public void unpaidInviteRestoreLinksAndBack() {
        PurchaseActivity paywall = openPaywall();
        // With no customer info set, the long text is the invite and the main button reads
        // Continue.
        assertEquals(INVITE, text(paywall, R.id.textview_descriptionlong));
        assertEquals("Continue", text(paywall, R.id.buttoncontinue));

        paywall.findViewById(R.id.buttonrestore).performClick();
        assertEquals("No existing subscription was found.", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // An active premium entitlement plus the six-month product id is enough for restore to
        // report success and name the plan.
        Purchases.getSharedInstance().setCustomerInfoForTest(new CustomerInfo(
                new EntitlementInfos(Map.of("premium", new EntitlementInfo(true))),
                Set.of("com.brarenia.coordinates.sixmonthsa"), "$RCAnonymousID:0123456789abcdef"));
        paywall.findViewById(R.id.buttonrestore).performClick();
        assertEquals("Subscription restored", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // After restore the same open screen switches to the subscribed wording and relabels the
        // button, without reopening.
        assertEquals("You are subscribed to the 6 Months plan. Thank you for your support!",
                text(paywall, R.id.textview_descriptionlong));
        assertEquals("Change plan", text(paywall, R.id.buttoncontinue));

        int[] links = {R.id.buttonterms, R.id.buttonprivacy};
        String[] urls = {"https://publisher.example/terms-of-service", "https://publisher.example/privacy-policy"};
        // Each link button starts one VIEW intent with its own URL. next pops one intent per
        // click, so buttons and URLs pair by index.
        for (int i = 0; i < links.length; i++) {
            paywall.findViewById(links[i]).performClick();
            Intent view = next(paywall);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        paywall.findViewById(R.id.backbutton).performClick();
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void offeringsShowPricesAndTheChosenPlanIsAskedFor() {
        Package month = plan("$rc_monthly", "P1M", "€4.99", 4_990_000);
        Package six = plan("$rc_six_month", "P6M", "€23.99", 23_990_000);
        Package year = plan("$rc_annual", "P1Y", "€29.99", 29_990_000);
        // The offerings are given before the screen opens, so the texts checked are those shown as
        // it first appears.
        Purchases.getSharedInstance().setOfferingsForTest(new Offerings(new Offering(List.of(month, six, year))));
        PurchaseActivity paywall = openPaywall();

        assertEquals("EUR 4.99 per month", text(paywall, R.id.textviewpriceonemonth));
        // Per-month price is micros over months, rounded to two places. For example, 23,990,000 /
        // 6 ≈ 3,998,333 shows as 4.00, and 29,990,000 / 12 ≈ 2,499,167 shows as 2.50. The prefix
        // is the currency code, not the symbol.
        assertEquals("EUR 4.00 per month", text(paywall, R.id.textviewpricesixmonths));
        assertEquals("EUR 2.50 per month", text(paywall, R.id.textviewpriceoneyear));
        // Buttons show the month count, the unit and the store's own price string, symbol
        // included, on three lines.
        assertEquals("1\nMonth\n€4.99", text(paywall, R.id.buttononemonth));
        assertEquals("6\nMonths\n€23.99", text(paywall, R.id.buttonsixmonths));
        assertEquals("12\nMonths\n€29.99", text(paywall, R.id.buttononeyear));

        int[] buttons = {R.id.buttononemonth, R.id.buttonsixmonths, R.id.buttononeyear};
        int[] checks = {R.id.checkonemonth, R.id.checksixmonths, R.id.checkoneyear};
        Package[] packages = {month, six, year};
        // The yearly check is visible before any click, so the year plan starts preselected.
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.checkoneyear).getVisibility());
        for (int chosen = 0; chosen < 3; chosen++) {
            paywall.findViewById(buttons[chosen]).performClick();
            for (int i = 0; i < 3; i++) {
                // Only the clicked plan's check is VISIBLE. The other two are INVISIBLE, which
                // keeps their layout space.
                assertEquals(i == chosen ? View.VISIBLE : View.INVISIBLE, paywall.findViewById(checks[i]).getVisibility());
            }
            paywall.findViewById(R.id.buttoncontinue).performClick();
            // assertSame requires the very Package object from the offerings to reach the builder,
            // not an equal copy.
            assertSame(packages[chosen], AskedPackage.asked);
            // The store refuses: the screen stays as it was.
            assertEquals(View.VISIBLE, paywall.findViewById(checks[chosen]).getVisibility());
            assertEquals("Continue", text(paywall, R.id.buttoncontinue));
            assertEquals(INVITE, text(paywall, R.id.textview_descriptionlong));
        }
    }
}
