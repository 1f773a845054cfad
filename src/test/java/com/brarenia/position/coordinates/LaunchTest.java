/*
 * Drives the app under Robolectric from the launcher, clicking its buttons and following each
 * activity they start. The static helpers open and next are shared with the other tests. next
 * takes the intent the shadow recorded for the last startActivity. open checks that this intent
 * names the expected class, then builds that activity from it, so every next must follow the click
 * that started something. The second test feeds a result back into the launcher and checks the
 * point it then shows and passes on.
 */
package com.brarenia.position.coordinates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brarenia.coordinates.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the launcher and opens every screen through the app's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the activity the intent names, as the system would, and returns it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent means the click started nothing. Checking the component class here makes a
        // wrong target fail at once, rather than later on a missing view.
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks posted to the main looper, so work queued during setup has finished
        // before the caller reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent next(Activity from) {
        // Removes and returns the oldest started intent not yet taken, so each call consumes one
        // start and a second call for one click gets null.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void launcherOpensEveryScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh launcher shows the point 0.0,0.0 before any result has arrived.
        assertEquals("0.0,0.0", ((TextView) main.findViewById(R.id.pointText)).getText().toString());

        main.findViewById(R.id.converterButton).performClick();
        SearchActivity converter = open(SearchActivity.class, next(main));
        converter.findViewById(R.id.searchbylocationnameButton).performClick();
        open(MapSearchActivity.class, next(converter));

        main.findViewById(R.id.pinsButton).performClick();
        ListActivity pins = open(ListActivity.class, next(main));
        pins.findViewById(R.id.shareall).performClick();
        open(ShareActivity.class, next(pins));
        pins.findViewById(R.id.saveload).performClick();
        open(FolderListActivity.class, next(pins));

        main.findViewById(R.id.settingsButton).performClick();
        SettingActivity settings = open(SettingActivity.class, next(main));
        settings.findViewById(R.id.inappbutton).performClick();
        open(PurchaseActivity.class, next(settings));
    }

    @Test
    public void resultCodeTwoBecomesTheCurrentPoint() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.pinsButton).performClick();
        Intent started = next(main);
        // Result code 2 with lat and lon string extras is what the pin list returns when a pin is
        // chosen. The launcher shows them joined as lat,lon.
        shadowOf(main).receiveResult(started, 2, new Intent().putExtra("lat", "52.37").putExtra("lon", "4.9"));
        assertEquals("52.37,4.9", ((TextView) main.findViewById(R.id.pointText)).getText().toString());

        main.findViewById(R.id.converterButton).performClick();
        // The converter is started with the current point as the same strings, not reformatted
        // numbers.
        Intent toConverter = next(main);
        assertEquals("52.37", toConverter.getStringExtra("lat"));
        assertEquals("4.9", toConverter.getStringExtra("lon"));
    }
}
