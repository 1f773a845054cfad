/*
 * Covers the pin list's save dialog and the group list, using PinListTest's helpers to add pins,
 * read rows, answer dialogs and read stored values. Saving moves the current pins into a named
 * group and empties the list. The group list it opens can rename a group, delete one or all, or
 * load one back into the pin list. That result is delivered to the pin list by hand with
 * receiveResult, and the stored JSON arrays GroupNameArray, GroupArray and listlat are checked as
 * text.
 */
package com.brarenia.position.coordinates;

import static com.brarenia.position.coordinates.LaunchTest.next;
import static com.brarenia.position.coordinates.LaunchTest.open;
import static com.brarenia.position.coordinates.PinListTest.TWO;
import static com.brarenia.position.coordinates.PinListTest.add;
import static com.brarenia.position.coordinates.PinListTest.dialog;
import static com.brarenia.position.coordinates.PinListTest.empty;
import static com.brarenia.position.coordinates.PinListTest.message;
import static com.brarenia.position.coordinates.PinListTest.pick;
import static com.brarenia.position.coordinates.PinListTest.pin;
import static com.brarenia.position.coordinates.PinListTest.pins;
import static com.brarenia.position.coordinates.PinListTest.press;
import static com.brarenia.position.coordinates.PinListTest.row;
import static com.brarenia.position.coordinates.PinListTest.rows;
import static com.brarenia.position.coordinates.PinListTest.stored;
import static com.brarenia.position.coordinates.PinListTest.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarenia.coordinates.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saving the pin list as a group and the group list. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /** Saves the list as a group named name; returns the group list it opens. */
    static Intent save(ListActivity list, String name) {
        // The saveload button opens the dialog whose name field and positive button perform the
        // save.
        list.findViewById(R.id.saveload).performClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.et_name)).setText(name);
        d.findViewById(R.id.dialog_positive_btn).performClick();
        // Saving starts the group list; callers open it from the returned intent.
        return next(list);
    }

    /** Group row i as shown: "name|count". */
    static String group(FolderListActivity groups, int i) {
        // Idles first so the rows show the latest change before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View v = rows(groups).getChildAt(i);
        return ((TextView) v.findViewById(R.id.nameTextViewID)).getText() + "|"
                + ((TextView) v.findViewById(R.id.countTextView)).getText();
    }

    static String title(AlertDialog d) {
        return ((TextView) d.findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void saveDialogSavesDiscardsOrCancels() {
        ListActivity list = pins();
        add(list, TWO);
        list.findViewById(R.id.saveload).performClick();
        AlertDialog d = dialog();
        // The title counts the current pins: two added gives "2 items".
        assertEquals("Save this list: 2 items", title(d));
        d.findViewById(R.id.dialog_negative_btn).performClick();
        assertFalse(d.isShowing());
        // Negative cancels: nothing is started and both pins remain.
        assertNull(next(list));
        assertEquals(2, rows(list).getCount());

        list.findViewById(R.id.saveload).performClick();
        // Neutral opens the group list without saving, so the pins stay and no group array is
        // stored.
        dialog().findViewById(R.id.dialog_neutral_btn).performClick();
        open(FolderListActivity.class, next(list));
        assertEquals(2, rows(list).getCount());
        assertNull(stored("GroupArray"));

        FolderListActivity groups = open(FolderListActivity.class, save(list, "Trip"));
        // After a save the pin list is empty and its stored latitude list is gone.
        assertTrue(empty(list));
        assertNull(stored("listlat"));
        assertEquals("Trip|2 items", group(groups, 0));
        // Group names are stored as a JSON array in the order they were saved.
        assertEquals("[\"Trip\"]", stored("GroupNameArray"));
    }

    @Test
    public void groupListLoadsRenamesAndDeletes() {
        ListActivity list = pins();
        add(list, TWO);
        save(list, "Trip");
        // Each save empties the list, so "Solo" holds only this pin.
        add(list, xml(pin("MGRS001", "A", "31U", "1", "2")));
        save(list, "Solo");
        // This third pin is never saved; loading a group later replaces it.
        add(list, xml(pin("GEOHASH", "B", "u173", "3", "4")));
        list.findViewById(R.id.saveload).performClick();
        dialog().findViewById(R.id.dialog_neutral_btn).performClick();
        Intent toGroups = next(list);
        FolderListActivity groups = open(FolderListActivity.class, toGroups);
        assertEquals("Trip|2 items", group(groups, 0));
        assertEquals("Solo|1 items", group(groups, 1));

        rows(groups).performItemClick(null, 1, 1);
        // Choice 1 of the row's menu opens the rename dialog, with the current name filled in.
        AlertDialog rename = pick(1);
        assertEquals("Solo", ((EditText) rename.findViewById(R.id.et_name)).getText().toString());
        // Cancelling the rename leaves the name as it was.
        rename.findViewById(R.id.dialog_negative_btn).performClick();
        assertEquals("Solo|1 items", group(groups, 1));
        rows(groups).performItemClick(null, 1, 1);
        rename = pick(1);
        ((EditText) rename.findViewById(R.id.et_name)).setText("Alone");
        rename.findViewById(R.id.dialog_positive_btn).performClick();
        assertEquals("Alone|1 items", group(groups, 1));
        // Renaming replaces the name in the stored array and keeps its position.
        assertEquals("[\"Trip\",\"Alone\"]", stored("GroupNameArray"));

        // A long press asks before deleting and quotes the group's name in its message.
        rows(groups).getOnItemLongClickListener().onItemLongClick(rows(groups), null, 1, 1);
        AlertDialog d = dialog();
        assertTrue(message(d).endsWith("\"Alone\"?"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows(groups).getCount());
        assertEquals("[\"Trip\"]", stored("GroupNameArray"));

        rows(groups).performItemClick(null, 0, 0);
        // Choice 2 leaves the group list open; choice 0 loads the group, finishing with RESULT_OK.
        pick(2);
        assertFalse(groups.isFinishing());
        rows(groups).performItemClick(null, 0, 0);
        pick(0);
        assertTrue(groups.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
        // Delivered by hand; the pin list then shows Trip's two pins instead of the unsaved third
        // and stores their latitudes.
        shadowOf(list).receiveResult(toGroups, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        assertEquals(2, rows(list).getCount());
        assertEquals("Degree 1|52.370000,4.900000|52.37,4.9|Home", row(list, 0));
        assertEquals("Degree 2|N 51 30|51.5,-0.12|Work", row(list, 1));
        assertEquals("[\"52.37\",\"51.5\"]", stored("listlat"));

        list.findViewById(R.id.saveload).performClick();
        dialog().findViewById(R.id.dialog_neutral_btn).performClick();
        groups = open(FolderListActivity.class, next(list));
        // delall asks for confirmation, then removes every group, so the stored group array
        // becomes an empty JSON array.
        groups.findViewById(R.id.delall).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(groups).getCount());
        assertTrue(empty(groups));
        assertEquals("[]", stored("GroupArray"));
    }
}
