/*
 * Tests the pin list screen end to end. In these tests pins enter through the import dialogs, as
 * coordinates XML or GPX, and are shown in a ListView. They are stored as JSON-style string arrays
 * in the default shared preferences under keys such as listlat and listtitle. They leave through
 * delete, rename, share and export. The helpers build import text, open the list from the
 * launcher, and read the newest dialog after idling the main looper, because dialogs and list
 * updates happen after the click returns. An import is pasting text, pressing the positive button,
 * then picking append, replace or cancel from a second list dialog.
 */
package com.brarenia.position.coordinates;

import static com.brarenia.position.coordinates.LaunchTest.next;
import static com.brarenia.position.coordinates.LaunchTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarenia.coordinates.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The pin list, its import and export, driven through its own buttons and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PinListTest {
    /**
     * Two pins with different type codes and output formats. The second has a negative longitude,
     * to check that signs survive.
     */
    static final String TWO = xml(pin("DEGREE1", "Home", "52.370000,4.900000", "52.37", "4.9")
            + pin("DEGREE2", "Work", "N 51 30", "51.5", "-0.12"));

    static String pin(String code, String name, String output, String lat, String lon) {
        // Builds one pin's tags. LatLngData holds lat, lon and two further values fixed at 0.005.
        // Type is given as x, but rows and exports show a name derived from TypeID, as DEGREE1
        // shows as Degree 1.
        return "<ID>1</ID><TypeID>" + code + "</TypeID><Type>x</Type><Name>" + name + "</Name><Output>" + output
                + "</Output><LatLngData>" + lat + "," + lon + ",0.005,0.005</LatLngData><Ext1></Ext1><Time></Time>";
    }

    static String xml(String pins) {
        return "<coordinates>" + pins + "</coordinates>";
    }

    /** The pin list as the launcher opens it. */
    static ListActivity pins() {
        // Each call builds a fresh launcher and list, so the new screen reads the stored pins
        // rather than reusing an open screen's state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pinsButton).performClick();
        return open(ListActivity.class, next(main));
    }

    static AlertDialog dialog() {
        // Idling first lets a dialog opened by the last click be shown, so getLatestDialog returns
        // the newest one.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks item which of the latest list dialog. */
    static AlertDialog pick(int which) {
        ListView items = dialog().getListView();
        // Fires the dialog list's item listener as a tap would. Position and id are both the
        // index.
        items.performItemClick(null, which, which);
        return dialog();
    }

    static void press(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        // Idles so the button's handler, and any dialog it opens, have run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(Dialog d) {
        // Alert dialogs hold their body text in android.R.id.message.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static EditText field(View v) {
        // Depth-first search for the first EditText in the view tree. Returns null if there is
        // none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = field(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /** Pastes text into the import dialog of button id and presses import. */
    static AlertDialog paste(ListActivity list, int id, String text) {
        list.findViewById(id).performClick();
        AlertDialog d = dialog();
        // Searches from the decor view, since the text field sits somewhere inside the dialog's
        // content.
        field(d.getWindow().getDecorView()).setText(text);
        press(d, DialogInterface.BUTTON_POSITIVE);
        // Returns whatever is shown after import: the append, replace or cancel list for valid
        // data, or an error alert otherwise.
        return dialog();
    }

    /** Imports text as coordinates XML and appends it. */
    static void add(ListActivity list, String text) {
        paste(list, R.id.import_button, text);
        // Item 0 of the choice list appends to the pins already stored.
        pick(0);
    }

    static ListView rows(Activity a) {
        return a.findViewById(R.id.ListviewID);
    }

    /** Row i as shown: "type|output|lat,lon|name". */
    static String row(ListActivity list, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes rows currently laid out, not adapter items, so the idle above lets
        // the list lay out after the last change.
        View v = rows(list).getChildAt(i);
        int[] ids = {R.id.typeTextViewID, R.id.nameTextViewID, R.id.infoTextViewID, R.id.titletextView};
        StringBuilder s = new StringBuilder();
        // The bar is added only once the builder holds text, so there is no leading bar. An empty
        // first field would also drop the bar before the second.
        for (int id : ids) s.append(s.length() > 0 ? "|" : "").append(((TextView) v.findViewById(id)).getText());
        return s.toString();
    }

    static String gpx(String lat, String lon, String tags) {
        // A one-waypoint GPX document. tags supplies name and desc, which import as the pin name
        // and output.
        return "<gpx><wpt lat=\"" + lat + "\" lon=\"" + lon + "\">" + tags + "</wpt></gpx>";
    }

    /** Text of the ACTION_SEND behind the chooser a share button started. */
    static String sent(Activity from) {
        Intent chooser = next(from);
        // Share buttons wrap an ACTION_SEND in a chooser, so the text is read from the inner
        // intent under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static String stored(String key) {
        // Reads the default shared preferences the screen writes. Null means the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    static boolean empty(Activity a) {
        // The empty notice is a separate view, visible only while the list has no pins.
        return a.findViewById(R.id.listisempty).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShowsStoredPinsAndDeletes() {
        ListActivity list = pins();
        // A fresh test starts with nothing stored, so the notice shows.
        assertTrue(empty(list));
        add(list, TWO);
        assertFalse(empty(list));

        list = pins(); // a new screen reads the stored pins back
        // Counted from the adapter, so the count includes rows that are not laid out.
        assertEquals(2, rows(list).getAdapter().getCount());
        assertEquals("Degree 1|52.370000,4.900000|52.37,4.9|Home", row(list, 0));
        assertEquals("Degree 2|N 51 30|51.5,-0.12|Work", row(list, 1));

        // Long-pressing row 0 asks for confirmation, naming the pin by its type and output.
        rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), null, 0, 0);
        AlertDialog d = dialog();
        assertTrue(message(d).endsWith("\"Degree 1 - 52.370000,4.900000\"?"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows(list).getAdapter().getCount());
        assertEquals("Degree 2|N 51 30|51.5,-0.12|Work", row(list, 0));
        // After the confirmed delete, only the remaining pin's latitude is stored.
        assertEquals("[\"51.5\"]", stored("listlat"));

        add(list, TWO);
        // Delete-all also asks first. Once confirmed, the rows, the stored titles and the hidden
        // notice are all reversed.
        list.findViewById(R.id.delall).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(list).getAdapter().getCount());
        assertTrue(empty(list));
        assertNull(stored("listtitle"));
        list.findViewById(R.id.backbutton).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void pinMenuViewsRenamesAndShares() {
        ListActivity list = pins();
        add(list, TWO);
        // A tap opens a menu whose items, in order, return the pin to the launcher, rename, share
        // and go back, as the picks below use.
        rows(list).performItemClick(null, 1, 1);
        AlertDialog rename = pick(1);
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("Work", name.getText().toString());
        name.setText("Office");
        // The negative button closes the rename dialog and leaves the stored names untouched.
        rename.findViewById(R.id.dialog_negative_btn).performClick();
        assertFalse(rename.isShowing());
        assertEquals("[\"Home\",\"Work\"]", stored("listtitle"));

        rows(list).performItemClick(null, 1, 1);
        rename = pick(1);
        ((EditText) rename.findViewById(R.id.et_name)).setText("Office");
        // The positive button writes the new name to storage and to the visible row.
        rename.findViewById(R.id.dialog_positive_btn).performClick();
        assertEquals("[\"Home\",\"Office\"]", stored("listtitle"));
        assertEquals("Degree 2|N 51 30|51.5,-0.12|Office", row(list, 1));

        rows(list).performItemClick(null, 1, 1);
        pick(2);
        // Sharing one pin sends only its output text.
        assertEquals("N 51 30", sent(list));
        rows(list).performItemClick(null, 1, 1);
        assertFalse(pick(3).isShowing()); // back only closes the menu
        assertFalse(list.isFinishing());

        rows(list).performItemClick(null, 1, 1);
        pick(0);
        assertTrue(list.isFinishing());
        // Item 0 finishes with result code 2 and the pin's lat and lon as strings, plus mode and
        // activemarker, both 1 for this pin in row 1. The launcher test shows code 2 becoming the
        // current point.
        assertEquals(2, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("51.5", result.getStringExtra("lat"));
        assertEquals("-0.12", result.getStringExtra("lon"));
        assertEquals(1, result.getIntExtra("mode", -1));
        assertEquals(1, result.getIntExtra("activemarker", -1));
    }

    @Test
    public void validImportOffersAppendReplaceCancel() {
        ListActivity list = pins();
        add(list, xml(pin("MGRS001", "A", "31U", "1", "2")));
        paste(list, R.id.import_button, TWO);
        // Cancel, item 2, keeps the one pin already stored.
        pick(2);
        assertEquals(1, rows(list).getCount());
        paste(list, R.id.import_button, TWO);
        // Append keeps the existing pin first and adds both imported pins after it, so three
        // latitudes are stored in list order.
        pick(0);
        assertEquals("MGRS|31U|1,2|A", row(list, 0));
        assertEquals("Degree 1|52.370000,4.900000|52.37,4.9|Home", row(list, 1));
        assertEquals("[\"1\",\"52.37\",\"51.5\"]", stored("listlat"));

        paste(list, R.id.importgpx_button, gpx("-33.9", "151.2", "<name>Sydney</name><desc>S 33 54</desc>"));
        // Replace, item 1, drops all earlier pins. The waypoint's name becomes the pin name and
        // its desc the output, under type Degree 1.
        pick(1);
        assertEquals(1, rows(list).getCount());
        assertEquals("Degree 1|S 33 54|-33.9,151.2|Sydney", row(list, 0));
        assertEquals("[\"Sydney\"]", stored("listtitle"));
    }

    @Test
    public void badImportShowsItsError() {
        ListActivity list = pins();
        // Each case is an import button, the pasted text and the expected alert message. 90.5 and
        // -180.5 lie outside the latitude range of ±90 and the longitude range of ±180.
        Object[][] cases = {
                {R.id.import_button, xml(pin("DEGREE1", "A", "a", "90.5", "0")), "Coordinates out of range"},
                {R.id.import_button, "<coordinates></coordinates>", "Data is empty"},
                {R.id.import_button, xml(pin("DEGREE1", "A", "a", "1", "2") + "<TypeID>DEGREE1</TypeID>"),
                        "Please double check your input"},
                {R.id.importgpx_button, gpx("0", "-180.5", "<name>A</name><desc>a</desc>"), "Coordinates out of range"},
                {R.id.importgpx_button, "<gpx></gpx>", "Data is empty"},
                {R.id.importgpx_button, gpx("1", "2", "<name>A</name>"), "Please double check your input"},
                // One LatLngData field, an unknown TypeID and a waypoint with no lon end here too.
                {R.id.import_button, xml("<TypeID>DEGREE1</TypeID><Name>A</Name><Output>a</Output><LatLngData>1</LatLngData>"),
                        "Please double check your input"},
                {R.id.import_button, xml(pin("NOSUCH1", "A", "a", "1", "2")), "Please double check your input"},
                {R.id.importgpx_button, "<gpx><wpt lat=\"1\"><name>A</name><desc>a</desc></wpt></gpx>", "Please double check your input"},
        };
        for (Object[] c : cases) {
            AlertDialog d = paste(list, (Integer) c[0], (String) c[1]);
            // The pasted text serves as the failure label, so a failing case can be identified.
            assertEquals(c[1].toString(), c[2], message(d));
            d.dismiss();
        }
        // No bad import stored anything or added a row.
        assertEquals(0, rows(list).getCount());
        assertNull(stored("listlat"));
    }

    @Test
    public void exportsOpenShareScreenAndImportBack() {
        ListActivity list = pins();
        // A name with & and < must survive the round trip.
        add(list, xml(pin("DEGREE1", "Home", "52.370000,4.900000", "52.37", "4.9")
                + pin("DEGREE2", "Work &amp; &lt;Co&gt;", "N 51 30", "51.5", "-0.12")));
        // Export opens the share screen with XML written one tag per line, with Type written as
        // the display name instead of the imported x.
        list.findViewById(R.id.export).performClick();
        ShareActivity share = open(ShareActivity.class, next(list));
        String xmlOut = ((TextView) share.findViewById(R.id.shareText)).getText().toString();
        assertTrue(xmlOut, xmlOut.startsWith("<coordinates>\n<ID>1</ID>\n<TypeID>DEGREE1</TypeID>\n<Type>Degree 1</Type>\n"
                + "<Name>Home</Name>\n<Output>52.370000,4.900000</Output>\n<LatLngData>52.37,4.9,0.005,0.005</LatLngData>\n"));
        share.findViewById(R.id.shareButton).performClick();
        // The share button sends exactly the XML the screen shows.
        assertEquals(xmlOut, sent(share));
        share.findViewById(R.id.backbutton).performClick();
        assertTrue(share.isFinishing());

        list.findViewById(R.id.gpx).performClick();
        // The GPX button passes its text to the started screen in the sharestring extra. The name
        // stays escaped there.
        String gpxOut = next(list).getStringExtra("sharestring");
        assertTrue(gpxOut, gpxOut.contains("<wpt lat=\"51.5\" lon=\"-0.12\">\n    <name>Work &amp; &lt;Co&gt;</name>\n    <desc>N 51 30</desc>\n"));
        list.findViewById(R.id.shareall).performClick();
        // Share-all builds a numbered plain-text list with the name unescaped, and a blank line
        // after each pin.
        assertEquals("1.\nType: Degree 1\nName: Home\nOutput: 52.370000,4.900000\nLatLng: 52.37,4.9\n\n"
                + "2.\nType: Degree 2\nName: Work & <Co>\nOutput: N 51 30\nLatLng: 51.5,-0.12\n\n",
                next(list).getStringExtra("sharestring"));

        // Takes a snapshot of every stored list, then re-imports each export with replace, to show
        // the round trip restores the same data.
        String[] keys = {"listlat", "listlon", "liststring", "listmode", "listtitle"};
        String[] before = new String[5];
        for (int i = 0; i < 5; i++) before[i] = stored(keys[i]);
        paste(list, R.id.import_button, xmlOut);
        pick(1);
        for (int i = 0; i < 5; i++) assertEquals(before[i], stored(keys[i]));
        paste(list, R.id.importgpx_button, gpxOut);
        pick(1);
        // GPX comes back the same except for the type list: imported waypoints all take Degree 1,
        // as the Sydney import showed, so Degree 2 is lost.
        for (int i : new int[]{0, 1, 2, 4}) assertEquals(before[i], stored(keys[i]));
        assertEquals("[\"Degree 1\",\"Degree 1\"]", stored("listmode"));
    }
}
