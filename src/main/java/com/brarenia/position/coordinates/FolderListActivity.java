/*
 * Shows the saved list groups by name and lets the user pick one, rename one, delete one or delete
 * them all. groups and groupNames are the lists stored as JSON in the default SharedPreferences
 * under "GroupArray" and "GroupNameArray"; groupsCopy and groupNamesCopy are copies rebuilt from
 * them, and the copies are what the adapter shows. Each change edits the lists at the same index,
 * then calls saveAll and refreshList in that order, so storage and the rows match.
 * ItemClickListener and its rename listeners read and change these package-visible fields
 * directly.
 */
package com.brarenia.position.coordinates;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarenia.coordinates.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FolderListActivity extends AppCompatActivity {
    /**
     * The four lists are kept index-aligned: entry i of each describes the same group, so a
     * removal must touch the same index in all four and a rename must touch it in both name lists.
     */
    ArrayList groupsCopy = new ArrayList<String>();
    ArrayList groupNamesCopy = new ArrayList<String>();
    ArrayList groups = new ArrayList<String>();
    ArrayList groupNames = new ArrayList<String>();
    ListView listView;
    FolderAdapter adapter;
    TextView emptyText;
    private ImageButton backButton;
    private Button deleteAllButton;

    /**
     * Serializes the whole list with Gson and stores the JSON string under key; apply updates the
     * in-memory preferences at once and writes to disk in the background, so a load right after
     * sees the new value.
     */
    public void saveArrayList(ArrayList list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    public void saveStringArrayList(ArrayList list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Only the two primary lists are stored; the copies are derived and are rebuilt from these on
     * the next load or refresh.
     */
    public void saveAll() {
        saveArrayList(groups, "GroupArray");
        saveStringArrayList(groupNames, "GroupNameArray");
    }


    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Set to true after each single delete and after delete-all.
     */
    Boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("saveload list", "onCreate");
        setContentView(R.layout.activity_folder);
        groups = new ArrayList<String>();
        groupNames = new ArrayList<String>();

        Log.d("saveload list", "create empty array");
        // A key that was never saved yields an empty list, so groups is null here only when Gson
        // decodes the stored text to null.
        groups = loadArrayList("GroupArray");
        groupNames = loadNameArrayList("GroupNameArray");
        Log.d("saveload list", "GroupArray: " + groups.toString());
        Log.d("saveload list", "GroupNameArray: " + groupNames.toString());
        // Only groups is checked, and both lists are reset together so they keep the same length.
        if (groups == null) {
            groups = new ArrayList<String>();
            groupNames = new ArrayList<String>();
        }

        // The adapter gets separate copies, so its rows do not share list objects with the
        // persisted lists.
        groupsCopy = new ArrayList<String>(groups);
        groupNamesCopy = new ArrayList<String>(groupNames);

        Log.d("DAMN", "GroupArray.size() " + groups.size());
        Log.d("DAMN", "GroupNameArray2.size() " + groupNamesCopy.size());

        this.adapter = new FolderAdapter(this, groupNamesCopy, groupsCopy, groupNamesCopy, groupNamesCopy);
        this.listView = (ListView) findViewById(R.id.ListviewID);

        this.listView.setAdapter(this.adapter);
        this.listView.setLongClickable(true);

        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(FolderListActivity.this);
                alertDialog.setTitle(getResources().getString(R.string.delete));
                // The name is read from groupNames, which holds the same order as the displayed
                // groupNamesCopy.
                String message = getResources().getString(R.string.yousuredelete) + " \n\"" + groupNames.get(position) + "\"?";
                alertDialog.setMessage(message);
                alertDialog.setNegativeButton(android.R.string.cancel, null);
                alertDialog.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With one group left, clearAll empties all four lists and the adapter;
                        // otherwise the same position is removed from each list, keeping them
                        // aligned.
                        if (groups.size() == 1) {
                            clearAll();
                        } else {
                            groups.remove(position);
                            groupNames.remove(position);
                            groupsCopy.remove(position);
                            groupNamesCopy.remove(position);
                        }
                        changed = true;
                        // saveAll persists the edited primary lists, then refreshList rebuilds the
                        // copies and the adapter from them.
                        saveAll();
                        refreshList();
                    }
                });
                alertDialog.setIcon(R.drawable.ic_if_101_warning_183416);
                alertDialog.show();
                return true;
            }
        });


        //choosing item from list
        this.listView.setOnItemClickListener(new ItemClickListener(this));


        this.backButton = (ImageButton) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        this.deleteAllButton = (Button) findViewById(R.id.delall);
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(FolderListActivity.this);
                alertDialog.setTitle(getResources().getString(R.string.delete));
                alertDialog.setMessage(getResources().getString(R.string.yousuredeleteall));
                alertDialog.setNegativeButton(android.R.string.cancel, null);
                alertDialog.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete-all takes the same clear, save and refresh steps as deleting the
                        // last remaining group.
                        clearAll();
                        changed = true;
                        saveAll();
                        refreshList();
                    }
                });
                alertDialog.setIcon(R.drawable.ic_if_101_warning_183416);
                alertDialog.show();
            }
        });


        // The lists are read from storage again, replacing what was loaded above; when groups
        // decodes to null all four lists are reset to empty.
        this.groups = loadArrayList("GroupArray");
        this.groupNames = loadNameArrayList("GroupNameArray");
        if (groups != null) {
            groupsCopy = new ArrayList<String>(groups);
            groupNamesCopy = new ArrayList<String>(groupNames);
        } else {
            this.groups = new ArrayList<String>();
            this.groupNames = new ArrayList<String>();
            this.groupsCopy = new ArrayList<String>();
            this.groupNamesCopy = new ArrayList<String>();
        }

        emptyText = (TextView) findViewById(R.id.listisempty);
        // The empty-list message is hidden when there is at least one group; otherwise its
        // visibility stays as the layout sets it.
        if (groupsCopy.size() != 0)
            emptyText.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the lists in place, so any other reference to the same list objects also sees them
     * empty, and then clears the adapter.
     */
    public void clearAll() {
        groups.clear();
        groupNames.clear();
        groupsCopy.clear();
        groupNamesCopy.clear();
        adapter.clear();
    }

    /**
     * Returns a new empty list when key has never been saved; otherwise Gson decodes the JSON with
     * the declared type, a list whose elements are themselves lists.
     */
    public ArrayList loadArrayList(String key) {
        Log.d("saveload list", "getArrayList: " + key);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Log.d("saveload list", "json: " + json);
        if (json == null)
            return new ArrayList();
        Type type = new TypeToken<ArrayList<ArrayList>>() {
        }.getType();
        Log.d("saveload list", "getArrayList type: " + type.toString());
        ArrayList arrayList = gson.fromJson(json, type);
        return arrayList;
    }

    /**
     * Same steps as loadArrayList, but the elements are decoded as Strings, the form in which
     * group names are saved.
     */
    public ArrayList loadNameArrayList(String key) {
        Log.d("saveload list", "getArrayList2");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        if (json == null)
            return new ArrayList();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        Log.d("saveload list", "getArrayList2 done");
        ArrayList arrayList = gson.fromJson(json, type);
        return arrayList;
    }

    /**
     * Rebuilds both copies from the primary lists and puts a new adapter on the list view. A new
     * adapter is needed because the copies are new list objects, so an adapter built on the old
     * copies would keep showing the old data.
     */
    public void refreshList() {
        groupsCopy = new ArrayList<String>(groups);
        groupNamesCopy = new ArrayList<String>(groupNames);

        emptyText = (TextView) findViewById(R.id.listisempty);
        // Emptiness is judged from groups; after deleting the only group, groups.size() is 0 and
        // the message becomes visible.
        if (groups.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
        Log.d("DAMN4", "-----");
        Log.d("DAMN4 GroupArray", "" + groups.size());
        Log.d("DAMN4 GroupNameArray2", "" + groupNamesCopy.size());
        Log.d("DAMN4 GroupArray2", "" + groupsCopy.size());
        Log.d("DAMN4 GroupNameArray2", "" + groupNamesCopy.size());
        Log.d("DAMN4", "-----");
        Log.d("DAMN3", "-----");
        Log.d("DAMN3 GroupArray", groups.toString());
        Log.d("DAMN3 GroupNameArray2", groupNamesCopy.toString());
        Log.d("DAMN3 GroupArray2", groupsCopy.toString());
        Log.d("DAMN3 GroupNameArray2", groupNamesCopy.toString());
        Log.d("DAMN3", "-----");

        this.adapter = new FolderAdapter(this, groupNamesCopy, groupsCopy, groupNamesCopy, groupNamesCopy);
        this.listView = (ListView) findViewById(R.id.ListviewID);

        this.listView.setAdapter(this.adapter);
        this.listView.setLongClickable(true);
        adapter.notifyDataSetChanged();

    }
}
