/*
 * Starts the converter the way a user does, from MainActivity's button, so it carries the
 * launcher's lat and lon extras. KnownPlaces replaces the Geocoder's blocking name lookup, and the
 * purchase state is injected into the shared Purchases instance; unpaid resets it after each test.
 * Helpers idle the main looper after clicks and results so queued UI work has run before fields,
 * dialogs, toasts or results are read. Activity results are passed between screens by hand with
 * receiveResult.
 */
package com.brarenia.position.coordinates;

import static com.brarenia.position.coordinates.LaunchTest.next;
import static com.brarenia.position.coordinates.LaunchTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarenia.coordinates.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Purchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/** The converter's banner, photo import, place search and what3words error path. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConverterExtrasTest.KnownPlaces.class)
public class ConverterExtrasTest {
    /**
     * Geocoder for the place search. Robolectric's ShadowGeocoder (4.18.1) serves only the listener
     * form of getFromLocationName, and per instance; the app calls the blocking form on its own
     * new Geocoder, which there waits 15 s and fails.
     */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        /**
         * Static, because the app builds its own Geocoder instances; a test assigns the list
         * before it searches.
         */
        static List<Address> amsterdam;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Exact, case-sensitive match; any other name gives an empty list, which the search
            // screen reports with its no-location toast.
            return name.equals("Amsterdam") ? amsterdam : List.of();
        }
    }

    @After
    public void unpaid() {
        // Clears the injected customer info so a premium state set in one test cannot hide the
        // banner in the next.
        Purchases.getSharedInstance().setCustomerInfoForTest(null);
    }

    /** what3words answers handled so far: W3W lines other than the suggestion count. */
    private static long answers() {
        // The "fruitArrayList" prefix marks suggestion lines, so only a handled answer moves the
        // count from 0 to 1.
        return ShadowLog.getLogsForTag("W3W").stream().filter(l -> !l.msg.startsWith("fruitArrayList")).count();
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SearchActivity openConverter() {
        // setup() takes the launcher through create, start and resume, so it passes its starting
        // point 0.0,0.0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.converterButton).performClick();
        // The converter is built from the intent the launcher's click started, so it receives
        // MainActivity's lat and lon extras.
        return open(SearchActivity.class, next(main));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void premium(boolean active) {
        // Sets customer info whose "premium" entitlement has the given active flag; the product id
        // and user id are fixed test values.
        Purchases.getSharedInstance().setCustomerInfoForTest(new CustomerInfo(
                new EntitlementInfos(Map.of("premium", new EntitlementInfo(active))),
                Set.of("com.brarenia.coordinates.yearlya"), "$RCAnonymousID:0123456789abcdef"));
    }

    @Test
    public void bannerForUnpaidAndInactiveHiddenForPremium() {
        SearchActivity converter = openConverter();
        // 90 dp in pixels at the test display's density: the height the banner must have while ads
        // are shown.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, converter.getResources().getDisplayMetrics());
        View banner = converter.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(px, banner.getLayoutParams().height);

        premium(false);
        // An inactive entitlement counts as unpaid, so the banner keeps its full height.
        assertEquals(px, openConverter().findViewById(R.id.adView).getLayoutParams().height);

        premium(true);
        banner = openConverter().findViewById(R.id.adView);
        // Premium both hides the banner and sets its height to 0; INVISIBLE alone would still take
        // up layout space.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(0, banner.getLayoutParams().height);
    }

    /** Picks the photo for the converter and returns the dialog it shows. */
    private static AlertDialog importPhoto(SearchActivity converter, File photo) {
        converter.findViewById(R.id.importfromphotoButton).performClick();
        Intent pick = next(converter);
        // The import button must fire a pick intent; the photo is then fed back as that intent's
        // result, as if chosen in a gallery.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(converter).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Idling lets any work queued by the result run before the dialog is looked up.
        idle();
        // getLatestDialog returns the most recently shown dialog, so each call of this helper sees
        // the new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling after the click makes its effect, such as filling fields or finishing, visible
        // before the caller asserts.
        idle();
    }

    @Test
    public void photoWithGpsOffersConvertViewOnMapAndCancel() throws Exception {
        SearchActivity converter = openConverter();
        File plain = File.createTempFile("plain", ".jpg", converter.getCacheDir());
        // Both files start as plain 8x8 JPEGs; only the second gets GPS EXIF tags written into it.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", plain);
        File tagged = File.createTempFile("tagged", ".jpg", converter.getCacheDir());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", tagged);
        ExifInterface exif = new ExifInterface(tagged.getPath());
        // EXIF stores degrees, minutes and seconds as rationals: 52/1,30/1,0/1 is 52 + 30/60 =
        // 52.5, and reference S makes it -52.5.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "52/1,30/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
        // 4/1,15/1,0/1 is 4 + 15/60 = 4.25 degrees, and reference W makes it -4.25, as the dialog
        // message expects.
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "4/1,15/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
        exif.saveAttributes();

        AlertDialog notFound = importPhoto(converter, plain);
        assertEquals("No GPS coordinates were found in this photo.", message(notFound));
        // The no-GPS dialog is closed with its positive button.
        press(notFound, DialogInterface.BUTTON_POSITIVE);
        assertFalse(notFound.isShowing());

        AlertDialog found = importPhoto(converter, tagged);
        assertEquals("Coordinates found", ((TextView) found.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Latitude -52.5\nLongitude: -4.25", message(found));
        // Negative cancels: the dialog closes and the decimal latitude field stays empty.
        press(found, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(found.isShowing());
        assertEquals("", text(converter, R.id.DDlateditText));

        press(importPhoto(converter, tagged), DialogInterface.BUTTON_POSITIVE);
        // Positive converts: the decimal fields take the point with eight decimal places.
        assertEquals("-52.50000000", text(converter, R.id.DDlateditText));
        assertEquals("-4.25000000", text(converter, R.id.DDloneditText));

        // Neutral returns the point: result code 2 with lat and lon, the code MainActivity's
        // onActivityResult accepts, then the converter finishes.
        press(importPhoto(converter, tagged), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, shadowOf(converter).getResultCode());
        // The returned extras keep the short decimal form, -52.5, not the eight-place field text.
        assertEquals("-52.5", shadowOf(converter).getResultIntent().getStringExtra("lat"));
        assertEquals("-4.25", shadowOf(converter).getResultIntent().getStringExtra("lon"));
        assertTrue(converter.isFinishing());
    }

    private static Address place(double lat, double lon) {
        // Only latitude and longitude are set; the search shows one marker for each returned
        // address.
        Address address = new Address(Locale.US);
        address.setLatitude(lat);
        address.setLongitude(lon);
        return address;
    }

    @Test
    public void placeSearchMarkersReturnThePointToTheConverter() {
        // Two addresses for one name, so two markers must appear; the second one is clicked below.
        KnownPlaces.amsterdam = List.of(place(52.37, 4.89), place(42.94, -74.19));
        // Makes AsyncTask background work run directly on the calling thread, so a search run
        // through one finishes within the click and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SearchActivity converter = openConverter();
        converter.findViewById(R.id.searchbylocationnameButton).performClick();
        Intent toSearch = next(converter);
        MapSearchActivity search = open(MapSearchActivity.class, toSearch);
        // A one-element array lets the getMapAsync lambda, which can only capture effectively
        // final locals, hand the map back.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) search.getSupportFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(m -> map[0] = m);
        // Idling delivers the map to the callback before it is used.
        idle();

        ((EditText) search.findViewById(R.id.txtKeyword)).setText("Nowhere");
        search.findViewById(R.id.btnSearch).performClick();
        idle();
        // An unknown name gives the toast and leaves the map without markers.
        assertEquals("No Location found", ShadowToast.getTextOfLatestToast());
        assertTrue(map[0].getMarkers().isEmpty());

        ((EditText) search.findViewById(R.id.txtKeyword)).setText("Amsterdam");
        search.findViewById(R.id.btnSearch).performClick();
        idle();
        List<Marker> markers = map[0].getMarkers();
        assertEquals(2, markers.size());
        // Clicking the second marker returns its point, 42.94 and -74.19, with RESULT_OK and
        // closes the search screen.
        map[0].performMarkerClick(markers.get(1));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("42.94", result.getStringExtra("lat"));
        assertEquals("-74.19", result.getStringExtra("lon"));
        assertTrue(search.isFinishing());

        // Robolectric does not pass a finished activity's result back to its caller, so it is
        // delivered to the converter here.
        shadowOf(converter).receiveResult(toSearch, Activity.RESULT_OK, result);
        // idleFor moves the looper clock on by 250 ms, so work posted with a delay also runs
        // before the fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("42.94000000", text(converter, R.id.DDlateditText));
        assertEquals("-74.19000000", text(converter, R.id.DDloneditText));
    }

    @Test
    public void whatThreeWordsErrorEndsInAToast() throws InterruptedException {
        SearchActivity converter = openConverter();
        ((EditText) converter.findViewById(R.id.w3weditText)).setText("index.home.raft");
        // The suggestion request leaves the main thread; its answer is handled there later.
        assertEquals(0, answers());
        // Polls for up to 200 × 50 ms = 10 s, idling each round so the answer posted back to the
        // main thread is handled.
        for (int i = 0; i < 200 && answers() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        // Exactly one answer has been handled before the convert button is pressed.
        assertEquals(1, answers());
        // After the failed lookup, converting shows a toast, fills no point and leaves the
        // converter open.
        converter.findViewById(R.id.w3wimageButton1).performClick();
        idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", text(converter, R.id.DDlateditText));
        assertFalse(converter.isFinishing());
    }
}
