/*
 * Shows and edits a list of coordinate pins held as parallel string lists, where index i in every
 * list is the same pin. Five stored lists (latitudes, longitudes, output strings, type modes, pin
 * names) are read from default SharedPreferences as JSON arrays in onCreate and written back by
 * persistLists after each edit. refreshList derives the four display lists from them and binds a
 * new TypedRowAdapter. Imports parse pasted coordinates XML or GPX into parsed staging lists,
 * which showImportConfirm appends or substitutes, while exports build XML, GPX or plain text and
 * hand it to ShareActivity. Whole lists can also be saved as named groups under GroupArray and
 * GroupNameArray and loaded back through FolderListActivity.
 */
package com.brarenia.position.coordinates;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarenia.coordinates.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ListActivity extends AppCompatActivity {
    /**
     * Log tag used by the two import parsers.
     */
    private static final String TAG = "ContentValues";

    /**
     * outputs, coordStrings, typeNames and titles are the display lists given to the adapter.
     * refreshList replaces them with copies built from the stored lists, so a change made only to
     * these is lost on the next refresh.
     */
    ArrayList<String> outputs = new ArrayList<>();
    ArrayList<String> coordStrings = new ArrayList<>();
    ArrayList<String> typeNames = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    /**
     * latitudes, longitudes, outputStrings, typeModes and pinNames are the stored lists, persisted
     * under listlat, listlon, liststring, listmode and listtitle. All nine lists must keep the
     * same length, because one row position indexes every one of them.
     */
    ArrayList<String> latitudes = new ArrayList<>();
    ArrayList<String> longitudes = new ArrayList<>();
    ArrayList<String> outputStrings = new ArrayList<>();
    ArrayList<String> pinNames = new ArrayList<>();
    ArrayList<String> typeModes = new ArrayList<>();
    /**
     * Set to true after each delete, clear-all and confirmed import.
     */
    Boolean dataChanged = false;
    ListView listView;
    private ImageButton shareAllButton;
    private ImageButton deleteAllButton;
    private ImageButton saveLoadButton;
    private ImageButton backButton;
    private Button gpxButton;
    private Button exportButton;
    private Button importGpxButton;
    private Button importCoordsButton;
    TextView emptyLabel;
    /**
     * Rebuilt by every refreshList call; clearAll also empties it.
     */
    TypedRowAdapter listAdapter;
    /**
     * Dismissed and reset to null in onPause and onDestroy whenever it is set.
     */
    AlertDialog activeDialog;

    /**
     * Staging lists for an import. Each parse call replaces them with fresh lists, and
     * showImportConfirm copies them into the matching working lists only after a parse returned
     * true.
     */
    ArrayList<String> parsedOutputs = new ArrayList<>();
    ArrayList<String> parsedCoords = new ArrayList<>();
    ArrayList<String> parsedTypes = new ArrayList<>();
    ArrayList<String> parsedTitles = new ArrayList<>();
    ArrayList<String> parsedLats = new ArrayList<>();
    ArrayList<String> parsedLons = new ArrayList<>();
    ArrayList<String> parsedOutputStrings= new ArrayList<>();
    ArrayList<String> parsedPinNames = new ArrayList<>();
    ArrayList<String> parsedModes = new ArrayList<>();
    /**
     * Set by a parser to explain why it failed. showImportError shows it, or a generic text when
     * it is empty, and then resets it.
     */
    String errorMessage = "";

    /**
     * Reads the JSON array string stored under name and returns its items as strings. A missing
     * key gives an empty list. A string the JSONArray constructor cannot parse also gives an empty
     * list, because the exception is printed and nothing has been added yet.
     */
    public static ArrayList<String> loadStringList(Context context, String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(name, null);
        ArrayList<String> strings = new ArrayList<>();
        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String data = jsonArray.optString(i);
                    strings.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strings;
    }

    /**
     * Projection table parsed from the cordtypes.plist asset in onCreate. toTypeCode and
     * toTypeName fall back to its parallel fullNames and codes lists for names that their literal
     * chains do not cover.
     */
    static ProjectionXmlParser coordinateTypes = new ProjectionXmlParser();

    /**
     * Maps a display type name to the type code that export writes into TypeID. For example, "UTM"
     * gives "UTM0001" and "Plus Code" gives "OLCSHOR". Any other name is looked up by position:
     * its index in coordinateTypes.fullNames picks the entry at the same index in codes, so an
     * unknown name yields index -1. Each literal pair must match its counterpart in toTypeName, so
     * that an exported TypeID reads back as the same name.
     */
    public static String toTypeCode(String string) {
        // Matches are exact and case-sensitive, so "utm" falls through to the table lookup. The
        // argument must not be null, because equals is called on it.
        if (string.equals("Degree 1"))          return "DEGREE1";
        else if (string.equals("Degree 2"))     return "DEGREE2";
        else if (string.equals("Radian 1"))     return "RADIAN1";
        else if (string.equals("Radian 2"))     return "RADIAN2";
        else if (string.equals("Radian 3"))     return "RADIAN3";
        else if (string.equals("Radian 4"))     return "RADIAN4";
        else if (string.equals("MGRS"))         return "MGRS001";
        else if (string.equals("UTM"))          return "UTM0001";
        else if (string.equals("NATO"))         return "NATOUTM";
        else if (string.equals("Georef"))       return "GEOREF1";
        else if (string.equals("QTH"))          return "QTH0001";
        else if (string.equals("World Mercator"))   return "WORLDM1";
        else if (string.equals("Web Mercator"))     return "WEBM001";
        else if (string.equals("Geohash"))      return "GEOHASH";
        else if (string.equals("GARS"))         return "GARS001";
        else if (string.equals("ISO 6709"))     return "ISO6709";
        else if (string.equals("NACS"))         return "NACX001";
        else if (string.equals("BNG"))          return "BNG0001";
        else if (string.equals("OSGB36"))       return "OSGB36X";
        else if (string.equals("what3words"))   return "W3WORDS";
        else if (string.equals("Irish Grid Ref"))   return "IGR0001";
        else if (string.equals("Irish Grid Coord")) return "IGC0001";
        else if (string.equals("Mapcode"))      return "MAPCODE";
        else if (string.equals("Plus Code (Full)")) return "OLCFULL";
        else if (string.equals("Plus Code"))    return "OLCSHOR";
        else if (string.equals("Dutch Grid"))   return "DUTCHGR";
        else if (string.equals("Kalianpur 1975 (Auto)")) return "INDAUTO";
        else if (string.equals("Kalianpur 1975 0")) return "IND0000";
        else if (string.equals("Kalianpur 1975 IA")) return "IND00IA";
        else if (string.equals("Kalianpur 1975 IB")) return "IND00IB";
        else if (string.equals("Kalianpur 1975 IIA")) return "IND0IIA";
        else if (string.equals("Kalianpur 1975 IIB")) return "IND0IIB";
        else if (string.equals("Kalianpur 1975 IIIA")) return "INDIIIA";
        else if (string.equals("Kalianpur 1975 IIIB")) return "INDIIIB";
        else if (string.equals("Kalianpur 1975 IVA")) return "IND0IVA";
        else if (string.equals("Kalianpur 1975 IVB")) return "IND0IVB";
        else if (string.equals("Open Postcode (Auto)")) return "OPCAUTO";
        else if (string.equals("Open Postcode (World)")) return "OPCWORL";
        else if (string.equals("Geohash-36")) return "GEOHA36";
        else if (string.equals("Guatemala GTM")) return "GTM0001";

        else if (string.equals("QND95 / Qatar National Grid")) return "QND95XX";
        else if (string.equals("EPSG:4240 / Indian 1975")) return "IND1975";
        else if (string.equals("EPSG:2157 / IRENET95 / Irish Transverse Mercator")) return "IRENETX";
        else if (string.equals("H3")) return "H300001";

        else return coordinateTypes.codes.get(coordinateTypes.fullNames.indexOf(string));
    }

    /**
     * Inverse of toTypeCode. parseCoordinatesXml calls it on each TypeID text, so "MGRS001" is
     * stored as the type and mode "MGRS". Codes missing from the chain are found in
     * coordinateTypes.codes, and the name at the same index in fullNames is returned.
     */
    public static String toTypeName(String string) {
        if (string.equals("DEGREE1"))          return "Degree 1";
        else if (string.equals("DEGREE2"))     return "Degree 2";
        else if (string.equals("RADIAN1"))     return "Radian 1";
        else if (string.equals("RADIAN2"))     return "Radian 2";
        else if (string.equals("RADIAN3"))     return "Radian 3";
        else if (string.equals("RADIAN4"))     return "Radian 4";
        else if (string.equals("MGRS001"))     return "MGRS";
        else if (string.equals("UTM0001"))     return "UTM";
        else if (string.equals("NATOUTM"))     return "NATO";
        else if (string.equals("GEOREF1"))     return "Georef";
        else if (string.equals("QTH0001"))     return "QTH";
        else if (string.equals("WORLDM1"))     return "World Mercator";
        else if (string.equals("WEBM001"))     return "Web Mercator";
        else if (string.equals("GEOHASH"))     return "Geohash";
        else if (string.equals("GARS001"))     return "GARS";
        else if (string.equals("ISO6709"))     return "ISO 6709";
        else if (string.equals("NACX001"))     return "NACS";
        else if (string.equals("BNG0001"))     return "BNG";
        else if (string.equals("OSGB36X"))     return "OSGB36";
        else if (string.equals("W3WORDS"))     return "what3words";
        else if (string.equals("IGR0001"))     return "Irish Grid Ref";
        else if (string.equals("IGC0001"))     return "Irish Grid Coord";
        else if (string.equals("MAPCODE"))     return "Mapcode";
        else if (string.equals("OLCFULL"))     return "Plus Code (Full)";
        else if (string.equals("OLCSHOR"))     return "Plus Code";
        else if (string.equals("DUTCHGR"))     return "Dutch Grid";
        else if (string.equals("INDAUTO"))     return "Kalianpur 1975 (Auto)";
        else if (string.equals("IND0000"))     return "Kalianpur 1975 0";
        else if (string.equals("IND00IA"))     return "Kalianpur 1975 IA";
        else if (string.equals("IND00IB"))     return "Kalianpur 1975 IB";
        else if (string.equals("IND0IIA"))     return "Kalianpur 1975 IIA";
        else if (string.equals("IND0IIB"))     return "Kalianpur 1975 IIB";
        else if (string.equals("INDIIIA"))     return "Kalianpur 1975 IIIA";
        else if (string.equals("INDIIIB"))     return "Kalianpur 1975 IIIB";
        else if (string.equals("IND0IVA"))     return "Kalianpur 1975 IVA";
        else if (string.equals("IND0IVB"))     return "Kalianpur 1975 IVB";
        else if (string.equals("OPCAUTO"))  return "Open Postcode (Auto)";
        else if (string.equals("OPCWORL")) return "Open Postcode (World)";
        else if (string.equals("GEOHA36")) return "Geohash-36";
        else if (string.equals("GTM0001")) return "Guatemala GTM";

        else if (string.equals("QND95XX")) return "QND95 / Qatar National Grid";
        else if (string.equals("IND1975")) return "EPSG:4240 / Indian 1975";
        else if (string.equals("IRENETX")) return "EPSG:2157 / IRENET95 / Irish Transverse Mercator";
        else if (string.equals("H300001")) return "H3";

        else return coordinateTypes.fullNames.get(coordinateTypes.codes.indexOf(string));
    }

    /**
     * Writes list as a JSON array string under key. For example, ["51.5","-0.12"] is stored as
     * that JSON text.
     */
    public static void saveListToPrefs(Context context, String key, ArrayList<String> list) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray jsonArray = new JSONArray();
        for (int i=0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
        // An empty list stores null, which removes the key, so loadStringList later returns an
        // empty list for it.
        if (!list.isEmpty()) {
            editor.putString(key, jsonArray.toString());
        }
        else {
            editor.putString(key, null);
        }
        // commit() writes synchronously before returning, unlike the apply() used by
        // saveNestedList and saveStringList.
        editor.commit();
    }

    /**
     * Decodes a string list stored as JSON with Gson; a missing key gives a new empty list. It is
     * used for the group names under GroupNameArray.
     */
    public ArrayList<String> loadStringListJson(String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ArrayList<String> strings;
        Gson gson = new Gson();
        String json = prefs.getString(name, null);
        if (json == null) {
            return new ArrayList<>();
        }
        strings = gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        return strings;
    }

    /**
     * Shows errorMessage in a dialog with a single OK item. The message is read into the builder
     * before errorMessage is reset, so the dialog keeps it while a later import starts from an
     * empty message.
     */
    public void showImportError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Import failed");
        if (errorMessage.length() == 0) errorMessage = "Please double check your input";
        builder.setMessage(errorMessage);

        // Choosing the OK item dismisses the dialog; nothing else happens.
        builder.setItems(new CharSequence[]{"OK"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    System.out.println("0");
                }
            }
        });
        builder.setIcon(R.drawable.ic_if_101_warning_183416);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        errorMessage = "";
    }

    /**
     * Shown after a parse returned true. It offers three items: append the staged rows, replace
     * the current rows with them, or cancel. Both non-cancel paths mark the data changed, write
     * the stored lists and rebuild the display.
     */
    public void showImportConfirm() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Data is valid. ");


            builder.setItems(new CharSequence[]{"Append List", "Replace list with new data", "Cancel"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    System.out.println("0");
                                    {
                                        // Each staging list goes to its counterpart, keeping rows
                                        // aligned. The parser has already checked that all nine
                                        // staging lists have equal size.
                                        typeNames.addAll(parsedTypes);
                                        coordStrings.addAll(parsedCoords);
                                        outputs.addAll(parsedOutputs);
                                        titles.addAll(parsedTitles);
                                        latitudes.addAll(parsedLats);
                                        longitudes.addAll(parsedLons);
                                        typeModes.addAll(parsedModes);
                                        outputStrings.addAll(parsedOutputStrings);
                                        pinNames.addAll(parsedPinNames);

                                        // persistLists saves only the five stored lists.
                                        // refreshList then rebuilds the display lists from those
                                        // same lists, which already hold the appended rows.
                                        dataChanged = true;
                                        persistLists();
                                        refreshList();
                                    }
                                    break;
                                case 1:
                                    System.out.println("1");

                                    // clearAll empties all nine lists first, so after the appends
                                    // only the imported rows remain.
                                    clearAll();
                                    typeNames.addAll(parsedTypes);
                                    coordStrings.addAll(parsedCoords);
                                    outputs.addAll(parsedOutputs);
                                    titles.addAll(parsedTitles);
                                    latitudes.addAll(parsedLats);
                                    longitudes.addAll(parsedLons);
                                    typeModes.addAll(parsedModes);
                                    outputStrings.addAll(parsedOutputStrings);
                                    pinNames.addAll(parsedPinNames);

                                    dataChanged = true;
                                    persistLists();
                                    refreshList();
                                    break;
                                case 2:
                                    System.out.println("2");
                                    break;
                            }
                        }
                    });

        builder.setIcon(R.drawable.checksign);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    //Use XMLPullParser to parse Coordinates XML
    public Boolean parseCoordinatesXml(String xml) {
        // Fresh staging lists on each call, so rows from an earlier parse never mix with this one.
        parsedOutputs = new ArrayList<>();
        parsedCoords = new ArrayList<>();
        parsedTypes = new ArrayList<>();
        parsedTitles = new ArrayList<>();
        parsedLats = new ArrayList<>();
        parsedLons = new ArrayList<>();
        parsedOutputStrings = new ArrayList<>();
        parsedPinNames = new ArrayList<>();
        parsedModes = new ArrayList<>();

        // Walks the pull events, keeping the last start tag, the last end tag and the last text.
        // After every event, if both tags equal one element name, that element's text is used and
        // both tags are reset. For example, with <Name>No 1.</Name>, the start tag sets
        // startedTag, the text event sets "No 1.", and the end tag completes the pair, adding "No
        // 1." to the titles and pin names.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name without a prefix.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(xml));
            int eventType = xpp.getEventType();
            String startedTag = "";
            String endedTag = "";
            String parsedText = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    Log.d(TAG, "parseXml Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    Log.d(TAG, "parseXml StartTag " + xpp.getName());
                    startedTag = xpp.getName();
                    // Text is reset at each start tag, so an empty element such as <Name></Name>
                    // adds an empty string rather than the previous element's text.
                    parsedText = "";

                } else if (eventType == XmlPullParser.END_TAG) {
                    Log.d(TAG, "parseXml EndTag " + xpp.getName());
                    endedTag = xpp.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    Log.d(TAG, "parseXml Text " + xpp.getText());
                    parsedText = xpp.getText();
                }

                // ID and Type pairs are only reset and store nothing; the type comes from TypeID
                // instead.
                if (startedTag.equals("ID") && endedTag.equals("ID")) {
                    startedTag = "";
                    endedTag = "";
                }

                // Converts the code to its display name and stores it as both type and mode. For
                // example, "DEGREE1" becomes "Degree 1" in both lists, matching how typeNames is
                // copied from typeModes.
                if (startedTag.equals("TypeID") && endedTag.equals("TypeID")) {
                    String typename = toTypeName(parsedText);
                    parsedTypes.add(typename);
                    parsedModes.add(typename);
                    startedTag = "";
                    endedTag = "";
                }

                if (startedTag.equals("Type") && endedTag.equals("Type")) {
                    startedTag = "";
                    endedTag = "";
                }

                if (startedTag.equals("Name") && endedTag.equals("Name")) {
                    parsedTitles.add(parsedText);
                    parsedPinNames.add(parsedText);
                    startedTag = "";
                    endedTag = "";
                }

                // The output text goes to both the display list and the stored list.
                if (startedTag.equals("Output") && endedTag.equals("Output")) {
                    parsedOutputs.add(parsedText);
                    parsedOutputStrings.add(parsedText);
                    startedTag = "";
                    endedTag = "";
                }

                // Only the first two comma-separated fields are used. "10.0,10.0,0.0005,0.0005"
                // yields latitude "10.0" and longitude "10.0", and the later fields are ignored.
                // With only one field, get(1) throws IndexOutOfBoundsException, and text that is
                // not a number throws NumberFormatException. Both are caught below, so the parse
                // returns false.
                if (startedTag.equals("LatLngData") && endedTag.equals("LatLngData")) {
                    Log.d(TAG, "parseXml LatLngData prep " + parsedText);
                    List<String> latLngFields = Arrays.asList(parsedText.split(","));
                    Log.d(TAG, "parseXml elephantList.get(0) " + latLngFields.get(0));
                    Log.d(TAG, "parseXml elephantList.get(1) " + latLngFields.get(1));

                    String lat = latLngFields.get(0);
                    String lon = latLngFields.get(1);
                    // Latitude must be within -90 to 90 and longitude within -180 to 180, bounds
                    // included. A value outside stops the parse at once with "Coordinates out of
                    // range". NaN fails both comparisons, so "NaN" is rejected here too.
                    if (!(Double.parseDouble(lat) <= 90 && Double.parseDouble(lat) >= -90)) {
                        errorMessage = "Coordinates out of range";
                        return false;
                    }
                    if (!(Double.parseDouble(lon) <= 180 && Double.parseDouble(lon) >= -180)) {
                        errorMessage = "Coordinates out of range";
                        return false;
                    }

                    // The original field text is stored, not the parsed double, so "10.0" stays
                    // "10.0" rather than being reformatted.
                    parsedCoords.add(latLngFields.get(0) + "," + latLngFields.get(1));
                    parsedLats.add(latLngFields.get(0));
                    parsedLons.add(latLngFields.get(1));

                    startedTag = "";
                    endedTag = "";
                }
                eventType = xpp.next();
            }
            Log.d(TAG, "parseXml End document");

            // Every TypeID adds one row, so the number of TypeIDs is the row count that the other
            // eight lists must match.
            int detectedSize = parsedTypes.size();
            int listmodeSize = parsedModes.size();
            int titleArraySize = parsedTitles.size();
            int listtitleSize = parsedPinNames.size();
            int resultArraySize = parsedOutputs.size();
            int liststringSize = parsedOutputStrings.size();
            int infoArraySize = parsedCoords.size();
            int listlatSize = parsedLats.size();
            int listlonSize = parsedLons.size();
            // No TypeID at all is reported as empty data, even if other elements were read.
            if (detectedSize == 0) {
                Log.d(TAG, "parseXml Document is Zero");
                errorMessage = "Data is empty";
                return false;
            }

            Log.d(TAG, "parseXml typeArrayZ.size() " + parsedTypes.size());
            Log.d(TAG, "parseXml listmodeZ.size() " + parsedModes.size());
            Log.d(TAG, "parseXml titleArrayZ.size() " + parsedTitles.size());
            Log.d(TAG, "parseXml listtitleZ.size() " + parsedPinNames.size());
            Log.d(TAG, "parseXml resultArrayZ.size() " + parsedOutputs.size());
            Log.d(TAG, "parseXml liststringZ.size() " + parsedOutputStrings.size());
            Log.d(TAG, "parseXml infoArrayZ.size() " + parsedCoords.size());
            Log.d(TAG, "parseXml listlatZ.size() " + parsedLats.size());
            Log.d(TAG, "parseXml listlonZ.size() " + parsedLons.size());

            // A mismatch, such as three TypeID elements with two Name elements (3 against 2),
            // returns false with errorMessage left empty, so the generic text is shown.
            if (
                    detectedSize == listmodeSize &&
                    detectedSize == titleArraySize &&
                    detectedSize == listtitleSize &&
                    detectedSize == resultArraySize &&
                    detectedSize == liststringSize &&
                    detectedSize == infoArraySize &&
                    detectedSize == listlatSize &&
                    detectedSize == listlonSize
            ) {
                Log.d(TAG, "parseXml No Err");
                Log.d(TAG, "parseXml Size Valid");
                return true;
            }
            else {
                Log.d(TAG, "parseXml Error");
                return false;
            }
        } catch (XmlPullParserException xmle) {
            xmle.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Reached only after an exception. errorMessage stays empty, so the generic text is
        // shown.
        return false;
    }

    //Use XMLPullParser to parse GPX XML
    public Boolean parseGpx(String xml) {
        // Fresh staging lists, as in parseCoordinatesXml, before reading the GPX.
        parsedOutputs = new ArrayList<>();
        parsedCoords = new ArrayList<>();
        parsedTypes = new ArrayList<>();
        parsedTitles = new ArrayList<>();
        parsedLats = new ArrayList<>();
        parsedLons = new ArrayList<>();
        parsedOutputStrings = new ArrayList<>();
        parsedPinNames = new ArrayList<>();
        parsedModes = new ArrayList<>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(xml));
            int eventType = xpp.getEventType();
            String startedTag = "";
            String endedTag = "";
            String parsedText = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    Log.d(TAG, "parseXml Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    Log.d(TAG, "parseXml StartTag " + xpp.getName());
                    startedTag = xpp.getName();
                    parsedText = "";
                    // Each wpt start tag makes one row from its lat and lon attributes, with type
                    // and mode fixed to "Degree 1". A missing attribute yields null, on which
                    // parseDouble throws NullPointerException; that is caught below and the parse
                    // returns false.
                    if (xpp.getName().equals("wpt")) {
                        String lat = xpp.getAttributeValue(null, "lat");
                        String lon = xpp.getAttributeValue(null, "lon");
                        // Uses the same inclusive ranges and the same early return as the
                        // coordinates parser.
                        if (!(Double.parseDouble(lat) <= 90 && Double.parseDouble(lat) >= -90)) {
                            errorMessage = "Coordinates out of range";
                            return false;
                        }
                        if (!(Double.parseDouble(lon) <= 180 && Double.parseDouble(lon) >= -180)) {
                            errorMessage = "Coordinates out of range";
                            return false;
                        }

                        Log.d(TAG, "parseXml latzz" + lat);
                        Log.d(TAG, "parseXml lonzz" + lon);
                        parsedCoords.add(lat + "," + lon);
                        parsedLats.add(lat);
                        parsedLons.add(lon);
                        parsedTypes.add("Degree 1");
                        parsedModes.add("Degree 1");
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    Log.d(TAG, "parseXml EndTag " + xpp.getName());
                    endedTag = xpp.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    Log.d(TAG, "parseXml Text " + xpp.getText());
                    parsedText = xpp.getText();
                }

                // Every name element anywhere in the document is counted, not only those inside
                // wpt. The sizes therefore match only when the name count equals the waypoint
                // count.
                if (startedTag.equals("name") && endedTag.equals("name")) {
                    parsedTitles.add(parsedText);
                    parsedPinNames.add(parsedText);
                    startedTag = "";
                    endedTag = "";
                }

                // desc text becomes the output. A waypoint without desc leaves the outputs one
                // short of the waypoint count, and the size check below then returns false.
                if (startedTag.equals("desc") && endedTag.equals("desc")) {
                    parsedOutputs.add(parsedText);
                    parsedOutputStrings.add(parsedText);
                    startedTag = "";
                    endedTag = "";
                }
                eventType = xpp.next();
            }
            Log.d(TAG, "parseXml End document");

            // The waypoint count, taken from parsedTypes, is the size every other list must equal.
            int detectedSize = parsedTypes.size();
            int listmodeSize = parsedModes.size();
            int titleArraySize = parsedTitles.size();
            int listtitleSize = parsedPinNames.size();
            int resultArraySize = parsedOutputs.size();
            int liststringSize = parsedOutputStrings.size();
            int infoArraySize = parsedCoords.size();
            int listlatSize = parsedLats.size();
            int listlonSize = parsedLons.size();
            // A document with no wpt element fails as empty data.
            if (detectedSize == 0) {
                Log.d(TAG, "parseXml Document is Zero");
                errorMessage = "Data is empty";
                return false;
            }

            Log.d(TAG, "parseXml typeArrayZ.size() " + parsedTypes.size());
            Log.d(TAG, "parseXml listmodeZ.size() " + parsedModes.size());
            Log.d(TAG, "parseXml titleArrayZ.size() " + parsedTitles.size());
            Log.d(TAG, "parseXml listtitleZ.size() " + parsedPinNames.size());
            Log.d(TAG, "parseXml resultArrayZ.size() " + parsedOutputs.size());
            Log.d(TAG, "parseXml liststringZ.size() " + parsedOutputStrings.size());
            Log.d(TAG, "parseXml infoArrayZ.size() " + parsedCoords.size());
            Log.d(TAG, "parseXml listlatZ.size() " + parsedLats.size());
            Log.d(TAG, "parseXml listlonZ.size() " + parsedLons.size());

            if (
                    detectedSize == listmodeSize &&
                    detectedSize == titleArraySize &&
                    detectedSize == listtitleSize &&
                    detectedSize == resultArraySize &&
                    detectedSize == liststringSize &&
                    detectedSize == infoArraySize &&
                    detectedSize == listlatSize &&
                    detectedSize == listlonSize
            ) {
                Log.d(TAG, "parseXml No Err");
                Log.d(TAG, "parseXml Size Valid");
                return true;
            }
            else {
                Log.d(TAG, "parseXml Error");
                return false;
            }
        } catch (XmlPullParserException xmle) {
            xmle.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the display lists from the stored lists and binds them to the list view. For
     * example, latitude "51.5" and longitude "-0.12" give the coordinate string "51.5,-0.12".
     * Callers update the stored lists first.
     */
    public void refreshList() {
        coordStrings = new ArrayList<>();
        typeNames = new ArrayList<>(typeModes);
        outputs = new ArrayList<>(outputStrings);
        titles = new ArrayList<>(pinNames);
        // The loop is bounded by longitudes, so latitudes must be at least as long, which the
        // parallel-list rule ensures.
        for (int i = 0; i < longitudes.size(); i++) {
            String coords = latitudes.get(i) + "," + longitudes.get(i);
            coordStrings.add(coords);
        }
        Log.d("DAMN2", "-----");
        Log.d("DAMN2 typeArray", typeNames.toString());
        Log.d("DAMN2 resultArray", outputs.toString());
        Log.d("DAMN2 infoArray", coordStrings.toString());
        Log.d("DAMN2 titleArray", titles.toString());
        Log.d("DAMN2", "-----");

        // A new adapter is built because the display lists above are new objects.
        listAdapter = new TypedRowAdapter(this, typeNames, outputs, coordStrings, titles);
        listView = findViewById(R.id.ListviewID);
        listView.setAdapter(listAdapter);
        listView.setLongClickable(true);

        listAdapter.notifyDataSetChanged();
        emptyLabel = findViewById(R.id.listisempty);
        // The empty label depends only on the latitude count. INVISIBLE hides the label but keeps
        // its layout space.
        if (latitudes.size() == 0) {
            emptyLabel.setVisibility(View.VISIBLE);
        }
        else {
            emptyLabel.setVisibility(View.INVISIBLE);
        }
        Log.d("DAMN", "refresh");
    }

    /**
     * Stores the list as Gson JSON under mKey with apply(), which returns at once and writes in
     * the background.
     */
    public void saveNestedList(ArrayList array, String mKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(array);
        editor.putString(mKey, json);
        editor.apply();
    }

    /**
     * Same as saveNestedList; it is used for the group name list.
     */
    public void saveStringList(ArrayList array, String mKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(array);
        editor.putString(mKey, json);
        editor.apply();
    }

    /**
     * Writes the five stored lists. The display lists are always rebuilt from them, so they are
     * not saved. These keys must match the ones read in onCreate.
     */
    public void persistLists() {
        saveListToPrefs(this, "listlat", latitudes);
        saveListToPrefs(this, "listlon", longitudes);
        saveListToPrefs(this, "liststring", outputStrings);
        saveListToPrefs(this, "listmode", typeModes);
        saveListToPrefs(this, "listtitle", pinNames);
    }

    //set format 0 = xml, 1 = gpx
    public void importText(String importString, int format) {
        System.out.println("tryImport");
        System.out.println(importString);
        boolean valid;
            if (format == 0) valid = parseCoordinatesXml(importString);
            else valid = parseGpx(importString);

        if (valid){showImportConfirm();}
        else {showImportError();}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);

        // Only request code 1, the group picker, is handled. Results for the share requests, which
        // use code 2, are ignored.
        switch (requestCode)
        {
            case (1): // saved list picked in FolderListActivity
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // The picked position arrives as a string extra. Integer.parseInt turns it
                    // into the index of the group in GroupArray, whose name sits at the same index
                    // in GroupNameArray.
                    String pickedPosition = returnData.getStringExtra("Position");
                    Log.d("DAMN", "Position " + pickedPosition);
                    int selectedGroupPos = Integer.parseInt(pickedPosition);

                    ArrayList<ArrayList> groupArray = loadNestedListJson("GroupArray");
                    ArrayList<String> groupNameArray = loadStringListJson("GroupNameArray");

                    Log.d("DAMN", "GroupArray count" + groupArray.size());
                    Log.d("DAMN", "GroupNameArray count" + groupNameArray.size());
                    Log.d("DAMN", "GroupNameArray " + groupNameArray.toString());

                    // A saved group is a list of five lists in the order latitudes, longitudes,
                    // output strings, modes, names, as built by the save handler. A group of any
                    // other size is ignored and the current list stays.
                    ArrayList<ArrayList> dataArraySelectedGroup = groupArray.get(selectedGroupPos);
                    Log.d("DAMN", "mainArray count" + dataArraySelectedGroup.size());

                    if (dataArraySelectedGroup.size() == 5) {
                        // Copying each inner list makes the working lists separate from the
                        // decoded group.
                        latitudes = new ArrayList<>(dataArraySelectedGroup.get(0));
                        longitudes = new ArrayList<>(dataArraySelectedGroup.get(1));
                        outputStrings = new ArrayList<>(dataArraySelectedGroup.get(2));
                        typeModes = new ArrayList<>(dataArraySelectedGroup.get(3));
                        pinNames = new ArrayList<>(dataArraySelectedGroup.get(4));

                        typeNames = new ArrayList<>(typeModes);
                        outputs = new ArrayList<>(outputStrings);
                        titles = new ArrayList<>(pinNames);
                        for (int i = 0; i < longitudes.size(); i++) {
                            String coords = latitudes.get(i) + "," + longitudes.get(i);
                            coordStrings.add(coords);
                        }
                        // Persisting makes the loaded group the current list on the next launch
                        // too.
                        persistLists();
                        refreshList();

                        listAdapter = new TypedRowAdapter(this, typeNames, outputs, coordStrings, titles);
                        listView = findViewById(R.id.ListviewID);
                        listView.setAdapter(listAdapter);
                        listView.setLongClickable(true);
                    }
                }
            }
            break;
        }
    }

    /**
     * Finishes without setting a result here. The caller receives the last result set, which is
     * RESULT_OK after a save, or RESULT_CANCELED if none was set.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Loads the projection table and the stored lists, derives the display lists, then wires the
     * list view and every button. It ends with refreshList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("DAMN", "ONCREATE");
        super.onCreate(savedInstanceState);

        // Must run before any toTypeCode or toTypeName call, because their fallbacks read
        // coordinateTypes.
        String prearray = readAssetText("cordtypes.plist");
        this.coordinateTypes.parseXml(prearray);

        setContentView(R.layout.activity_list);
        latitudes = new ArrayList<>();
        longitudes = new ArrayList<>();
        outputStrings = new ArrayList<>();
        typeModes = new ArrayList<>();
        pinNames = new ArrayList<>();

        // Each key is read as a JSON array; a key that is missing because it was saved empty gives
        // an empty list.
        latitudes = loadStringList(this, "listlat");
        longitudes = loadStringList(this, "listlon");
        outputStrings = loadStringList(this, "liststring");
        typeModes = loadStringList(this, "listmode");
        pinNames = loadStringList(this, "listtitle");

        // Same derivation as refreshList, so the first adapter shows the restored rows.
        coordStrings = new ArrayList<>();
        typeNames = new ArrayList<>(typeModes);
        outputs = new ArrayList<>(outputStrings);
        titles = new ArrayList<>(pinNames);
        for (int i = 0; i < longitudes.size(); i++) {
            String coords = latitudes.get(i) + "," + longitudes.get(i);
            coordStrings.add(coords);
        }

        listAdapter = new TypedRowAdapter(this, typeNames, outputs, coordStrings, titles);
        listView = findViewById(R.id.ListviewID);
        listView.setAdapter(listAdapter);
        listView.setLongClickable(true);
        // A long press asks to delete that row. Returning true consumes the press, so the tap menu
        // does not also open.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, final int pos, long id) {
                AlertDialog.Builder b = new AlertDialog.Builder(ListActivity.this);
                b.setTitle(ListActivity.this.getResources().getString(R.string.delete));
                b.setMessage(ListActivity.this.getResources().getString(R.string.yousuredelete) + " \n\""+ typeNames.get(pos) + " - " + outputs.get(pos) + "\"?");
                b.setNegativeButton(android.R.string.cancel, null);
                b.setPositiveButton(ListActivity.this.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Deleting the only row empties everything through clearAll. Otherwise the
                        // same index is removed from all nine lists, so the rows stay aligned.
                        if (typeNames.size() == 1) clearAll();
                        else {
                            typeNames.remove(pos);
                            coordStrings.remove(pos);
                            outputs.remove(pos);
                            titles.remove(pos);
                            latitudes.remove(pos);
                            longitudes.remove(pos);
                            typeModes.remove(pos);
                            outputStrings.remove(pos);
                            pinNames.remove(pos);
                        }
                        // The deletion is persisted, and then the display is rebuilt from the
                        // stored lists.
                        dataChanged = true;
                        persistLists();
                        refreshList();
                    }
                });
                b.setIcon(R.drawable.ic_if_101_warning_183416);
                b.show();
                return true;
            }
        });

        // A tap opens the row's menu, handled by ItemClickHandler and ItemMenuListener.
        listView.setOnItemClickListener(new ItemClickHandler(this));

        // Paste dialog for GPX. The entered text goes to importText with format 1, and the hint
        // shows the expected shape.
        importGpxButton = findViewById(R.id.importgpx_button);
        importGpxButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final AlertDialog.Builder b = new AlertDialog.Builder(ListActivity.this);
                b.setTitle(ListActivity.this.getResources().getString(R.string.importz));
                b.setMessage(ListActivity.this.getResources().getString(R.string.pastedatahere));

                final EditText input = new EditText(ListActivity.this);
                input.setHint("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n" +
                        "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:.....>\n" +
                        "<wpt lat=\"32.510611926031764\" lon=\"94.59608618170023\">\n" +
                        "......\n" +
                        "</gpx>");
                input.setText("");
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.setSingleLine(true);
                input.setGravity(Gravity.START);
                input.setVerticalScrollBarEnabled(true);
                b.setView(input);

                b.setNegativeButton(ListActivity.this.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                b.setPositiveButton(ListActivity.this.getResources().getString(R.string.importz), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Runs the GPX parse on the pasted text, which then shows either the
                        // confirm or the error dialog.
                        importText(input.getText().toString(), 1);
                    }
                });
                b.show();
            }
        });

        // Paste dialog for the coordinates XML format that export produces, submitted with format
        // 0.
        importCoordsButton = findViewById(R.id.import_button);
        importCoordsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final AlertDialog.Builder b = new AlertDialog.Builder(ListActivity.this);
                b.setTitle(ListActivity.this.getResources().getString(R.string.importz));
                b.setMessage(ListActivity.this.getResources().getString(R.string.pastedatahere));

                final EditText input = new EditText(ListActivity.this);
                // The hint's sample has the same elements that parseCoordinatesXml reads, in the
                // order export writes them.
                input.setHint("<coordinates>\n" +
                        "<ID>1</ID>\n" +
                        "<TypeID>DEGREE1</TypeID>\n" +
                        "<Type>Degree 1</Type>\n" +
                        "<Name>No 1.</Name>\n" +
                        "<Output>10.000000,10.000000</Output>\n" +
                        "<LatLngData>10.0,10.0,0.0005,0.0005</LatLngData>\n" +
                        "</coordinates>");
                input.setText("");
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.setSingleLine(true);
                input.setGravity(Gravity.START);
                input.setVerticalScrollBarEnabled(true);
                b.setView(input);

                b.setNegativeButton(ListActivity.this.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                b.setPositiveButton(ListActivity.this.getResources().getString(R.string.importz), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        importText(input.getText().toString(), 0);
                    }
                });

                b.show();
            }
        });

        // Builds a GPX document with one wpt per row. Names and outputs are HTML-escaped, so "A &
        // B" becomes "A &amp; B", while coordinates are written as stored. parseGpx can read the
        // result back as "Degree 1" rows.
        gpxButton = findViewById(R.id.gpx);
        gpxButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ListActivity.this, ShareActivity.class);
                String outputString = "";
                outputString += "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n";
                outputString += "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:gpxx=\"http://www.garmin.com/xmlschemas/GpxExtensions/v3\" xmlns:gpxtpx=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v1\" creator=\"Coordinates - https://app-maker.example\" version=\"6.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd\">\n";
                // The loop is bounded by outputs but reads latitudes, longitudes and titles too,
                // which relies on all lists having the same length.
                for (int i=0; i<outputs.size(); i++) {
                    outputString += "<wpt lat=\"" + latitudes.get(i) + "\" lon=\"" + longitudes.get(i) + "\">\n";
                    outputString += "    <name>" + TextUtils.htmlEncode(titles.get(i)) + "</name>\n";
                    outputString += "    <desc>" + TextUtils.htmlEncode(outputs.get(i)) + "</desc>\n";
                    outputString += "    <time></time>\n";
                    outputString += " </wpt>\n";
                }
                outputString += "</gpx>";

                // The text is passed to ShareActivity as the sharestring extra with request code
                // 2.
                intent.putExtra("sharestring", outputString);
                startActivityForResult(intent, 2);
            }
        });

        // Builds the coordinates XML that parseCoordinatesXml reads. ID counts from 1, TypeID
        // comes from toTypeCode, and LatLngData ends with fixed 0.005,0.005 fields that the
        // importer ignores. The empty Ext1 to Ext4 and Time elements are also skipped on import.
        exportButton = findViewById(R.id.export);
        exportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ListActivity.this, ShareActivity.class);
                String outputString = "";
                outputString += "<coordinates>\n";
                for (int i=0; i < outputs.size(); i++) {
                    outputString += "<ID>" + (i + 1) + "</ID>\n";
                    // The type name must resolve in toTypeCode or coordinateTypes to produce a
                    // TypeID.
                    outputString += "<TypeID>" + toTypeCode(typeNames.get(i)) + "</TypeID>\n";
                    outputString += "<Type>" + TextUtils.htmlEncode(typeNames.get(i)) + "</Type>\n";
                    outputString += "<Name>" + TextUtils.htmlEncode(titles.get(i)) + "</Name>\n";
                    outputString += "<Output>" + TextUtils.htmlEncode(outputs.get(i)) + "</Output>\n";
                    outputString += "<LatLngData>" + latitudes.get(i) + "," + longitudes.get(i) + ",0.005,0.005</LatLngData>\n";
                    outputString += "<Ext1></Ext1>\n";
                    outputString += "<Ext2></Ext2>\n";
                    outputString += "<Ext3></Ext3>\n";
                    outputString += "<Ext4></Ext4>\n";
                    outputString += "<Time></Time>\n";
                }
                outputString += "</coordinates>";

                intent.putExtra("sharestring", outputString);
                startActivityForResult(intent, 2);
            }
        });

        // Builds plain text with one numbered block per row. Row one, for example, starts "1.",
        // followed by lines for Type, Name, Output and LatLng and then a blank line.
        shareAllButton = findViewById(R.id.shareall);
        shareAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ListActivity.this, ShareActivity.class);
                String outputString = "";
                for (int i=0; i < outputs.size(); i++) {
                    outputString += (i+1) + ".\n" + "Type: " + typeNames.get(i) + "\n" + "Name: " + titles.get(i) + "\n" + "Output: " + outputs.get(i) + "\n" + "LatLng: " + coordStrings.get(i) + "\n\n";
                }
                intent.putExtra("sharestring", outputString);
                startActivityForResult(intent, 2);
            }
        });

        backButton = findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // After confirmation, empties all lists, persists them (which removes the stored keys) and
        // shows the empty label.
        deleteAllButton = findViewById(R.id.delall);
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder b = new AlertDialog.Builder(ListActivity.this);
                b.setTitle(ListActivity.this.getResources().getString(R.string.delete));
                b.setMessage(ListActivity.this.getResources().getString(R.string.yousuredeleteall));
                b.setNegativeButton(android.R.string.cancel, null);

                b.setPositiveButton(ListActivity.this.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        clearAll();
                        dataChanged = true;
                        persistLists();
                        refreshList();
                    }
                });

                b.setIcon(R.drawable.ic_if_101_warning_183416);
                b.show();
            }
        });

        // With rows present, a custom dialog offers to save the list as a named group, to open the
        // group picker without saving, or to cancel. With no rows, the picker opens directly. The
        // picker uses request code 1, and its choice is loaded in onActivityResult.
        saveLoadButton = findViewById(R.id.saveload);
        saveLoadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("saveload", "onClick");
                if (latitudes.size()>0) {
                    Log.d("saveload", "size > 0");

                    AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity.this);

                    LayoutInflater inflater = getLayoutInflater();
                    final View dialogLayout = inflater.inflate(R.layout.alertdialog_custom_view2, null);
                    builder.setCancelable(false);
                    builder.setView(dialogLayout);
                    final Button positiveButton = (Button) dialogLayout.findViewById(R.id.dialog_positive_btn);
                    final Button neutralButton = (Button) dialogLayout.findViewById(R.id.dialog_neutral_btn);
                    final Button negativeButton = (Button) dialogLayout.findViewById(R.id.dialog_negative_btn);

                    final EditText nameInput = dialogLayout.findViewById(R.id.et_name);
                    final TextView title = dialogLayout.findViewById(R.id.dialog_title);
                    // The dialog title shows how many rows will be saved, taken from the latitude
                    // count.
                    title.setText(getResources().getString(R.string.savethislist) + ": " + latitudes.size() + " " + getResources().getString(R.string.items));
                    // The suggested group name is the current date and time as text.
                    nameInput.setText(Calendar.getInstance().getTime().toString());

                    final AlertDialog dialog = builder.create();
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("saveload", "save");
                            dialog.dismiss();
                            if (latitudes != null) {
                                // Copies are taken before clearWorkingLists empties the originals;
                                // without them the group would hold emptied lists.
                                ArrayList<String> listlatCopy = new ArrayList<>(latitudes);
                                ArrayList<String> listlonCopy = new ArrayList<>(longitudes);
                                ArrayList<String> liststringCopy = new ArrayList<>(outputStrings);
                                ArrayList<String> listmodeCopy = new ArrayList<>(typeModes);
                                ArrayList<String> listnameCopy = new ArrayList<>(pinNames);
                                ArrayList<String> listgroupCopy = new ArrayList<>(Arrays.asList("No1", "Date", "jordan"));
                                Log.d("saveload", "clear2");
                                clearWorkingLists();

                                // The order must match the indices read in onActivityResult: 0
                                // latitudes, 1 longitudes, 2 output strings, 3 modes, 4 names.
                                ArrayList<ArrayList> mainArray = new ArrayList();
                                mainArray.add(listlatCopy);
                                mainArray.add(listlonCopy);
                                mainArray.add(liststringCopy);
                                mainArray.add(listmodeCopy);
                                mainArray.add(listnameCopy);
                                Log.d("saveload", "prearray");

                                ArrayList<ArrayList> groupArray = loadNestedListJson("GroupArray");
                                ArrayList<String> groupNameArray = loadStringListJson("GroupNameArray");
                                Log.d("saveload", "created arraylist");

                                if (groupArray == null) {
                                    groupArray = new ArrayList();
                                    groupNameArray = new ArrayList();
                                    Log.d("saveload", "arraylist empty");
                                }

                                Calendar.getInstance().getTime();

                                // The group and its name are appended at the same index, keeping
                                // GroupArray and GroupNameArray parallel.
                                groupArray.add(mainArray);
                                groupNameArray.add(nameInput.getText().toString());

                                saveNestedList(groupArray, "GroupArray");
                                saveStringList(groupNameArray, "GroupNameArray");
                                Log.d("saveload", "arraylist saved");

                            }
                            // After saving, the current list is emptied and that empty state is
                            // persisted, so the rows now live only in the saved group.
                            clearAll();
                            refreshList();
                            persistLists();
                            Log.d("saveload", "clearrefreshsave");

                            // setResult only records the result to return when this activity
                            // finishes. The picker is then opened with request code 1.
                            Intent i2 = new Intent(ListActivity.this, FolderListActivity.class);
                            setResult(Activity.RESULT_OK, i2);
                            startActivityForResult(i2, 1);
                        }
                    });

                    // Opens the picker without saving; the current rows stay, and a group picked
                    // there replaces them.
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("saveload", "discard");
                            dialog.dismiss();
                            Intent i2 = new Intent(ListActivity.this, FolderListActivity.class);
                            startActivityForResult(i2, 1);
                        }
                    });

                    // Closes the dialog and re-persists the unchanged stored lists.
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("saveload", "cancel");
                            dialog.dismiss();
                            persistLists();
                        }
                    });

                    dialog.show();



                } else {
                    Log.d("saveload", "size == 0");
                    Intent i2 = new Intent(ListActivity.this, FolderListActivity.class);
                    startActivityForResult(i2, 1);
                }
            }
        });

        Log.d("saveload", "refresh");
        // Rebuilds the display and sets the empty label for the restored rows.
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A dialog kept in activeDialog is dismissed once the activity leaves the foreground.
        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
        }
    }

    /**
     * Reads a whole asset into a String with the platform default charset. The buffer is sized
     * from available() and filled by one read() call. An IOException returns the initial empty
     * string.
     */
    public String readAssetText(String filename) {
        String out = "";
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            out = new String(buffer);
        } catch (IOException e) {
        }
        return out;
    }

    /**
     * Empties all nine lists and the adapter in place, keeping the same list objects. listAdapter
     * is set in onCreate before any handler can call this.
     */
    public void clearAll() {
        typeNames.clear();
        coordStrings.clear();
        outputs.clear();
        titles.clear();
        latitudes.clear();
        longitudes.clear();
        typeModes.clear();
        outputStrings.clear();
        pinNames.clear();
        listAdapter.clear();
    }

    /**
     * Empties only the five stored lists and leaves the display lists. The save handler calls it
     * after copying those lists into the group.
     */
    public void clearWorkingLists() {
        latitudes.clear();
        longitudes.clear();
        typeModes.clear();
        outputStrings.clear();
        pinNames.clear();
    }

    /**
     * Decodes GroupArray as a list of untyped lists; a missing key returns a new empty list. The
     * inner elements have no declared type, so Gson gives its default types, and JSON strings come
     * back as String.
     */
    public ArrayList loadNestedListJson(String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ArrayList lists;
        Gson gson = new Gson();
        String json = prefs.getString(name, null);
        if (json == null) {
            return new ArrayList();
        }
        lists = gson.fromJson(json, new TypeToken<ArrayList<ArrayList>>(){}.getType());
        return lists;
    }
}
