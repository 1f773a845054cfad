/*
 * Builds the converter from an intent holding a lat/lon pair and checks its conversions end to
 * end. One test loads a point into every format, turns each format's fields back into that point
 * and returns it through each result button. The other covers free-text entry, the Indian grid,
 * clearing, the range check, NACS case handling and errors, and the DMS hemisphere. click records
 * each button's resource name in lastClicked so that assertNear failures name the button, and
 * start and click idle the main looper so queued work has run before fields are read.
 */
package com.brarenia.position.coordinates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brarenia.coordinates.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The converter as the launcher starts it, with the page run by the WebView stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    /**
     * Rebuilt by start in each test; the helpers below read and write its views.
     */
    SearchActivity converter;
    /**
     * Resource entry name of the last clicked view, used in assertion messages to tell which
     * format failed.
     */
    String lastClicked;

    // Each format: its "1" button, its "2" button, then the fields it reads.
    static final int[][] FORMATS = {
            {R.id.DDimageButton1, R.id.DDimageButton2, R.id.DDlateditText, R.id.DDloneditText},
            {R.id.DMSimageButton1, R.id.DMSimageButton2, R.id.DMS_Dlat_editText, R.id.DMS_Mlat_editText, R.id.DMS_Slat_editText,
                    R.id.DMS_Dlon_editText, R.id.DMS_Mlon_editText, R.id.DMS_Slon_editText},
            {R.id.GeorefimageButton1, R.id.GeorefimageButton2, R.id.GeorefeditText},
            {R.id.MGRSimageButton1, R.id.MGRSimageButton2, R.id.MGRSeditText},
            {R.id.GeohashimageButton1, R.id.GeohashimageButton2, R.id.GeohasheditText},
            {R.id.H3imageButton1, R.id.H3imageButton2, R.id.H3edittext},
            {R.id.QTHimageButton1, R.id.QTHimageButton2, R.id.QTHeditText},
            {R.id.OLCimageButton1, R.id.OLCimageButton2, R.id.OLCeditText},
            {R.id.MapcodeimageButton1, R.id.MapcodeimageButton2, R.id.MapcodeeditText, R.id.MapcodeTeritoryedittext},
            {R.id.UTMimageButton1, R.id.UTMimageButton2, R.id.UTMeastingedittext, R.id.UTMnorthingedittext, R.id.UTMzoneletter, R.id.UTMzonenum},
            {R.id.NACimageButton1, R.id.NACimageButton2, R.id.NACeditText1, R.id.NACeditText2},
            {R.id.WorldMimageButton1, R.id.WorldMimageButton2, R.id.WorldMxeditText, R.id.WorldMyeditText},
            {R.id.WebMimageButton1, R.id.WebMimageButton2, R.id.WebMxeditText, R.id.WebMyeditText},
            {R.id.DutchimageButton1, R.id.DutchimageButton2, R.id.DutchxeditText, R.id.DutchyeditText},
            {R.id.EPSGimageButton1, R.id.EPSGimageButton2, R.id.EPSGxeditText, R.id.EPSGyeditText, R.id.EPSGproj4editText,
                    R.id.EPSGboundWeditText, R.id.EPSGboundSeditText, R.id.EPSGboundEeditText, R.id.EPSGboundNeditText},
    };

    /**
     * Passes the point as the string extras "lat" and "lon", the same way MainActivity starts the
     * converter; the load button reads them.
     */
    void start(String lat, String lon) {
        Intent intent = new Intent().putExtra("lat", lat).putExtra("lon", lon);
        converter = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) converter.findViewById(id)).getText().toString();
    }

    void type(int id, String value) {
        ((EditText) converter.findViewById(id)).setText(value);
    }

    void click(int id) {
        // Recorded before the click, so a failure caused by this click is reported under this
        // button.
        lastClicked = converter.getResources().getResourceEntryName(id);
        converter.findViewById(id).performClick();
        idle();
    }

    void assertNear(double expected, String actual, double delta) {
        // The field text is parsed as a double, so a non-numeric field throws
        // NumberFormatException instead of failing the assertion.
        assertEquals(actual + " after " + lastClicked, expected, Double.parseDouble(actual), delta);
    }

    @Test
    public void loadFillsEveryFormat() {
        // Every expected value below is derived from this point.
        start("52.37", "4.9");
        ((Spinner) converter.findViewById(R.id.EPSGprojspinner)).setSelection(3);
        // Idling delivers the spinner selection to its listener, which fills the proj4 string and
        // the bounds checked next.
        idle();
        assertTrue(text(R.id.EPSGproj4editText).contains("+proj=laea"));
        assertEquals("-35.58", text(R.id.EPSGboundWeditText));
        assertEquals("84.73", text(R.id.EPSGboundNeditText));
        // Load takes the point from the start intent and fills every format, EPSG included, using
        // the projection chosen above.
        click(R.id.loadButton);

        // Decimal degrees are shown with eight places: 52.37 becomes 52.37000000.
        assertEquals("52.37000000", text(R.id.DDlateditText));
        assertEquals("4.90000000", text(R.id.DDloneditText));
        assertEquals("52", text(R.id.DMS_Dlat_editText));
        // 0.37 degrees × 60 = 22.2 minutes, shown as 22.
        assertEquals("22", text(R.id.DMS_Mlat_editText));
        // Codes whose length depends on precision are checked by prefix only.
        assertTrue(text(R.id.MGRSeditText), text(R.id.MGRSeditText).startsWith("31UFU"));
        assertEquals("629351", text(R.id.UTMeastingedittext));
        assertEquals("5803890", text(R.id.UTMnorthingedittext));
        assertEquals("31", text(R.id.UTMzonenum));
        assertEquals("U", text(R.id.UTMzoneletter));
        assertTrue(text(R.id.GeohasheditText), text(R.id.GeohasheditText).startsWith("u173z"));
        assertEquals("8f1969c9b274271", text(R.id.H3edittext));
        assertTrue(text(R.id.QTHeditText), text(R.id.QTHeditText).startsWith("JO22ki"));
        assertEquals("9F469WC2+22", text(R.id.OLCeditText));
        assertEquals("3F.WP", text(R.id.MapcodeeditText));
        assertEquals("NLD", text(R.id.MapcodeTeritoryedittext));
        // Projected coordinates are compared within 1 unit, not as exact strings.
        assertNear(545465.5, text(R.id.WorldMxeditText), 1);
        assertNear(6833441.96, text(R.id.WorldMyeditText), 1);
        assertNear(6867304.69, text(R.id.WebMyeditText), 1);
        assertNear(121819, text(R.id.DutchxeditText), 1);
        assertNear(487014, text(R.id.DutchyeditText), 1);
        assertNear(3973961.57, text(R.id.EPSGxeditText), 1);
        assertTrue(text(R.id.GeorefeditText).startsWith("NKEH"));
        assertTrue(text(R.id.NACeditText1).length() > 0);

        // Each format's "1" button turns its own fields back into the point.
        Map<Integer, String> filled = new HashMap<>();
        // Every field is saved first, because each round below clears everything and types back
        // only one format's fields.
        for (int[] format : FORMATS) for (int i = 2; i < format.length; i++) filled.put(format[i], text(format[i]));
        for (int[] format : FORMATS) {
            // Clearing before each format ensures the point comes from that format alone and not
            // from fields left by the previous round.
            click(R.id.clearButton);
            // Indices 0 and 1 hold the buttons, so the fields start at index 2.
            for (int i = 2; i < format.length; i++) type(format[i], filled.get(format[i]));
            click(format[0]);
            // The shortest codes shown (a six-character locator) stand for a cell some 5 km wide.
            assertNear(52.37, text(R.id.DDlateditText), 0.05);
            assertNear(4.9, text(R.id.DDloneditText), 0.05);
            // MGRS is filled again from the converted point, so each format's "1" button also
            // updates the other formats.
            assertTrue(lastClicked, text(R.id.MGRSeditText).startsWith("31UFU"));
        }
        // An empty south bound beside a west one is skipped, not read as a number.
        type(R.id.EPSGboundSeditText, "");
        click(R.id.EPSGimageButton1);
        assertNear(52.37, text(R.id.DDlateditText), 0.05);

        // Each "2" button hands the point back to the caller.
        for (int[] format : FORMATS) {
            // Each click replaces the previous result, so the result is read right after every
            // button.
            click(format[1]);
            Intent result = shadowOf(converter).getResultIntent();
            // Result code 2 is the one MainActivity's onActivityResult accepts.
            assertEquals(2, shadowOf(converter).getResultCode());
            assertNear(52.37, result.getStringExtra("lat"), 0.05);
            assertNear(4.9, result.getStringExtra("lon"), 0.05);
        }
    }

    @Test
    public void typedTextIndianGridRangeAndClear() {
        // Starts at 0,0 so that every point checked later must come from typed input.
        start("0", "0");
        // Free text in the form "lat,lon", read by the auto field's button.
        type(R.id.LatLonAutoeditText, "30,78");
        click(R.id.LatLonAutoimageButton1);
        assertEquals("30.00000000", text(R.id.DDlateditText));
        // The point 30, 78 lies in Indian grid zone IA; its x and y are kept so they can be typed
        // back after clearing.
        assertEquals("IA", text(R.id.IndianzoneeditText));
        String x = text(R.id.IndianxeditText), y = text(R.id.IndianyeditText);

        // Clear empties every field, including the projection string and the last-point labels.
        click(R.id.clearButton);
        for (int id : new int[]{R.id.DDlateditText, R.id.MGRSeditText, R.id.H3edittext, R.id.DutchxeditText,
                R.id.IndianxeditText, R.id.EPSGproj4editText, R.id.lat1showlabel}) {
            assertEquals("", text(id));
        }
        type(R.id.IndianxeditText, x);
        type(R.id.IndianyeditText, y);
        type(R.id.IndianzoneeditText, "IA");
        click(R.id.IndianimageButton1);
        // Typing the Indian grid back gives 30, 78 again within 0.001 degrees.
        assertNear(30, text(R.id.DDlateditText), 0.001);
        assertNear(78, text(R.id.DDloneditText), 0.001);

        // Out of range: the range toast, and the fields keep the last point.
        type(R.id.DDlateditText, "95");
        type(R.id.DDloneditText, "10");
        click(R.id.DDimageButton1);
        // Any non-empty toast passes; its wording is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().length() > 0);
        // The last-point labels still show 30, 78, so the latitude 95 was rejected before any
        // state changed.
        assertNear(30, text(R.id.lat1showlabel), 0.001);
        assertNear(78, text(R.id.lon1showlabel), 0.001);

        // A typed point, not the last one, gives MGRS, H3 and the Dutch grid.
        type(R.id.LatLonAutoeditText, "52.37,4.9");
        click(R.id.LatLonAutoimageButton1);
        assertTrue(text(R.id.MGRSeditText), text(R.id.MGRSeditText).startsWith("31UFU"));
        assertEquals("8f1969c9b274271", text(R.id.H3edittext));
        assertNear(121819, text(R.id.DutchxeditText), 1);

        // NACS: lowercase reads as capitals; a letter outside its digits is an error.
        String nacX = text(R.id.NACeditText1), nacY = text(R.id.NACeditText2);
        click(R.id.clearButton);
        type(R.id.NACeditText1, nacX.toLowerCase());
        type(R.id.NACeditText2, nacY.toLowerCase());
        click(R.id.NACimageButton1);
        assertNear(52.37, text(R.id.DDlateditText), 0.001);
        // Only the first field is replaced; the second keeps its valid lowercase value.
        type(R.id.NACeditText1, "AAAAA");
        click(R.id.NACimageButton1);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        // After the error the longitude field still holds 4.9 from the last successful conversion.
        assertNear(4.9, text(R.id.DDloneditText), 0.001);

        // South 0° 30' is -0.5.
        for (int[] f : new int[][]{{R.id.DMS_Dlat_editText, 0}, {R.id.DMS_Mlat_editText, 30}, {R.id.DMS_Slat_editText, 0},
                {R.id.DMS_Dlon_editText, 10}, {R.id.DMS_Mlon_editText, 0}, {R.id.DMS_Slon_editText, 0}}) {
            // Concatenating with an empty string turns the int into the text that is typed.
            type(f[0], "" + f[1]);
        }
        ((ToggleButton) converter.findViewById(R.id.DMS_lat_toggleButton)).setChecked(false);
        // With the latitude toggle unchecked the sign is flipped; 0 + 30/60 = 0.5, and the 1e-9
        // tolerance leaves room only for rounding.
        click(R.id.DMSimageButton1);
        assertNear(-0.5, text(R.id.DDlateditText), 1e-9);
    }
}
