/*
 * Checks that the settings screen keeps its six switches and two spinners in the default shared
 * preferences, shows them again on a fresh screen, and that reset empties the preferences. It also
 * follows the external link buttons and the support email button. The email's recipient and
 * subject prefix change when the purchases SDK reports an active premium entitlement. openSettings
 * is shared with the paywall test. The after hook clears the test customer info because the SDK
 * instance outlives each test.
 */
package com.brarenia.position.coordinates;

import static com.brarenia.position.coordinates.LaunchTest.next;
import static com.brarenia.position.coordinates.LaunchTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.brarenia.coordinates.R;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Purchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.Set;

/** Settings: stored values come back, reset clears them, links, support email and its plan code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The switches pair by index with their starting states in DEFAULTS. Only geoSwitch starts on.
     */
    private static final int[] SWITCHES = {R.id.CrosshairSwitch, R.id.AutozoomdrawSwitch,
            R.id.linkattachSwitch, R.id.geoSwitch, R.id.ftmode, R.id.zulu};
    private static final boolean[] DEFAULTS = {false, false, false, true, false, false};

    @After
    public void unpaid() {
        Purchases.getSharedInstance().setCustomerInfoForTest(null);
    }

    static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settingsButton).performClick();
        return open(SettingActivity.class, next(main));
    }

    /** Picks a row as a user would: the listener runs on the next layout. */
    private static void select(Spinner spinner, Object item) {
        // Selects every matching row in turn, so with duplicate items the last match wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        }
        // Measure and layout give the spinner the layout pass its listener waits for. The idle
        // then runs whatever that pass posted.
        spinner.measure(0, 0);
        spinner.layout(0, 0, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShown(SettingActivity s, boolean flipped, String mode, String language) {
        for (int i = 0; i < SWITCHES.length; i++) {
            // DEFAULTS[i] != flipped is the default when flipped is false and its inverse when
            // true, so one helper checks both states.
            assertEquals(DEFAULTS[i] != flipped, ((Switch) s.findViewById(SWITCHES[i])).isChecked());
        }
        assertEquals(mode, ((Spinner) s.findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals(language, ((Spinner) s.findViewById(R.id.spinner2)).getSelectedItem());
    }

    @Test
    public void valuesComeBackOnReopenAndResetClearsThem() {
        SettingActivity settings = openSettings();
        assertShown(settings, false, "Degree 1", "English");
        // One click on each switch inverts all six.
        for (int id : SWITCHES) settings.findViewById(id).performClick();
        select(settings.findViewById(R.id.spinner1), "MGRS");
        select(settings.findViewById(R.id.spinner2), "Dutch");

        SettingActivity again = openSettings();
        assertShown(again, true, "MGRS", "Dutch");
        // Choosing Dutch also stores nl under defaultw3w.
        assertEquals("nl", PreferenceManager.getDefaultSharedPreferences(again).getString("defaultw3w", ""));

        again.findViewById(R.id.reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirmed reset no key remains at all, not even keys holding default values.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(again).getAll().isEmpty());
        assertShown(openSettings(), false, "Degree 1", "English");
    }

    @Test
    public void linksAndSupportEmailWithPlanCode() throws Exception {
        SettingActivity settings = openSettings();
        int[] buttons = {R.id.button4, R.id.terms, R.id.privacy, R.id.currentlocationnotice};
        String[] urls = {"https://vendor.example/coordinates/", "https://vendor.example/terms-of-service",
                "https://vendor.example/privacy-policy", "https://author.example/coordinates/#locationnotworking"};
        for (int i = 0; i < buttons.length; i++) {
            // Each link button starts one VIEW intent, matched to its URL by index.
            settings.findViewById(buttons[i]).performClick();
            Intent view = next(settings);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }

        // A mail app to send to.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registers the fake activity for SEND of message/rfc822 in the default category, so an
        // email intent from the screen has a handler to resolve to.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("message/rfc822");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(mail, filter);

        settings.findViewById(R.id.button5).performClick();
        // Without a subscription, the mail goes to the general address and the subject begins with
        // the platform and the app version.
        Intent plain = next(settings);
        assertEquals("apps@author.example", plain.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(plain.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("[Android][Coordinates 4.9.6]"));

        String[][] plans = {{"com.brarenia.coordinates.monthlya", "M"},
                {"com.brarenia.coordinates.sixmonthsa", "B"}, {"com.brarenia.coordinates.yearlya", "A"}};
        // Each product id maps to a one-letter plan code: monthly is M, six months is B and yearly
        // is A. With an entitlement the mail goes to a different address.
        for (String[] plan : plans) {
            Purchases.getSharedInstance().setCustomerInfoForTest(new CustomerInfo(
                    new EntitlementInfos(Map.of("premium", new EntitlementInfo(true))),
                    Set.of(plan[0]), "$RCAnonymousID:0123456789abcdef"));
            settings.findViewById(R.id.button5).performClick();
            Intent premium = next(settings);
            assertEquals("contact@vendor.example", premium.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            // The subject tag holds Plus, the plan code and the last twelve characters of the
            // anonymous id, so an id ending 0123456789abcdef gives 456789abcdef.
            assertTrue(premium.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("[Plus:" + plan[1] + ":456789abcdef]"));
        }
    }
}
