/*
 * Converts one location between many coordinate notations and either fills every notation's field
 * on this screen or hands the point back to the calling activity. Each search method decodes its
 * own fields and passes the point on: with directOpen true it goes to setLocation, which validates
 * it, stores it in latitude and longitude and calls every show method; with directOpen false it
 * goes to openMap, which sets a result and finishes. Conversions run in plain Java arithmetic,
 * through the OpenLocationCode library, through the what3words client on an io thread, or as
 * JavaScript functions in a WebView page whose answers arrive later in evaluateJavascript
 * callbacks on the UI thread. Length fields such as geohashLength and qthLength are written by the
 * searches and read by the matching encoders, so a decoded input's length carries into the next
 * encode. An entitlement lookup at start-up decides whether a banner ad is loaded or collapsed.
 */
package com.brarenia.position.coordinates;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.maps.model.LatLng;
import com.brarenia.coordinates.R;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.mapcode.Mapcode;
import com.mapcode.MapcodeCodec;
import com.mapcode.Territory;
import com.google.openlocationcode.OpenLocationCode;
import com.what3words.javawrapper.What3WordsV3;
import com.what3words.javawrapper.request.AutosuggestRequest;
import com.what3words.javawrapper.request.Coordinates;
import com.what3words.javawrapper.response.APIResponse;
import com.what3words.javawrapper.response.ConvertTo3WA;
import com.what3words.javawrapper.response.ConvertToCoordinates;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class SearchActivity extends AppCompatActivity {
    /**
     * Static, so every instance of this activity shares one parser. setupProjectionSpinner fills
     * it from the asset plist, and a spinner position indexes its parallel lists (fullNames,
     * proj4Strings and the four bound lists), which the selection listener and searchEpsg read
     * with the same index.
     */
    static ProjectionXmlParser formats = new ProjectionXmlParser();
    /**
     * Input and output fields for each notation, looked up in onCreate. Each search reads its
     * notation's fields and the matching show method writes the converted value back into the same
     * fields, so one field serves both directions.
     */
    private EditText latLonAutoEditText, DDLatEditText, DDLonEditText, DMSlatdegEditText,
            DMSlonMinutesEditText, DMSlonDegEditText, DMSlonSecondsEditText, DMSlatMinutesEditText, DMSlatSecondsEditText, mgrsEditText, h3EditText, h3ResolutionEditText, geohashEditText,
            qthEditText, OLCeditText,
            mapcodeEditText, mapcodeTerritoryEditText, UTMnorthingEditText, UTMzoneLetterEditText, UTMzoneNumberEditText, UTMeastingEditText, nacXEditText, nacYEditText, georefEditText;

    /**
     * Holds a three-word address; text written by showWordsResult carries a leading "///", which
     * searchWords and the autosuggest watcher strip before calling the API.
     */
    private AutoCompleteTextView w3wEditText;
    /**
     * Used as the focus point for what3words suggestions, and read by showMgrs, showH3 and
     * queryDutchGrid instead of their arguments. setLocation records each point it shows here.
     */
    Double latitude = 0.0, longitude = 0.0;
    /**
     * Adapter over the what3words suggestions; refreshSuggestions replaces it because each answer
     * creates a new list object and the adapter is built from the list it is given.
     */
    CountryFilterAdapter suggestionAdapter;
    /**
     * Holds the page loaded from main2.html; every JavaScript conversion in this class is
     * evaluated in it, so those conversions depend on that page and its scripts.
     */
    WebView webView;
    /**
     * Incremented by each accepted setLocation call and only written to the log.
     */
    int searchCount;

    /**
     * Digits of the MGRS output and the step handed to openMap. In showMgrs a value n gives n−1
     * digits per axis (6 gives five, 3 gives two); searchMgrs sets it from the length of the
     * decoded text, and showMgrs sets it to 6 before formatting.
     */
    int mgrsPrecision = 3;
    /**
     * Geohash length passed to area8 by showGeohash; searchGeohash replaces it with the length of
     * the decoded geohash, so decoding a 9-character hash makes later encodes 9 characters long.
     */
    int geohashLength = 6;
    /**
     * h3Resolution starts at 15, the value showH3 also uses for an empty resolution field.
     * qthLength cuts the returnQth result in showQth and becomes the length of the last decoded
     * locator. olcLength is only the step for openMap, capped at 10 in searchOlc, while showOlc
     * encodes 10 digits. nacXLength and nacYLength give the number of base-30 digits showNacCodes
     * keeps per axis.
     */
    int precisionU = 0, precisionV = 3, h3Resolution = 15, qthLength = 6, olcLength = 10, nacXLength = 5, nacYLength = 5, precisionZ = 5;
    private Button clearButton, loadButton;

    private TextView lat1Label, lon1Label, lat2Label, lon2Label;
    private ToggleButton lonHemisphereToggle, latHemisphereToggle;

    private ImageButton backButton;
    /**
     * Items for the what3words dropdown, replaced by a new list on each non-empty autosuggest
     * answer. It is raw-typed and holds CountryItem objects; the touch listener opens the dropdown
     * only when it has entries.
     */
    ArrayList suggestions;
    private Spinner projectionSpinner;
    private EditText epsgProj4EditText;
    private EditText epsgBoundNEditText, epsgBoundWEditText, epsgBoundSEditText, epsgBoundEEditText;
    /**
     * Banner ad view, shown at 90 dp or collapsed to zero height by the entitlement callback in
     * onCreate.
     */
    private AdView mAdView;

    private EditText worldMxEditText, worldMyEditText, webMxEditText, webMyEditText;
    private EditText dutchXEditText, dutchYEditText;
    private EditText indianXEditText, indianYEditText, indianZoneEditText;
    private EditText epsgXEditText, epsgYEditText;
    /**
     * When true, the entitlement callback takes the hide branch whatever the entitlement says.
     */
    private boolean adsSuppressed = false;


    /**
     * Builds the screen in order: thread policy, ads, projection spinner, entitlement lookup,
     * WebView and its bridge, then looks up every field and wires each button to its search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permitting everything on the main thread lets the blocking what3words execute() call in
        // searchWords run on the UI thread. Under the default policy, Android throws
        // NetworkOnMainThreadException for that request.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_search);
        // Starts the ads SDK; the completion listener does nothing, so the ad load further down
        // does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // Runs before anything reads formats or the EPSG fields, since it parses the plist and
        // looks up the proj4 and bound fields that clearAllFields, convertProj4 and searchEpsg
        // use.
        setupProjectionSpinner();

        // get shared preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean addCrosshair = preferences.getBoolean("Crosshair", false);
        boolean autozoom = preferences.getBoolean("Autozoom", false);
        boolean googlemapurl = preferences.getBoolean("urlgooglemap", false);

        // get and handle adview
        mAdView = findViewById(R.id.adView);

        // One request, reused by both branches that show the ad.
        final AdRequest adRequest = new AdRequest.Builder().build();
        // The lookup answers asynchronously; until then the ad view keeps the size and visibility
        // from the layout, and onError leaves it that way.
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onError(PurchasesError error) {
            }

            @Override
            public void onReceived(CustomerInfo customerInfo) {
                // Three outcomes: no "premium" entitlement at all, or one that is not active,
                // shows the ad; an active entitlement or adsSuppressed hides it. The &&
                // short-circuit keeps isActive from being called on a missing entitlement: a null
                // entitlement either takes this first branch or, when adsSuppressed is true, stops
                // the second test before the call.
                if (adsSuppressed == false && customerInfo.getEntitlements().get("premium") == null) {
                    //not purchased must be entitled or not available due to no susbcription
                    mAdView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = mAdView.getLayoutParams();
                    // Converts 90 dp to pixels with the screen density, e.g. 180 px at density
                    // 2.0, because LayoutParams.height is in pixels.
                    int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, SearchActivity.this.getResources().getDisplayMetrics());
                    params.height = pixels;
                    mAdView.setLayoutParams(params);
                    mAdView.loadAd(adRequest);
                } else if (adsSuppressed == false && customerInfo.getEntitlements().get("premium").isActive() == false) {
                    //not purchased must be entitled or not available due to no susbcription
                    mAdView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = mAdView.getLayoutParams();
                    int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, SearchActivity.this.getResources().getDisplayMetrics());
                    params.height = pixels;
                    mAdView.setLayoutParams(params);
                    mAdView.loadAd(adRequest);
                } else {
                    //purchased show nothing
                    Log.d("mapview PurchaseTest", "premium is active");
                    mAdView.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams params = mAdView.getLayoutParams();
                    // INVISIBLE alone would still reserve the banner's space; a zero height
                    // removes it from the layout.
                    params.height = 0;
                    mAdView.setLayoutParams(params);
                }
            }
        });


        // load the conversion scripts into the web view
        webView = (WebView) findViewById(R.id.webviewId);
        // The page's scripts define the functions called by name in this class, such as area,
        // area8, runproj43, rijksdriehoek, returnQth and the h3 object; JavaScript has to be
        // enabled for any of them to run.
        webView.loadUrl("file:///android_asset/main2.html");
        webView.getSettings().setJavaScriptEnabled(true);
        // create JS bridge
        webView.addJavascriptInterface(new JsBridge(this), "app");
        System.out.println("Java");
        // Evaluates a constant function and ignores the answer.
        webView.evaluateJavascript("(function() { return \"this\"; })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {

            }
        });
        backButton = this.findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Reloads the point this activity was started with from the intent extras "lat" and "lon".
        // Both must be present and numeric, since parseDouble throws on null or non-numeric text.
        loadButton = this.findViewById(R.id.loadButton);
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                String a = intent.getStringExtra("lat");
                String b = intent.getStringExtra("lon");
                // The fields take the values before setLocation checks their range.
                latitude = Double.parseDouble(a);
                longitude = Double.parseDouble(b);
                setLocation(latitude, longitude);
            }
        });

        clearButton = this.findViewById(R.id.clearButton);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAllFields();
            }
        });


        // get labels
        lat1Label = this.findViewById(R.id.lat1showlabel);
        lat2Label = this.findViewById(R.id.lat2showlabel);
        lon1Label = this.findViewById(R.id.lon1showlabel);
        lon2Label = this.findViewById(R.id.lon2showlabel);
        // get textviews
        DDLatEditText = this.findViewById(R.id.DDlateditText);
        DDLonEditText = this.findViewById(R.id.DDloneditText);
        latLonAutoEditText = this.findViewById(R.id.LatLonAutoeditText);
        DMSlatdegEditText = this.findViewById(R.id.DMS_Dlat_editText);
        DMSlatMinutesEditText = this.findViewById(R.id.DMS_Mlat_editText);
        DMSlatSecondsEditText = this.findViewById(R.id.DMS_Slat_editText);
        DMSlonDegEditText = this.findViewById(R.id.DMS_Dlon_editText);
        DMSlonMinutesEditText = this.findViewById(R.id.DMS_Mlon_editText);
        DMSlonSecondsEditText = this.findViewById(R.id.DMS_Slon_editText);
        UTMeastingEditText = this.findViewById(R.id.UTMeastingedittext);
        UTMnorthingEditText = this.findViewById(R.id.UTMnorthingedittext);
        UTMzoneLetterEditText = this.findViewById(R.id.UTMzoneletter);
        UTMzoneNumberEditText = this.findViewById(R.id.UTMzonenum);
        latHemisphereToggle = this.findViewById(R.id.DMS_lat_toggleButton);
        lonHemisphereToggle = this.findViewById(R.id.DMS_lon_toggleButton);
        epsgYEditText = this.findViewById(R.id.EPSGyeditText);
        epsgXEditText = this.findViewById(R.id.EPSGxeditText);
        mgrsEditText = this.findViewById(R.id.MGRSeditText);
        h3EditText = this.findViewById(R.id.H3edittext);
        h3ResolutionEditText = this.findViewById(R.id.H3Resoedittext);
        w3wEditText = (AutoCompleteTextView) findViewById(R.id.w3weditText);
        // Opens the stored suggestions when the field is touched. filter(null) runs the adapter's
        // filter with no constraint before the dropdown opens; returning false lets the view still
        // handle the touch for focus and cursor placement.
        w3wEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // suggestions is assigned later in onCreate, but touches only arrive after
                // onCreate returns, and every assignment in this class stores a new list, so the
                // size check has a list to read.
                if (suggestions.size() > 0) {
                    if (!(w3wEditText.getText().toString().equals("")))
                        suggestionAdapter.getFilter().filter(null);
                    w3wEditText.showDropDown();
                }
                return false;
            }
        });

        w3wEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

                // The position of the second dot decides when a request is sent. For "aaa.bbb.c"
                // the second dot is at index 7, so the length 9 exceeds 8 and a request goes out;
                // "aaa.bbb." has length 8 and does not. Without two dots the value becomes 9999,
                // which blocks both the request and the dropdown filtering.
                int w3windex = indexOfNth(w3wEditText.getText().toString(), '.', 2);
                if (w3windex == -1) {
                    w3windex = 9999;
                }
                Log.d("W3w", "w3windex2 " + w3windex);
                // The dropdown filters only once the text is at least this long, which is reached
                // as soon as the second dot is typed.
                w3wEditText.setThreshold(w3windex);
                if (w3wEditText.getText().length() > w3windex + 1) {
                    // A new client is created for each qualifying keystroke.
                    What3WordsV3 w3w = new What3WordsV3("YOUR_W3W_API_KEY");
                    String words = w3wEditText.getText().toString();
                    // Removes the "///" prefix that displayed addresses carry, so only the words
                    // themselves are sent.
                    words = words.replaceAll("///", "");
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SearchActivity.this);
                    // Language code from the "defaultw3w" preference, "en" when unset;
                    // fetchWordsAsync reads the same key.
                    String lang = preferences.getString("defaultw3w", "en");
                    // The request runs on an io thread and its answer is handled on the main
                    // thread. The activity fields latitude and longitude act as the focus, with at
                    // most 3 results, 1 of them focus-based.
                    AutosuggestRequest.Builder request = w3w.autosuggest(words).focus(new Coordinates(latitude, longitude)).nFocusResults(1).nResults(3).language(lang);
                    Observable.fromCallable(request::execute)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                        if (response.isSuccessful()) {
                            Log.d("W3W", "Autosuggest: " + response);
                            // An empty successful answer leaves the previous suggestions in place.
                            if (response.getSuggestions().size() > 0) {
                                // A fresh list each time; refreshSuggestions then builds a new
                                // adapter around it, since the adapter created in onCreate was
                                // built with the earlier list.
                                suggestions = new ArrayList<>();
                                for (int i = 0; i < response.getSuggestions().size(); i++) {

                                    String name = response.getSuggestions().get(i).getWords();
                                    String place = response.getSuggestions().get(i).getNearestPlace();
                                    int distance = response.getSuggestions().get(i).getDistanceToFocusKm();
                                    // Formats with the default locale's grouping, e.g. 1234
                                    // becomes "1,234" in an English locale.
                                    String distance2 = NumberFormat.getIntegerInstance().format(distance);
                                    String country = response.getSuggestions().get(i).getCountry();
                                    // Prefixes the words with a red "///" as styled text, the same
                                    // form showWordsResult writes into the field.
                                    Spanned name2 = (Html.fromHtml("<font color=red>///</font>" + name));
                                    // Row data: a fixed icon, the styled address, "distance km -
                                    // nearest place" and the country.
                                    suggestions.add(new CountryItem(R.drawable.common_full_open_on_phone, name2, distance2 + " km - " + place, country));
                                    Log.d("W3W", "name: " + name);
                                }
                                // The adapter swap runs on the main looper 250 ms after the answer
                                // has been turned into rows.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshSuggestions();
                                    }
                                }, 250);
                            }
                        } else {
                            // Failed answers are only logged; the user sees no message and the old
                            // suggestions stay.
                            APIResponse.What3WordsError error = response.getError();
                            if (error == APIResponse.What3WordsError.BAD_FOCUS) {
                                Log.d("W3W", "BadFocus: " + error.getMessage());
                            } else if (error == APIResponse.What3WordsError.BAD_N_FOCUS_RESULTS) {
                                Log.d("W3W", "BadNFocusResults: " + error.getMessage());
                            } else if (error == APIResponse.What3WordsError.INTERNAL_SERVER_ERROR) {
                                Log.d("W3W", "InternalServerError: " + error.getMessage());
                            } else if (error == APIResponse.What3WordsError.NETWORK_ERROR) {
                                Log.d("W3W", "NetworkError: " + error.getMessage());
                            } else {
                                Log.d("W3W", error + ": " + error.getMessage());
                            }
                        }
                    });
                }
                logSuggestionCount();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Starts empty so the touch listener and the adapter have a list before any answer
        // arrives.
        suggestions = new ArrayList<>();
        suggestionAdapter = new CountryFilterAdapter(this, R.layout.custom_row, suggestions);
        w3wEditText.setAdapter(suggestionAdapter);
        // Threshold 1 until the first text change sets it from the dot position.
        w3wEditText.setThreshold(1);

        logSuggestionCount();


        georefEditText = this.findViewById(R.id.GeorefeditText);
        geohashEditText = this.findViewById(R.id.GeohasheditText);
        qthEditText = this.findViewById(R.id.QTHeditText);
        OLCeditText = this.findViewById(R.id.OLCeditText);
        mapcodeEditText = this.findViewById(R.id.MapcodeeditText);
        mapcodeTerritoryEditText = this.findViewById(R.id.MapcodeTeritoryedittext);
        nacXEditText = this.findViewById(R.id.NACeditText1);
        nacYEditText = this.findViewById(R.id.NACeditText2);
        worldMxEditText = this.findViewById(R.id.WorldMxeditText);
        worldMyEditText = this.findViewById(R.id.WorldMyeditText);
        webMxEditText = this.findViewById(R.id.WebMxeditText);
        webMyEditText = this.findViewById(R.id.WebMyeditText);
        dutchXEditText = this.findViewById(R.id.DutchxeditText);
        dutchYEditText = this.findViewById(R.id.DutchyeditText);
        indianXEditText = this.findViewById(R.id.IndianxeditText);
        indianYEditText = this.findViewById(R.id.IndianyeditText);

        indianZoneEditText = this.findViewById(R.id.IndianzoneeditText);

        // get search buttons
        ImageButton searchLatlonButton1 = this.findViewById(R.id.LatLonAutoimageButton1);
        // Every notation has two buttons: the first calls its search with directOpen true to fill
        // all fields on this screen, the second with false to return the point through openMap and
        // close the activity.
        searchLatlonButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchLatLonText(true);
            }
        });
        ImageButton searchLatlonButton2 = this.findViewById(R.id.LatLonAutoimageButton2);
        searchLatlonButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchLatLonText(false);
            }
        });


        ImageButton searchDDButton1 = this.findViewById(R.id.DDimageButton1);
        searchDDButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDecimalDegrees(true);
            }
        });
        ImageButton searchDDButton2 = this.findViewById(R.id.DDimageButton2);
        searchDDButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDecimalDegrees(false);
            }
        });

        ImageButton searchDMSButton1 = this.findViewById(R.id.DMSimageButton1);
        searchDMSButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDms(true);
            }
        });
        ImageButton searchDMSButton2 = this.findViewById(R.id.DMSimageButton2);
        searchDMSButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDms(false);
            }
        });

        ImageButton w3wButton1 = this.findViewById(R.id.w3wimageButton1);
        w3wButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchWords(true);
            }
        });
        ImageButton w3wButton2 = this.findViewById(R.id.w3wimageButton2);
        w3wButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchWords(false);
            }
        });

        ImageButton GeorefButton1 = this.findViewById(R.id.GeorefimageButton1);
        GeorefButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchGeoref(true);
            }
        });
        ImageButton GeorefButton2 = this.findViewById(R.id.GeorefimageButton2);
        GeorefButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchGeoref(false);
            }
        });


        ImageButton MGRSButton1 = this.findViewById(R.id.MGRSimageButton1);
        MGRSButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchMgrs(true);
            }
        });
        ImageButton MGRSButton2 = this.findViewById(R.id.MGRSimageButton2);
        MGRSButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchMgrs(false);
            }
        });

        ImageButton GeohashButton1 = this.findViewById(R.id.GeohashimageButton1);
        GeohashButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchGeohash(true);
            }
        });
        ImageButton GeohashButton2 = this.findViewById(R.id.GeohashimageButton2);
        GeohashButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchGeohash(false);
            }
        });


        ImageButton h3Button1 = this.findViewById(R.id.H3imageButton1);
        h3Button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchH3(true);
            }
        });
        ImageButton h3Button2 = this.findViewById(R.id.H3imageButton2);
        h3Button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchH3(false);
            }
        });


        ImageButton QTHButton1 = this.findViewById(R.id.QTHimageButton1);
        QTHButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQth(true);
            }
        });
        ImageButton QTHButton2 = this.findViewById(R.id.QTHimageButton2);
        QTHButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQth(false);
            }
        });


        ImageButton OLCButton1 = this.findViewById(R.id.OLCimageButton1);
        OLCButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchOlc(true);
            }
        });
        ImageButton OLCButton2 = this.findViewById(R.id.OLCimageButton2);
        OLCButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchOlc(false);
            }
        });


        ImageButton mapcodeButton1 = this.findViewById(R.id.MapcodeimageButton1);
        mapcodeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchMapcode(true);
            }
        });
        ImageButton mapcodeButton2 = this.findViewById(R.id.MapcodeimageButton2);
        mapcodeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchMapcode(false);
            }
        });


        ImageButton UTMButton1 = this.findViewById(R.id.UTMimageButton1);
        UTMButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchUtm(true);
            }
        });
        ImageButton UTMButton2 = this.findViewById(R.id.UTMimageButton2);
        UTMButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchUtm(false);
            }
        });


        ImageButton NACButton1 = this.findViewById(R.id.NACimageButton1);
        NACButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchNac(true);
            }
        });
        ImageButton NACButton2 = this.findViewById(R.id.NACimageButton2);
        NACButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchNac(false);
            }
        });


        ImageButton worldMercatorButton1 = this.findViewById(R.id.WorldMimageButton1);
        worldMercatorButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchWorldMercator(true);
            }
        });
        ImageButton worldMercatorButton2 = this.findViewById(R.id.WorldMimageButton2);
        worldMercatorButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchWorldMercator(false);
            }
        });


        ImageButton webMercatorButton1 = this.findViewById(R.id.WebMimageButton1);
        webMercatorButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchWebMercator(true);
            }
        });
        ImageButton webMercatorButton2 = this.findViewById(R.id.WebMimageButton2);
        webMercatorButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchWebMercator(false);
            }
        });


        Button photoButton = this.findViewById(R.id.importfromphotoButton);
        photoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the system image picker; the chosen image comes back in onActivityResult
                // under RESULT_SELECTPHOTO.
                Intent choosePhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(choosePhotoIntent, RESULT_SELECTPHOTO);

            }
        });


        ImageButton DutchButton1 = this.findViewById(R.id.DutchimageButton1);
        DutchButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDutch(true);
            }
        });

        ImageButton DutchButton2 = this.findViewById(R.id.DutchimageButton2);
        DutchButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDutch(false);
            }
        });

        ImageButton IndianButton1 = this.findViewById(R.id.IndianimageButton1);
        IndianButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchIndian(true);
            }
        });

        ImageButton IndianButton2 = this.findViewById(R.id.IndianimageButton2);
        IndianButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchIndian(false);
            }
        });


        ImageButton EPSGButton1 = this.findViewById(R.id.EPSGimageButton1);
        EPSGButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("SDA", "tryepsg1");
                searchEpsg(true);
            }
        });

        ImageButton EPSGButton2 = this.findViewById(R.id.EPSGimageButton2);
        EPSGButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("SDA", "tryepsg2");
                searchEpsg(false);
            }
        });
        Button SearchbyNameButton = this.findViewById(R.id.searchbylocationnameButton);
        SearchbyNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the current point to MapSearchActivity as the strings "latz" and "lonz";
                // its answer returns under RESULT_FROMSEARCH and is applied in onActivityResult.
                Intent intent = new Intent(SearchActivity.this, MapSearchActivity.class);
                intent.putExtra("latz", "" + latitude);
                intent.putExtra("lonz", "" + longitude);
                Log.d("SDA", "" + latitude);
                Log.d("SDA", "" + longitude);
                startActivityForResult(intent, RESULT_FROMSEARCH);

            }
        });


    }

    /**
     * Turns an EXIF rational triple "d/n,m/n,s/n" into decimal degrees. For "51/1,30/1,1500/100"
     * it gives 51 + 30/60 + 15/3600 ≈ 51.504167. A part without "/" or fewer than three parts
     * throws; a zero denominator yields infinity or NaN. The result carries no sign; readExifGps
     * applies the hemisphere.
     */
    private Double dmsStringToDegrees(String dms) {
        String parts[] = dms.split(",", 3);
        String dWSplit[] = parts[0].split("/", 2);
        Double dW1 = new Double(dWSplit[0]);
        Double dW2 = new Double(dWSplit[1]);
        Double dW3 = dW1 / dW2;
        String mWSplit[] = parts[1].split("/", 2);
        Double mW1 = new Double(mWSplit[0]);
        Double mW2 = new Double(mWSplit[1]);
        Double mW3 = mW1 / mW2;
        String sWSplit[] = parts[2].split("/", 2);
        Double sW1 = new Double(sWSplit[0]);
        Double sW2 = new Double(sWSplit[1]);
        Double sW3 = sW1 / sW2;
        Double degrees = dW3 + (mW3 / 60) + (sW3 / 3600);
        return degrees;
    }


    /**
     * Hides the keyboard through the focused view's window token; HIDE_NOT_ALWAYS leaves it open
     * if it was shown with SHOW_FORCED.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();

        // Only hide when a view currently holds focus.
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Blocking network call; fetchWordsAsync runs it inside fromCallable on an io thread, so the
     * UI thread does not wait on it.
     */
    private static ConvertTo3WA convertToWords(What3WordsV3 w3w, String lang, Double lat, Double lon) {
        return w3w.convertTo3wa(new Coordinates(lat, lon)).language(lang).execute();
    }

    /**
     * Runs on the main thread through observeOn. A failure is only logged and the field keeps its
     * old text.
     */
    private void showWordsResult(ConvertTo3WA response) {
        if (response.isSuccessful()) {
            Log.i("MainActivity", String.format("3 word address: %s", response.getWords()));
            Spanned name2 = (Html.fromHtml("<font color=red>///</font>" + response.getWords()));
            // setText fires the TextWatcher, and an address such as "///aaa.bbb.ccc" has its
            // second dot at index 10 with length 14, so each shown result also sends an
            // autosuggest request focused on the stored point.
            w3wEditText.setText(name2);
        } else {
            Log.e("MainActivity", response.getError().getMessage());
        }
    }

    /**
     * Index of the n-th occurrence of ch, or -1 when there are fewer. For ("a.b.c", '.', 2) the
     * loop finds 1, then 3, and returns 3; an n of 0 or less returns -1 without searching.
     */
    public static int indexOfNth(String str, char ch, int n) {
        int pos = -1;
        while (n > 0) {
            pos = str.indexOf(ch, pos + 1);
            if (pos == -1) {
                break;
            }
            n--;
        }
        return pos;
    }


    /**
     * Request codes for the two activities started for a result, matched in onActivityResult.
     */
    private static final int RESULT_FROMSEARCH = 1;
    /**
     * Shares the value 2 with RESULT_SHOW_ON_MAP, which is a result code passed to setResult, so
     * the two are never compared with each other.
     */
    private static final int RESULT_SELECTPHOTO = 2;

    // spinner dropdown for map projections
    public void setupProjectionSpinner() {
        // load the EPSG proj4 string options from assets/cordtypes.plist
        // extract the info from the plist into ProjectionXmlParser
        String xmlString = readAssetText("cordtypes.plist");
        // An unreadable asset makes readAssetText return "", which is then what the parser
        // receives.
        formats.parseXml(xmlString);
        // get spinner and edit text
        String[] fullnames = formats.fullNames.toArray(new String[0]);
        // Slot 0 is replaced by a prompt string; the selection listener blanks every EPSG field
        // for position 0, so that entry means no projection. This needs the parsed list to have at
        // least one entry, or the assignment throws.
        fullnames[0] = this.getResources().getString(R.string.selectformat);
        epsgProj4EditText = ((EditText) findViewById(R.id.EPSGproj4editText));
        epsgBoundNEditText = ((EditText) findViewById(R.id.EPSGboundNeditText));
        epsgBoundWEditText = ((EditText) findViewById(R.id.EPSGboundWeditText));
        epsgBoundSEditText = ((EditText) findViewById(R.id.EPSGboundSeditText));
        epsgBoundEEditText = ((EditText) findViewById(R.id.EPSGboundEeditText));
        projectionSpinner = ((Spinner) findViewById(R.id.EPSGprojspinner));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fullnames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectionSpinner.setAdapter(adapter);
        projectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The bound lists map to west, south, east and north in the order 0, 1, 2, 3, the same
            // minX, minY, maxX, maxY order convertProj4 builds. The spinner also reports its
            // initial position 0 once laid out, which clears the fields.
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // once a proj4 string is selected update the other fields
                epsgProj4EditText.setText(formats.proj4Strings.get(pos));
                epsgBoundWEditText.setText(formats.bound0Values.get(pos));
                epsgBoundEEditText.setText(formats.bound2Values.get(pos));
                epsgBoundSEditText.setText(formats.bound1Values.get(pos));
                epsgBoundNEditText.setText(formats.bound3Values.get(pos));
                // Position 0 first copies the list values and then overwrites them with empty
                // text, so the prompt entry leaves no projection behind.
                if (pos == 0) {
                    epsgProj4EditText.setText("");
                    epsgBoundWEditText.setText("");
                    epsgBoundEEditText.setText("");
                    epsgBoundSEditText.setText("");
                    epsgBoundNEditText.setText("");
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    public void queryDutchGrid(Double lat, Double lon) {
        final String[] ab = {""};
        System.out.println("Java3");
        // Sends the degrees to rijksdriehoek and expects a quoted "x,y" string back. The doubles
        // are inserted with Java's toString, so the script sees plain numeric literals.
        webView.evaluateJavascript("(function() { return rijksdriehoek(" + lat + "," + lon + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("calc_dutch", value);
                // evaluateJavascript hands back JSON text, so a null or undefined result arrives
                // as the four characters null.
                if (value.equals("null")) {
                    ab[0] = "error";
                } else {
                    ab[0] = value;
                    // Removes the JSON quotes before splitting into x and y.
                    ab[0] = ab[0].replace("\"", "");
                    TextView resultView = (TextView) findViewById(R.id.textView);
                    TextView resultView2 = (TextView) findViewById(R.id.textView2);
                    if (ab[0] != null) {
                        String[] cords = ab[0].split(",");
                        Double a = Double.parseDouble(cords[0]);
                        Double b = Double.parseDouble(cords[1]);

                        // Grid values are written only for points inside 3.2–7.22 E and 50.75–53.7
                        // N; elsewhere both fields are emptied, so an earlier grid result does not
                        // stay beside a point outside that box.
                        if (longitude >= 3.2 && longitude <= 7.22 && latitude >= 50.75 && latitude <= 53.7) {
                            dutchXEditText = (EditText) findViewById(R.id.DutchxeditText);
                            // "%.0f" rounds to whole metres, e.g. 155000.6 gives "155001".
                            dutchXEditText.setText(String.format("%.0f", a));
                            dutchYEditText = (EditText) findViewById(R.id.DutchyeditText);
                            dutchYEditText.setText(String.format("%.0f", b));
                        } else {
                            dutchXEditText = (EditText) findViewById(R.id.DutchxeditText);
                            dutchXEditText.setText("");
                            dutchYEditText = (EditText) findViewById(R.id.DutchyeditText);
                            dutchYEditText.setText("");
                        }
                    }
                }
            }
        });

    }

    /**
     * Projects the point into the proj4 system from the EPSG fields and writes the result to the
     * EPSG x and y fields. An empty proj4 field skips the script call and returns "".
     */
    public String convertProj4(Double lat, Double lon) {
        if (epsgProj4EditText.getText().toString().length() == 0) {
            return "";
        }
        String proj4 = epsgProj4EditText.getText().toString();

        // An empty bound field falls back to the whole globe on that side; text that is not a
        // number makes parseDouble throw out of this method.
        double minXvalue = -180.0;
        if ((epsgBoundWEditText.getText().toString().length() != 0)) {
            minXvalue = Double.parseDouble(epsgBoundWEditText.getText().toString());
        }

        double minYvalue = -90.0;
        if ((epsgBoundSEditText.getText().toString().length() != 0)) {
            minYvalue = Double.parseDouble(epsgBoundSEditText.getText().toString());
        }

        double maxXvalue = 180.0;
        if ((epsgBoundEEditText.getText().toString().length() != 0)) {
            maxXvalue = Double.parseDouble(epsgBoundEEditText.getText().toString());
        }

        double maxYvalue = 90.0;
        if ((epsgBoundNEditText.getText().toString().length() != 0)) {
            maxYvalue = Double.parseDouble(epsgBoundNEditText.getText().toString());
        }
        // Order minX, minY, maxX, maxY, i.e. west, south, east, north.
        double[] bounds = {minXvalue, minYvalue, maxXvalue, maxYvalue};
        Log.d(TAG, "fatal bounds " + minXvalue + " " + minYvalue + " " + maxXvalue + " " + maxYvalue + " ");


        // runproj43 takes the source system, the target system and then x before y, so longitude
        // precedes latitude in the call below.
        String projArgs = "\"" + "EPSG:4326" + "\"" + ",\"" + proj4 + "\"";
        final String[] ab = {""};

        webView.evaluateJavascript("(function() { return runproj43(" + projArgs + "," + lon + "," + lat + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("LogName", value);
                Log.d("fatal", value);
                if (value.equals("null")) {
                    ab[0] = "error";
                } else {
                    ab[0] = value;
                    ab[0] = ab[0].replace("\"", "");
                    TextView resultView = (TextView) findViewById(R.id.textView);
                    TextView resultView2 = (TextView) findViewById(R.id.textView2);
                    if (ab[0] != null) {
                        String[] cords = ab[0].split(",");
                        Double xd = Double.parseDouble(cords[0]);
                        Double yd = Double.parseDouble(cords[1]);

                        // The bounds are compared with the input degrees, not the projected
                        // values. Inside them the fields get Double.toString text such as
                        // "500000.0"; outside, they keep whatever they showed before.
                        if (lon >= bounds[0] && lon <= bounds[2] && lat >= bounds[1] && lat <= bounds[3]) {
                            Log.d(TAG, "fatal bounds ok");
                            epsgXEditText = (EditText) findViewById(R.id.EPSGxeditText);
                            epsgXEditText.setText(xd + "");
                            epsgYEditText = (EditText) findViewById(R.id.EPSGyeditText);
                            epsgYEditText.setText(yd + "");
                        } else {
                            String errorText1 = getResources().getString(R.string.ob);
                            Log.d(TAG, "fatal ob");
                        }
                    }
                    String errorText2 = getResources().getString(R.string.ob);
                }
            }
        });
        // The callback runs later on the UI thread, so this returns the "" the array started with;
        // the projected values reach the user only through the EPSG fields.
        return ab[0];
    }

    public void showGeohash(Double lat, Double lon) {
        // Asks area8 for a geohash of geohashLength characters; the answer is a quoted string.
        webView.evaluateJavascript("(function() { return area8(" + lat + "," + lon + "," + geohashLength + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                TextView resultView = (TextView) findViewById(R.id.textView);
                Log.d("LogName", value);
                if (!value.equals("null")) {
                    // Drops the surrounding JSON quotes; a "null" answer is skipped by the test
                    // above.
                    String unquoted = value.substring(1, value.length() - 1);
                    Log.d("LogName", unquoted);
                    geohashEditText = (EditText) findViewById(R.id.GeohasheditText);
                    geohashEditText.setText(unquoted);
                }
            }
        });
    }

    /**
     * Builds a 12-character GEOREF code: two letters for the 15° tile, two for the whole degree
     * inside it, then longitude minutes and hundredths followed by latitude minutes and
     * hundredths. For lat 51.5, lon −0.25: longR 179.75 and latR 141.5 give tiles 11 and 9,
     * degrees 14 and 6, minutes 45 and 30 and hundredths 0, so the code is MKQG45003000.
     */
    public void showGeoref(Double lat, Double lon) {
        // Shifting to 0–360 and 0–180 keeps every following division and remainder non-negative.
        double longR = 180 + lon;
        double latR = 90 + lat;
        int longid1 = (int) (longR / 15);
        int latid1 = (int) (latR / 15);
        int longdiff1 = (int) (longR - longid1 * 15);
        int latdiff1 = (int) (latR - latid1 * 15);
        // Fractional degrees; "% 1" of a positive value is the part after the point, so 0.75 × 60
        // gives 45 minutes.
        double longdiff2 = longR % 1;
        double latdiff2 = latR % 1;
        longdiff2 = longdiff2 * 60;
        int longMinute = (int) (longdiff2);
        latdiff2 = latdiff2 * 60;
        int latMinute = (int) (latdiff2);

        // Fraction of a minute in hundredths, truncated, e.g. 45.5 minutes gives 50.
        double longdiff3 = longdiff2 % 1;
        double latdiff3 = latdiff2 % 1;
        longdiff3 = longdiff3 * 100;
        latdiff3 = latdiff3 * 100;
        int longHundredths = (int) (longdiff3);
        int latHundredths = (int) (latdiff3);

        String latMinute2;
        String longMinute2;
        String latHundredths2;
        String longHundredths2;

        // Pads to two digits so each numeric group always takes two characters.
        if (longMinute < 10) {
            longMinute2 = String.format("0%d", longMinute);
        } else {
            longMinute2 = String.format("%d", longMinute);
        }
        if (latMinute < 10) {
            latMinute2 = String.format("0%d", latMinute);
        } else {
            latMinute2 = String.format("%d", latMinute);
        }

        if (longHundredths < 10) {
            longHundredths2 = String.format("0%d", longHundredths);
        } else {
            longHundredths2 = String.format("%d", longHundredths);
        }
        if (latHundredths < 10) {
            latHundredths2 = String.format("0%d", latHundredths);
        } else {
            latHundredths2 = String.format("%d", latHundredths);
        }

        if (longid1 > 24) {
            longid1 = longid1 - 24;
        }

        String georefz = "ABCDEFGHJKLMNPQRSTUVWXYZ";
        // setLocation only passes longitude inside (−180, 180) and latitude inside (−90, 90), so
        // the tile indices stay within 0–23 and 0–11 and the degree indices within 0–14.
        String a = georefz.substring(longid1, longid1 + 1) + georefz.substring(latid1, latid1 + 1) + georefz.substring(longdiff1, longdiff1 + 1) + georefz.substring(latdiff1, latdiff1 + 1) + longMinute2 + longHundredths2 + latMinute2 + latHundredths2;

        georefEditText.setText(a);

    }


    /**
     * Reads the resolution from its field, clamps it, writes it back and asks h3.latLngToCell for
     * the cell.
     */
    public void showH3(Double lat, Double lon) {
        Log.d("calc_h3", "calc_h3");
        h3ResolutionEditText = (EditText) findViewById(R.id.H3Resoedittext);
        String h3input = h3ResolutionEditText.getText().toString();
        Log.d("calc_h3 2", h3input);
        // An empty field means resolution 15; text that is not an integer makes parseInt throw out
        // of this method.
        if (h3input.length() == 0) {
            h3input = "15";
        }
        Log.d("calc_h3 lenth", h3input);
        h3Resolution = Integer.parseInt(h3input);
        // Clamped to 2–15, e.g. "20" becomes 15 and "0" becomes 2; writing it back shows the value
        // actually used.
        if (h3Resolution > 15) {
            h3Resolution = 15;
        }
        if (h3Resolution < 2) {
            h3Resolution = 2;
        }
        Log.d("calc_h3 3", String.valueOf(h3Resolution));

        h3ResolutionEditText.setText(String.valueOf(h3Resolution));
        webView.evaluateJavascript("(function() { return h3.latLngToCell(" + latitude + "," + longitude + "," + h3Resolution + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("h3", value);
                if (!value.equals("null")) {
                    // Drops the JSON quotes around the cell index.
                    String unquoted = value.substring(1, value.length() - 1);
                    Log.d("h3", unquoted);
                    h3EditText = (EditText) findViewById(R.id.H3edittext);
                    h3EditText.setText(unquoted);
                }
            }
        });

    }

    /**
     * Projects the point into the Indian grid: picks a zone (automatically when the field is
     * empty), builds runproj43 arguments with that zone's Lambert conformal conic parameters, and
     * writes the zone, x and y into their fields.
     */
    public String showIndianCoordinates(Double lat, Double lon, String zone) {

        String requestedZone = zone;
        if (zone.equals("")) {
            requestedZone = "Auto";
        }
        Log.d("calc_indian", requestedZone);
        String[][] letters =
                {{"V", "W", "X", "Y", "Z"},
                        {"Q", "R", "S", "T", "U"},
                        {"L", "M", "N", "O", "P"},
                        {"F", "G", "H", "J", "K"},
                        {"A", "B", "C", "D", "E"}};
        String indianzone = "";
        // Tests run top to bottom and the first match wins, so the order sets the borders. For lat
        // 19.0, lon 72.8 the first five tests fail and lat ≥ 15 with lon < 88 gives IIIA; for lat
        // 30, lon 85 the first two fail on longitude and lat > 29.6 gives IB.
        if (requestedZone.equals("Auto")) {
            if (lat >= 35.583333 && lon < 81) {
                indianzone = "0";
            } else if (lat >= 28 && lon < 81) {
                indianzone = "IA";
            } else if (lat > 29.6 && lon >= 81) {
                indianzone = "IB";
            } else if (lat >= 21 && lon < 82) {
                indianzone = "IIA";
            } else if (lat >= 21 && lon >= 82) {
                indianzone = "IIB";
            } else if (lat >= 15 && lon < 88) {
                indianzone = "IIIA";
            } else if (lat >= 15 && lon >= 88) {
                indianzone = "IIIB";
            } else if (lat < 15 && lon < 88) {
                indianzone = "IVA";
            } else if (lat < 15 && lon >= 88) {
                indianzone = "IVB";
            } else {
                indianzone = "0";
            }
        } else {
            indianzone = requestedZone;
        }


        Log.d("calc_indian", indianzone);
        // Arguments for runproj43: source EPSG:4326, the zone's proj4 string, then lon and lat. A
        // typed zone that matches none of the nine names leaves this empty, so runproj43 is called
        // with no arguments.
        String z = "";
        if (indianzone.equals("IIA")) {
            z = "\"EPSG:4326\",\"+proj=lcc +lat_1=26 +lat_0=26 +lon_0=74 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs\"," + lon + "," + lat;
        } else if (indianzone.equals("IIB")) {
            z = "\"EPSG:4326\",\"+proj=lcc +lat_1=26 +lat_0=26 +lon_0=90 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs \"," + lon + "," + lat;
        } else if (indianzone.equals("IIIA")) {
            z = "\"EPSG:4326\",\"+proj=lcc +lat_1=19 +lat_0=19 +lon_0=80 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs \"," + lon + "," + lat;
        } else if (indianzone.equals("IIIB")) {
            z = "\"EPSG:4326\",\"+proj=lcc +lat_1=19 +lat_0=19 +lon_0=100 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs \"," + lon + "," + lat;
        } else if (indianzone.equals("IVA")) {
            z = "\"EPSG:4326\",\"+proj=lcc +lat_1=12 +lat_0=12 +lon_0=80 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs \"," + lon + "," + lat;
        } else if (indianzone.equals("IVB")) {
            z = "\"EPSG:4326\",\"+proj=lcc +lat_1=12 +lat_0=12 +lon_0=104 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs \"," + lon + "," + lat;
        } else if (indianzone.equals("IA")) {
            z = "\"EPSG:4326\",\"+proj=lcc +lat_1=32.5 +lat_0=32.5 +lon_0=68 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs \"," + lon + "," + lat;
        } else if (indianzone.equals("IB")) {
            z = "\"EPSG:4326\",\"+proj=lcc +lat_1=32.5 +lat_0=32.5 +lon_0=90 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs \"," + lon + "," + lat;
        } else if (indianzone.equals("0")) {
            z = "\"EPSG:4326\",\"+proj=lcc +lat_1=39.5 +lat_0=39.5 +lon_0=68 +k_0=0.99846154 +x_0=2153866.4 +y_0=2368292.9 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs \"," + lon + "," + lat;
        }
        final String[] ab = {""};

        System.out.println("Java3");
        String finalIndianzone = indianzone;
        String finalRequestedZone = requestedZone;
        webView.evaluateJavascript("(function() { return runproj43(" + z + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("LogName", value);
                if (value.equals("null")) {
                    ab[0] = "error";
                } else {
                    ab[0] = value;
                    ab[0] = ab[0].replace("\"", "");
                    TextView resultView = (TextView) findViewById(R.id.textView);
                    TextView resultView2 = (TextView) findViewById(R.id.textView2);
                    if (ab[0] != null) {
                        String[] cords = ab[0].split(",");
                        Double a = Double.parseDouble(cords[0]);
                        Double b = Double.parseDouble(cords[1]);
                        // 100 km grid square indices
                        Double a1 = Math.floor(a / 100000);
                        Double b1 = Math.floor(b / 100000);
                        // Indices outside 0–50 mean an x or y below 0 or at least 5,100,000 m;
                        // both coordinate fields are then emptied and the zone field keeps its
                        // text.
                        if (a1 > 50.0 || b1 > 50.0 || a1 < 0 || b1 < 0) {
                            String errorText2 = getResources().getString(R.string.ob);
                            indianXEditText = (EditText) findViewById(R.id.IndianxeditText);
                            indianXEditText.setText("");
                            indianYEditText = (EditText) findViewById(R.id.IndianyeditText);
                            indianYEditText.setText("");

                        } else {
                            int a_i = a1.intValue();
                            int b_i = b1.intValue();
                            int c2 = a_i % 10;
                            int d2 = b_i % 10;
                            int c3 = (int) Math.floor(Math.floor(a_i % 25) / 5);
                            int d3 = (int) Math.floor(Math.floor(b_i % 25) / 5);
                            int c4 = (int) Math.floor(Math.floor(a_i % 5));
                            int d4 = (int) Math.floor(Math.floor(b_i % 5));

                            Log.d("x4", c3 + "");
                            Log.d("y4", d3 + "");
                            Log.d("x5", c4 + "");
                            Log.d("y5", d4 + "");
                            String e2 = letters[d3][c3];
                            String f2 = letters[d4][c4];
                            // Seven digits, zero-padded and rounded, e.g. 812345.4 gives
                            // "0812345".
                            String c = String.format("%07.0f", a);
                            String d = String.format("%07.0f", b);
                            Double c2_1 = Math.floor(a);
                            Double d2_1 = Math.floor(b);
                            // The zone field receives the zone actually used, so an automatic pick
                            // replaces the empty field and searchIndian can convert the shown
                            // values back directly.
                            String indianzone2 = "";
                            if (finalRequestedZone.equals("Auto")) {
                                indianzone2 = finalIndianzone;
                            } else {
                                indianzone2 = finalRequestedZone;
                            }
                            // Removes a "Kalianpur 1975 " prefix if the zone text has one.
                            indianzone2 = indianzone2.replace("Kalianpur 1975 ", "");

                            indianZoneEditText = (EditText) findViewById(R.id.IndianzoneeditText);
                            indianZoneEditText.setText(indianzone2);
                            indianXEditText = (EditText) findViewById(R.id.IndianxeditText);
                            indianXEditText.setText(c);
                            indianYEditText = (EditText) findViewById(R.id.IndianyeditText);
                            indianYEditText.setText(d);

                        }
                    }
                    String errorText3 = getResources().getString(R.string.ob);
                }
            }
        });
        // Like convertProj4, returns "" before the callback has run; the results reach the user
        // only through the fields.
        return ab[0];
    }

    public void showMapcode(Double lat, Double lon) {
        final String[] ab = {""};
        System.out.println("Java3");
        // The answer is a quoted comma-separated list of mapcodes, each "TERRITORY CODE" or "CODE
        // (International)", the same form JsBridge.encodeMapcode builds. Only the first entry is
        // shown.
        webView.evaluateJavascript("(function() { return encodemapcode(" + lat + "," + lon + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                TextView resultView = (TextView) findViewById(R.id.textView);
                Log.d("LogName", value);
                if (value.equals("null")) {
                    ab[0] = "error";
                } else {
                    String unquoted = value.replace("\"", "");
                    List<String> list = new ArrayList<String>(Arrays.asList(unquoted.split(",")));

                    if (list.size() > 0) {
                        // Splitting the first entry on a space gives two parts for either form; an
                        // entry with no space yields one part and leaves the fields unchanged.
                        List<String> list3 = new ArrayList<String>(Arrays.asList(list.get(0).toString().split(" ")));
                        Log.d("LogName", list3.toString());
                        if (list3.size() > 1) {
                            // An international code has no territory, so the territory field is
                            // cleared; otherwise "ABC 12.34" fills territory "ABC" and code
                            // "12.34".
                            if (list3.get(1).toString().equals("(International)")) {
                                mapcodeEditText = (EditText) findViewById(R.id.MapcodeeditText);
                                mapcodeEditText.setText(list3.get(0).toString());
                                mapcodeTerritoryEditText = (EditText) findViewById(R.id.MapcodeTeritoryedittext);
                                mapcodeTerritoryEditText.setText("");

                            } else {
                                mapcodeEditText = (EditText) findViewById(R.id.MapcodeeditText);
                                mapcodeEditText.setText(list3.get(1).toString());
                                mapcodeTerritoryEditText = (EditText) findViewById(R.id.MapcodeTeritoryedittext);
                                mapcodeTerritoryEditText.setText(list3.get(0).toString());
                            }

                        }
                    }
                }
            }
        });
    }

    public void showMgrs(Double lat, Double lon) {

        // Fixed at 6, so the first branch below applies here and gives five digits per axis.
        mgrsPrecision = 6;
        Log.d("mgrsdraw", "mgrsdraw");
        TextView resultView = (TextView) findViewById(R.id.textView);
        String escapedString = errorText;

        Log.d("mgrsdraw escapedString", escapedString);

        // area returns a quoted list whose items, per the labels built below, are UTM easting,
        // northing, zone and a fourth value, then longitude zone, latitude band, 100 km square
        // letters and the easting and northing inside that square.
        webView.evaluateJavascript("(function() { return area(" + latitude + "," + longitude + "," + mgrsPrecision + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("mgrsdraw DEBUG", "output");
                Log.d("testjava", value);
                // Drops the JSON quotes. A "null" answer becomes "ul", a single item, which fails
                // the size check below.
                String unquoted = value.substring(1, value.length() - 1);
                Log.d("testjava", unquoted);

                List<String> list = new ArrayList<String>(Arrays.asList(unquoted.split(",")));
                // At least nine items are needed for the UTM and MGRS parts read below.
                if (list.size() > 8 && !TextUtils.isEmpty(unquoted)) {
                    String v1 = "Easting: " + list.get(0) + ", Northing: " + list.get(1) + ", Zone: " + list.get(2) + ", " + list.get(3);
                    String v2 = "Lon Zone: " + list.get(4) + ", Lat Zone: " + list.get(5) + ",\n Digraph: " + list.get(6) + ", Easting: " + list.get(7) + ", Northing: " + list.get(8);


                    // UTM fields take easting, northing, latitude band (item 5) and zone number
                    // (item 4).
                    UTMeastingEditText = (EditText) findViewById(R.id.UTMeastingedittext);
                    UTMeastingEditText.setText(list.get(0));
                    UTMnorthingEditText = (EditText) findViewById(R.id.UTMnorthingedittext);
                    UTMnorthingEditText.setText(list.get(1));
                    UTMzoneLetterEditText = (EditText) findViewById(R.id.UTMzoneletter);
                    UTMzoneLetterEditText.setText(list.get(5));
                    UTMzoneNumberEditText = (EditText) findViewById(R.id.UTMzonenum);
                    UTMzoneNumberEditText.setText(list.get(4));


                    Log.d("LogName UTM", "" + v1);
                    Log.d("LogName NATO", "" + v2);
                    // Truncates the in-square offsets to whole metres before padding.
                    double c1 = Math.floor(Double.parseDouble(list.get(7)));
                    double c2 = Math.floor(Double.parseDouble(list.get(8)));
                    String d = "";
                    Log.d("LogName wow", "wow");

                    // truncate the easting/northing digits to the current precision
                    if (mgrsPrecision >= 6) {
                        // e.g. items "33", "U", "UP" with offsets 5432.7 and 12.0 give
                        // "33UUP0543200012".
                        d = list.get(4) + list.get(5) + list.get(6) + String.format("%05.0f", c1) + String.format("%05.0f", c2);
                    }
                    // Each lower precision divides by a further power of ten and pads to one digit
                    // fewer, e.g. 5 turns 5432 into 543 and prints "0543".
                    if (mgrsPrecision == 5) {
                        c1 = Math.floor(c1 / 10);
                        c2 = Math.floor(c2 / 10);
                        d = list.get(4) + list.get(5) + list.get(6) + String.format("%04.0f", c1) + String.format("%04.0f", c2);
                    }
                    if (mgrsPrecision == 4) {
                        c1 = Math.floor(c1 / 100);
                        c2 = Math.floor(c2 / 100);
                        d = list.get(4) + list.get(5) + list.get(6) + String.format("%03.0f", c1) + String.format("%03.0f", c2);
                    }
                    if (mgrsPrecision == 3) {
                        c1 = Math.floor(c1 / 1000);
                        c2 = Math.floor(c2 / 1000);
                        d = list.get(4) + list.get(5) + list.get(6) + String.format("%02.0f", c1) + String.format("%02.0f", c2);
                    }
                    if (mgrsPrecision == 2) {
                        c1 = Math.floor(c1 / 10000);
                        c2 = Math.floor(c2 / 10000);
                        d = list.get(4) + list.get(5) + list.get(6) + String.format("%01.0f", c1) + String.format("%01.0f", c2);
                    }
                    if (mgrsPrecision == 1) {
                        d = list.get(4) + list.get(5) + list.get(6);
                    }
                    if (mgrsPrecision == 0) {
                        d = list.get(4) + list.get(5);
                    }

                    Log.d("LogName UTM", "" + v1);
                    Log.d("LogName NATO", "" + v2);
                    Log.d("LogName MGRS", "" + d);
                    mgrsEditText = (EditText) findViewById(R.id.MGRSeditText);
                    mgrsEditText.setText(d);

                }
            }
        });
    }


    /**
     * Encodes the point as two base-30 strings of up to five symbols: longitude is scaled from
     * −180..180 and latitude from −90..90 onto 0..30, and each fractional remainder times 30 gives
     * the next digit. For lon 0 and lat 0 both first digits are 15, symbol H, and the rest are 0,
     * giving H0000 and H0000.
     */
    public void showNacCodes(double lat, double lon) {
        // split each coordinate into five base-30 digits
        double xf1 = (lon + 180.0) / 360.0 * (30.0);
        double xd1 = Math.floor(xf1);

        double xf2 = (xf1 - Math.floor(xf1)) * (30.0);
        double xd2 = Math.floor(xf2);

        double xf3 = (xf2 - Math.floor(xf2)) * (30.0);
        double xd3 = Math.floor(xf3);

        double xf4 = (xf3 - Math.floor(xf3)) * (30.0);
        double xd4 = Math.floor(xf4);

        double xf5 = (xf4 - Math.floor(xf4)) * (30.0);
        double xd5 = Math.floor(xf5);
        double xdw = Math.ceil(xf5);

        double yf1 = (lat + 90.0) / 180.0 * (30.0);
        double yd1 = Math.floor(yf1);

        double yf2 = (yf1 - Math.floor(yf1)) * (30.0);
        double yd2 = Math.floor(yf2);

        double yf3 = (yf2 - Math.floor(yf2)) * (30.0);
        double yd3 = Math.floor(yf3);

        double yf4 = (yf3 - Math.floor(yf3)) * (30.0);
        double yd4 = Math.floor(yf4);

        double yf5 = (yf4 - Math.floor(yf4)) * (30.0);
        double yd5 = Math.floor(yf5);
        double ydw = Math.ceil(yf5);

        // 30 symbols: the ten digits and twenty consonants. setLocation keeps lon below 180 and
        // lat below 90, so every digit stays in 0–29 and indexes a symbol.
        String xc1 = "0123456789BCDFGHJKLMNPQRSTVWXZ".substring((int) xd1, (int) xd1 + 1);
        String xc2 = "0123456789BCDFGHJKLMNPQRSTVWXZ".substring((int) xd2, (int) xd2 + 1);
        String xc3 = "0123456789BCDFGHJKLMNPQRSTVWXZ".substring((int) xd3, (int) xd3 + 1);
        String xc4 = "0123456789BCDFGHJKLMNPQRSTVWXZ".substring((int) xd4, (int) xd4 + 1);
        String xc5 = "0123456789BCDFGHJKLMNPQRSTVWXZ".substring((int) xd5, (int) xd5 + 1);

        String yc1 = "0123456789BCDFGHJKLMNPQRSTVWXZ".substring((int) yd1, (int) yd1 + 1);
        String yc2 = "0123456789BCDFGHJKLMNPQRSTVWXZ".substring((int) yd2, (int) yd2 + 1);
        String yc3 = "0123456789BCDFGHJKLMNPQRSTVWXZ".substring((int) yd3, (int) yd3 + 1);
        String yc4 = "0123456789BCDFGHJKLMNPQRSTVWXZ".substring((int) yd4, (int) yd4 + 1);
        String yc5 = "0123456789BCDFGHJKLMNPQRSTVWXZ".substring((int) yd5, (int) yd5 + 1);
        int sizex = nacXLength;
        int sizey = nacYLength;

        // Trailing digits are dropped when the lengths are below 5, e.g. a length of 3 keeps only
        // xc1, xc2 and xc3.
        if (sizex <= 4) {
            xc5 = "";
        }
        if (sizex <= 3) {
            xc4 = "";
        }
        if (sizex <= 2) {
            xc3 = "";
        }
        if (sizex <= 1) {
            xc2 = "";
        }

        if (sizey <= 4) {
            yc5 = "";
        }
        if (sizey <= 3) {
            yc4 = "";
        }
        if (sizey <= 2) {
            yc3 = "";
        }
        if (sizey <= 1) {
            yc2 = "";
        }
        String xc = xc1 + xc2 + xc3 + xc4 + xc5;
        String yc = yc1 + yc2 + yc3 + yc4 + yc5;

        nacXEditText.setText(xc);
        nacYEditText.setText(yc);
    }

    public void showOlc(Double lat, Double lon) {

        // Encodes only points strictly inside the latitude and longitude range; any exception from
        // the library is printed and the field keeps its old code.
        if (!(lat >= 90.0 || lat <= -90.0) && !(lon >= 180.0 || lon <= -180.0)) {
            try {
                // Code length 10 regardless of olcLength.
                OpenLocationCode olc = new OpenLocationCode(lat, lon, 10);
                String code = olc.getCode();
                OLCeditText = (EditText) findViewById(R.id.OLCeditText);
                OLCeditText.setText(code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public void showQth(Double lat, Double lon) {

        // returnQth answers with a quoted locator string.
        webView.evaluateJavascript("(function() { return returnQth(" + lat + "," + lon + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("LogName", value);
                if (!value.equals("null")) {
                    String unquoted = value.substring(1, value.length() - 1);
                    Log.d("LogName", unquoted);
                    // Cuts the locator to qthLength characters, 6 by default or the length of the
                    // last decoded locator; the answer must be at least that long, or substring
                    // throws inside the callback.
                    unquoted = unquoted.substring(0, qthLength);
                    qthEditText = (EditText) findViewById(R.id.QTHeditText);
                    qthEditText.setText(unquoted);
                }
            }
        });

    }

    /**
     * Splits the absolute value of each coordinate into whole degrees, minutes and seconds and
     * shows the sign through the hemisphere toggles and the N/S and E/W letters. For lat −33.8675
     * the degrees are 33, the minutes 52 and the seconds about 3, with the latitude toggle
     * unchecked for S.
     */
    public void showDms(double lat, double lon) {
        String lat1 = "";
        String lon1 = "";
        if (lat >= 0) {
            lat1 = "";
        } else {
            lat1 = "-";
            lat = -lat;
        }
        if (lon >= 0) {
            lon1 = "";
        } else {
            lon1 = "-";
            lon = -lon;
        }
        double lat2 = Math.floor(lat);
        double lat3 = (lat - lat2) * 60;
        double lat4 = Math.floor(lat3);
        double lat5 = (lat3 - lat4) * 60;

        double lon2 = Math.floor(lon);
        double lon3 = (lon - lon2) * 60;
        double lon4 = Math.floor(lon3);
        double lon5 = (lon3 - lon4) * 60;

        // Floating-point rounding can leave the seconds at exactly 60; they are carried as one
        // more minute and zero seconds.
        if (lat5 == 60) {
            lat4 = lat4 + 1;
            lat5 = 0;
            Log.d("Test", "Round lat");
        }

        if (lon5 == 60) {
            lon4 = lon4 + 1;
            lon5 = 0;
            Log.d("Test", "Round lon");
        }
        String ms1;
        String ms2;

        if (lat1.equals("-")) {
            ms1 = "S";
            latHemisphereToggle.setChecked(false);
        } else {
            ms1 = "N";
            latHemisphereToggle.setChecked(true);
        }

        if (lon1.equals("-")) {
            ms2 = "W";
            lonHemisphereToggle.setChecked(false);
        } else {
            ms2 = "E";
            lonHemisphereToggle.setChecked(true);
        }
        DMSlatdegEditText.setText(String.format("%.0f", lat2));
        DMSlatMinutesEditText.setText(String.format("%.0f", lat4));
        // "%f" prints six decimals, e.g. "3.000000".
        DMSlatSecondsEditText.setText(String.format("%f", lat5));
        DMSlonDegEditText.setText(String.format("%.0f", lon2));
        DMSlonMinutesEditText.setText(String.format("%.0f", lon4));
        DMSlonSecondsEditText.setText(String.format("%f", lon5));
        // Summary label such as "S 33°52'3.000000".
        lat2Label.setText(String.format("%s %.0f°%.0f'%f", ms1, lat2, lat4, lat5));
        lon2Label.setText(String.format("%s %.0f°%.0f'%f", ms2, lon2, lon4, lon5));
    }


    /**
     * Looks up the three-word address for the point on an io thread and hands the answer to
     * showWordsResult on the main thread. The language comes from the "defaultw3w" preference.
     */
    public void fetchWordsAsync(final Double clat, final Double cLon) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SearchActivity.this);
        String lang = preferences.getString("defaultw3w", "en");
        What3WordsV3 w3w = new What3WordsV3("YOUR_W3W_API_KEY");
        Observable.fromCallable(() ->
                convertToWords(w3w, lang, clat, cLon))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showWordsResult(response));
    }

    public void showWebMercator(Double lat, Double lon) {
        System.out.println("Java3");
        webView.evaluateJavascript("(function() { return area7(" + lat + "," + lon + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("LogName", value);
                if (!value.equals("null")) {
                    // Removes every quote, leaving "x,y"; items 0 and 1 fill the two Web Mercator
                    // fields.
                    String unquoted = value.replace("\"", "");

                    List<String> items = Arrays.asList(unquoted.split(","));
                    if (unquoted != null) {

                        webMxEditText = (EditText) findViewById(R.id.WebMxeditText);
                        webMxEditText.setText(items.get(0));
                        webMyEditText = (EditText) findViewById(R.id.WebMyeditText);
                        webMyEditText.setText(items.get(1));

                    }
                }
            }
        });


    }

    public void showWorldMercator(Double lat, Double lon) {
        System.out.println("Java3");
        webView.evaluateJavascript("(function() { return area6(" + lat + "," + lon + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("LogName", value);
                if (!value.equals("null")) {
                    // Same handling as showWebMercator, filling the world Mercator fields from
                    // area6.
                    String unquoted = value.replace("\"", "");

                    List<String> items = Arrays.asList(unquoted.split(","));
                    if (unquoted != null) {
                        worldMxEditText = (EditText) findViewById(R.id.WorldMxeditText);
                        worldMxEditText.setText(items.get(0));
                        worldMyEditText = (EditText) findViewById(R.id.WorldMyeditText);
                        worldMyEditText.setText(items.get(1));

                    }
                }
            }
        });

    }

    /**
     * Empties every input and output field and resets both hemisphere toggles to checked (N and
     * E). The stored latitude and longitude and the precision fields keep their values.
     */
    public void clearAllFields() {
        epsgProj4EditText.setText("");
        epsgBoundEEditText.setText("");
        epsgBoundWEditText.setText("");
        epsgBoundSEditText.setText("");
        epsgBoundNEditText.setText("");
        lat1Label.setText("");
        lat2Label.setText("");
        lon1Label.setText("");
        lon2Label.setText("");
        latLonAutoEditText.setText("");
        DDLatEditText.setText("");
        DDLonEditText.setText("");
        latLonAutoEditText.setText("");
        DMSlatdegEditText.setText("");
        DMSlatMinutesEditText.setText("");
        DMSlatSecondsEditText.setText("");
        DMSlonDegEditText.setText("");
        DMSlonMinutesEditText.setText("");
        DMSlonSecondsEditText.setText("");
        mgrsEditText.setText("");
        w3wEditText.setText("");
        georefEditText.setText("");
        geohashEditText.setText("");
        h3ResolutionEditText.setText("");
        h3EditText.setText("");
        qthEditText.setText("");
        OLCeditText.setText("");
        mapcodeTerritoryEditText.setText("");
        mapcodeEditText.setText("");
        UTMzoneLetterEditText.setText("");
        UTMnorthingEditText.setText("");
        UTMeastingEditText.setText("");
        UTMzoneNumberEditText.setText("");
        nacXEditText.setText("");
        nacYEditText.setText("");
        latHemisphereToggle.setChecked(true);
        lonHemisphereToggle.setChecked(true);
        worldMxEditText.setText("");
        worldMyEditText.setText("");
        webMxEditText.setText("");
        webMyEditText.setText("");
        dutchXEditText.setText("");
        dutchYEditText.setText("");
        indianXEditText.setText("");
        indianYEditText.setText("");
        indianZoneEditText.setText("");
        epsgXEditText.setText("");
        epsgYEditText.setText("");
    }


    /**
     * Result of readExifGps, read by the photo dialog buttons in onActivityResult when the user
     * taps them.
     */
    Double photoLatitude, photoLongitude;
    Boolean photoHasGps;

    /**
     * Reads the four GPS tags; all four are needed for a result. The reference "N" or "E" gives a
     * positive value and any other reference a negative one, e.g. "S" with "33/1,52/1,300/100"
     * gives −33.8675. When a tag is missing both values become 0.0 and photoHasGps keeps its
     * previous value.
     */
    public void readExifGps(ExifInterface exifInterface) {
        String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
        String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
        String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
        String longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

        if (latitude != null && latitudeRef != null && longitude != null && longitudeRef != null) {
            photoHasGps = true;
            if (latitudeRef.equals("N")) {
                photoLatitude = dmsStringToDegrees(latitude);
            } else {
                photoLatitude = 0 - dmsStringToDegrees(latitude);
            }
            if (longitudeRef.equals("E")) {
                photoLongitude = dmsStringToDegrees(longitude);
            } else {
                photoLongitude = 0 - dmsStringToDegrees(longitude);
            }
        } else {
            photoLatitude = 0.0;
            photoLongitude = 0.0;
        }
    }

    /**
     * Central entry for a new point: validates it, records it and fans it out to every show
     * method.
     */
    public void setLocation(Double lat, Double lon) {

        // The ranges are open: exactly ±90 latitude or ±180 longitude is rejected with a toast and
        // nothing changes.
        if (lat == null || lon == null) {
            showError(getResources().getString(R.string.ob));
        } else if (lat >= 90.0 || lat <= -90.0) {
            showError(getResources().getString(R.string.latitude) + ": " + getResources().getString(R.string.ob));
        } else if (lon >= 180.0 || lon <= -180.0) {
            showError(getResources().getString(R.string.longitude) + ": " + getResources().getString(R.string.ob));
        } else {
            // Stored before the show methods run, because showMgrs, showH3 and queryDutchGrid read
            // these fields, and the autosuggest triggered by showWordsResult uses them as its
            // focus.
            latitude = lat;
            longitude = lon;

            // set the text of the edit texts
            lat1Label.setText(String.format("%.8f", lat));
            lon1Label.setText(String.format("%.8f", lon));
            DDLatEditText.setText(String.format("%.8f", lat));
            DDLonEditText.setText(String.format("%.8f", lon));

            // The free-text field is emptied so it does not show text for an earlier point.
            latLonAutoEditText.setText("");
            // DMS, Georef, NAC and OLC fill their fields before this method returns; the WebView
            // conversions and the what3words lookup fill theirs later from callbacks.
            showDms(lat, lon);
            showMgrs(lat, lon);
            fetchWordsAsync(lat, lon);
            showGeoref(lat, lon);
            showGeohash(lat, lon);
            showH3(lat, lon);
            showQth(lat, lon);
            showOlc(lat, lon);
            showMapcode(lat, lon);

            showNacCodes(lat, lon);

            showWorldMercator(lat, lon);
            showWebMercator(lat, lon);
            queryDutchGrid(lat, lon);
            // Passes the zone field's text, so a zone typed by the user is kept and an empty field
            // makes the zone automatic.
            showIndianCoordinates(lat, lon, indianZoneEditText.getText().toString());
            convertProj4(lat, lon);
            // The keyboard is hidden once every conversion has been started.
            this.hideSoftKeyboard();
            Random rand = new Random();
            rand.nextInt(4);
            searchCount = searchCount + 1;
            Log.d("ADD", searchCount + "");

        }

    }


    /**
     * Builds a new adapter on the current suggestions list and attaches it, so the dropdown shows
     * the newest answer.
     */
    public void refreshSuggestions() {
        suggestionAdapter = new CountryFilterAdapter(SearchActivity.this, R.layout.custom_row, suggestions);
        w3wEditText.setAdapter(suggestionAdapter);
        suggestionAdapter.notifyDataSetChanged();
    }

    public void searchDecimalDegrees(Boolean directOpen) {
        //conversion from decimal degrees
        String latit = DDLatEditText.getText().toString();
        String longit = DDLonEditText.getText().toString();

        // Parses the two decimal fields; any parse error is printed and nothing else happens. The
        // map receives mode 0.
        try {
            double lat = Double.parseDouble(latit);
            double lon = Double.parseDouble(longit);
            if (directOpen == true) {
                setLocation(lat, lon);
            } else {
                openMap(lat, lon, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void searchDms(Boolean directOpen) {
        // conversion from dms
        String latDegree = DMSlatdegEditText.getText().toString();
        String latMinute = DMSlatMinutesEditText.getText().toString();
        String latSecond = DMSlatSecondsEditText.getText().toString();
        String lonDegree = DMSlonDegEditText.getText().toString();
        String lonMinute = DMSlonMinutesEditText.getText().toString();
        String lonSecond = DMSlonSecondsEditText.getText().toString();
        // Combines the degree, minute and second fields with the hemisphere toggles into decimal
        // degrees.
        Boolean error = false;

        try {
            // get values from edit texts
            double lat = Double.parseDouble(latDegree);
            double latMin = Double.parseDouble(latMinute);
            double latSec = Double.parseDouble(latSecond);
            double lon = Double.parseDouble(lonDegree);
            double lonMin = Double.parseDouble(lonMinute);
            double lonSec = Double.parseDouble(lonSecond);

            // check if the values are within proper limits

            if (latHemisphereToggle.isChecked() == false) {
                // An unchecked toggle forces the degrees negative, whatever sign was typed.
                lat = -1 * Math.abs(lat);
            }
            if (lonHemisphereToggle.isChecked() == false) {
                lon = -1 * Math.abs(lon);
            }
            // Degrees must be within ±90 and ±180, and longitude minutes and seconds within 0 up
            // to below 60; a failed check sends nothing.
            if (!(lat <= 90 && lat >= -90)) {
                error = true;
            } else if (!(lon <= 180 && lon >= -180)) {
                error = true;
            } else if (!(lonMin < 60) || !(lonMin >= 0) || !(lonSec < 60) || !(lonSec >= 0)) {
                error = true;
            }

            // calculate lat/lon
            double latResult = lat + (latMin / 60) + (latSec / 3600);
            double lonResult = lon + (lonMin / 60) + (lonSec / 3600);
            // Negative degrees subtract minutes and seconds instead of adding them. Example: 33,
            // 52, 3 with the latitude toggle unchecked gives −33 − 52/60 − 3/3600 = −33.8675.
            if (lat < 0 || latHemisphereToggle.isChecked() == false) {
                latResult = lat - (latMin / 60) - (latSec / 3600);
            }
            if (lon < 0 || lonHemisphereToggle.isChecked() == false) {
                lonResult = lon - (lonMin / 60) - (lonSec / 3600);
            }
            // call set location with the calculated values
            if (error == false) {
                if (directOpen == true) {
                    setLocation(latResult, lonResult);
                } else {
                    openMap(latResult, lonResult, 0, 4, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Log tag used by convertProj4 and searchEpsg.
     */
    private static final String TAG = "ContentValues";

    public void showError(String error) {
        // show a short toast
        Log.d("LogName " + error, error);
        // Short toast after logging the same text.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }


    public void searchLatLonText(Boolean directOpen) {

        // Reads "latitude,longitude" free text, e.g. "51.5,-0.12"; exactly two parts are needed
        // and text that does not parse as numbers is ignored. The map receives mode 0.
        String latLonText = "" + latLonAutoEditText.getText().toString();
        if (latLonText.contains(",")) {
            String[] items = latLonText.split(",");
            if (items.length == 2) {
                try {
                    Double lat = Double.parseDouble(items[0]);
                    Double lon = Double.parseDouble(items[1]);
                    if (directOpen == true) {
                        setLocation(lat, lon);
                    } else {
                        openMap(lat, lon, 0, 0, 0);
                    }
                } catch (NumberFormatException ex) {
                    // ignore if location isn't a double
                }
            }
        }
        if (latLonText.contains(", ")) {
            String[] items = latLonText.split(", ");
            if (items.length == 2) {
                try {
                    Double lat = Double.parseDouble(items[0]);
                    Double lon = Double.parseDouble(items[1]);
                    if (directOpen == true) {
                        setLocation(lat, lon);
                    } else {
                        openMap(lat, lon, 0, 0, 0);
                    }
                } catch (NumberFormatException ex) {
                    // ignore if location isn't a double
                }
            }
        }
    }

    public void searchDutch(Boolean directOpen) {
        Log.d("tryDutch", "tryDutch");
        // rijksdriehoek2 gets x as a quoted string and y as a bare number, and answers with a
        // quoted "lat,lon".
        webView.evaluateJavascript("(function() { return rijksdriehoek2('" + dutchXEditText.getText() + "'," + dutchYEditText.getText() + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("tryDutch", value);
                // Drops the JSON quotes; an answer that does not split into exactly two parts,
                // such as "null", is ignored. Map mode 25.
                String unquoted = value.substring(1, value.length() - 1);

                Log.d("tryDutch", unquoted);
                Log.d("tryDutch onReceiveValue", unquoted);

                String[] latlon = unquoted.split(",");
                Double lat = 0.0;
                Double lon = 0.0;
                if (latlon.length == 2) {
                    lat = Double.parseDouble(latlon[0]);
                    lon = Double.parseDouble(latlon[1]);
                    if (directOpen == true) {
                        setLocation(lat, lon);
                    } else {
                        openMap(lat, lon, 0, 25, 0);
                    }
                }
            }
        });
    }

    public void searchEpsg(Boolean directOpen) {
        Log.d("calc_epsg", "tryEPSG");
        // Converts x and y in the proj4 system from the EPSG fields back to degrees; an empty
        // proj4 field shows a dialog instead.
        epsgProj4EditText = ((EditText) findViewById(R.id.EPSGproj4editText));
        if (epsgProj4EditText.getText().toString().isEmpty()) {
            AlertDialog.Builder infoDialog = new AlertDialog.Builder(SearchActivity.this);
            infoDialog.setMessage("Please make sure that PROG4 string is not empty and in correct format");
            infoDialog.setCancelable(true);
            infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            infoDialog.create().show();

        } else {

            epsgBoundWEditText.getText();
            double minXvalue = -180.0;
            if ((epsgBoundWEditText.getText().toString().trim().length() > 0)) {
                minXvalue = Double.parseDouble(epsgBoundWEditText.getText().toString());
            }
            double minYvalue = 180.0;
            if ((epsgBoundSEditText.getText().toString().trim().length() > 0)) {
                minYvalue = Double.parseDouble(epsgBoundSEditText.getText().toString());
            }

            double maxXvalue = -90.0;
            if ((epsgBoundEEditText.getText().toString().trim().length() > 0)) {
                maxXvalue = Double.parseDouble(epsgBoundEEditText.getText().toString());
            }

            double maxYvalue = 90.0;
            if ((epsgBoundNEditText.getText().toString().trim().length() > 0)) {
                maxYvalue = Double.parseDouble(epsgBoundNEditText.getText().toString());
            }
            Log.d(TAG, "parseXml bounds " + minXvalue + " " + minYvalue + " " + maxXvalue + " " + maxYvalue + " ");


            String epsgproj = epsgProj4EditText.getText().toString();
            String ycord = epsgYEditText.getText().toString();
            String xcord = epsgXEditText.getText().toString();
            // Source is the proj4 string and target EPSG:4326, the reverse of convertProj4,
            // followed by x and y.
            String projArgs = "\"" + epsgproj + "\"" + ",\"" + "EPSG:4326" + "\"," + xcord + "," + ycord;
            Log.d("calc_EPSG", "" + projArgs);

            System.out.println("Java3");
            webView.evaluateJavascript("(function() { return runproj43(" + projArgs + "); })();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    String unquoted = value.substring(1, value.length() - 1);

                    String[] latlon = unquoted.split(",");
                    Double lat = 0.0;
                    Double lon = 0.0;
                    if (latlon.length == 2) {
                        // The EPSG:4326 output puts x, which is longitude, first, so the variable
                        // named lat holds longitude and lon holds latitude; the calls below pass
                        // them swapped back.
                        lat = Double.parseDouble(latlon[0]);
                        lon = Double.parseDouble(latlon[1]);
                        if (directOpen == true) {
                            setLocation(lon, lat);
                        } else {
                            Log.d("matchz 1", formats.proj4Strings.get(projectionSpinner.getSelectedItemPosition()));
                            Log.d("matchz 2", epsgProj4EditText.getText().toString());
                            // a predefined projection is passed by name, an edited one as raw proj4
                            if (formats.proj4Strings.get(projectionSpinner.getSelectedItemPosition()).equals(epsgProj4EditText.getText().toString())) {
                                Log.d("matchz", "proj match");
                                // The display name comes from the spinner's current item, the same
                                // position the proj4 comparison above used.
                                epsgMode = projectionSpinner.getSelectedItem().toString();
                                openMap(lon, lat, 0, -1, 0);

                            } else {
                                Log.d("matchz", "proj not match");
                                openMap(lon, lat, 0, -2, 0);
                            }
                        }
                    }
                }
            });
        }
    }

    public void searchGeohash(Boolean directOpen) {
        final Boolean[] error = {false};

        // area9 gets the geohash text in quotes and answers with a quoted list whose item 2 is
        // read as latitude and item 5 as longitude.
        webView.evaluateJavascript("(function() { return area9('" + geohashEditText.getText() + "'); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("testjava", value);
                String unquoted = value.substring(1, value.length() - 1);
                Log.d("testjava", unquoted);
                List<String> list = new ArrayList<String>(Arrays.asList(unquoted.split(",")));

                if (list.size() > 1) {
                    Double lat = Double.parseDouble(list.get(2));
                    Double lon = Double.parseDouble(list.get(5));

                    // The decoded length becomes the length for later geohash encodes and the step
                    // for openMap. Map mode 13.
                    geohashLength = geohashEditText.getText().length();
                    error[0] = false;
                    if (!(lat <= 90 && lat >= -90)) {
                        error[0] = true;
                    } else if (!(lon <= 180 && lon >= -180)) {
                        error[0] = true;
                    }
                    if (error[0] == false)
                        if (directOpen == true) {
                            setLocation(lat, lon);
                        } else {
                            openMap(lat, lon, geohashLength, 13, 0);
                        }

                }
            }
        });
    }

    public void searchGeoref(Boolean directOpen) {
        // Decodes an 8- or 12-character GEOREF code to the south-west corner of its cell,
        // upper-casing and trimming the text first.
        String geoRef4 = georefEditText.getText().toString();
        geoRef4 = geoRef4.toUpperCase().trim();
        // Fewer than four characters returns with no message.
        if (geoRef4.length() < 4) {
            return;
        }
        Boolean error = false;

        // Other lengths show a toast but checking continues; the error flag stops the conversion.
        if (geoRef4.length() == 8 || geoRef4.length() == 12) {
            Log.d("GEOREF", "IS 8 or 12 DIGIT");
        } else {
            error = true;
            Log.d("GEOREF", "IS NOT 8 or 12 DIGIT");
            Toast.makeText(SearchActivity.this, "GEOREF: Is not 8 or 12 digits", Toast.LENGTH_SHORT).show();
        }

        for (int i4 = 0; i4 < 4; i4++) {
            String v1 = geoRef4.substring(i4, i4 + 1);
            Log.d("GEOREF", "firstChar " + v1);
            String georef1 = "ABCDEFGHJKLMNPQRSTUVWXYZ";

            if (georef1.indexOf(v1) == -1) {
                Log.d("GEOREF", i4 + " is not character");
                error = true;
                break;
            }
        }

        String numberPart = geoRef4.substring(4);

        // Everything after the letters must be digits.
        if (numberPart.matches("^[0-9]+$")) {
            Log.d("GEOREF", "Last 4  is number");
        } else {
            Log.d("GEOREF", "Last 4 digit not number");
            Toast.makeText(SearchActivity.this, "GEOREF: Last 4 digits not numbers", Toast.LENGTH_SHORT).show();
            error = true;
        }
        if (error == false) {
            // Starts at the south-west corner of the globe; the letters add 15° per tile index and
            // 1° per degree index.
            String lonText = "-180.0";
            String latText = "-90.0";
            for (int i = 0; i < geoRef4.length(); i++) {

                String charact = geoRef4.substring(i, i + 1);
                Log.d("GEOREF", "Character is " + charact);

                if (i < 4) {
                    String georef1 = "ABCDEFGHJKLMNPQRSTUVWXYZ";
                    Integer result = georef1.indexOf(charact);

                    if (result == -1) {
                        Log.d("GEOREF", "String was not found");

                    } else {
                        Log.d("GEOREF", "Range " + result);
                        if (i == 0) {
                            BigDecimal multi = new BigDecimal(result).multiply(new BigDecimal("15"));
                            lonText = new BigDecimal(lonText).add(multi).toString();
                        }
                        if (i == 1) {
                            BigDecimal multi = new BigDecimal(result).multiply(new BigDecimal("15"));
                            latText = new BigDecimal(latText).add(multi).toString();
                        }
                        if (i == 2) {
                            BigDecimal multi = new BigDecimal(result).multiply(new BigDecimal("1"));
                            lonText = new BigDecimal(lonText).add(multi).toString();
                        }
                        if (i == 3) {
                            BigDecimal multi = new BigDecimal(result).multiply(new BigDecimal("1"));
                            latText = new BigDecimal(latText).add(multi).toString();
                        }
                    }
                }
            }

            // Eight characters: digits 4–5 are longitude minutes and 6–7 latitude minutes, each
            // divided by 60 to 20 decimal places.
            if (geoRef4.length() == 8) {
                for (int i = 0; i < geoRef4.length() / 2; i++) {
                    String characte = geoRef4.substring(0 + (i * 2), 2 + i * 2);
                    Log.d("GEOREF", "Character8 " + characte);
                    if (i == 2) {
                        BigDecimal multi = new BigDecimal(characte).divide(new BigDecimal("60"), 20, RoundingMode.CEILING);
                        lonText = new BigDecimal(lonText).add(multi).toString();
                    }
                    if (i == 3) {
                        BigDecimal multi = new BigDecimal(characte).divide(new BigDecimal("60"), 20, RoundingMode.CEILING);
                        latText = new BigDecimal(latText).add(multi).toString();
                    }
                }
            }

            // Twelve characters: the pairs at 4 and 8 are minutes (÷60) for longitude and
            // latitude, the pairs at 6 and 10 hundredths of a minute (÷6000). MKQG45003000 gives
            // lon −180 + 11·15 + 14 + 45/60 = −0.25 and lat −90 + 9·15 + 6 + 30/60 = 51.5, the
            // input of the showGeoref example.
            if (geoRef4.length() == 12) {
                for (int i = 0; i < geoRef4.length() / 2; i++) {

                    String characte = geoRef4.substring(0 + (i * 2), 2 + i * 2);
                    Log.d("GEOREF", "Character12 " + characte);
                    if (i == 2) {
                        BigDecimal multi = new BigDecimal(characte).divide(new BigDecimal("60"), 20, RoundingMode.CEILING);
                        lonText = new BigDecimal(lonText).add(multi).toString();
                    }
                    if (i == 3) {
                        BigDecimal multi = new BigDecimal(characte).divide(new BigDecimal("6000"), 20, RoundingMode.CEILING);
                        lonText = new BigDecimal(lonText).add(multi).toString();
                    }
                    if (i == 4) {
                        BigDecimal multi = new BigDecimal(characte).divide(new BigDecimal("60"), 20, RoundingMode.CEILING);
                        latText = new BigDecimal(latText).add(multi).toString();
                    }
                    if (i == 5) {
                        BigDecimal multi = new BigDecimal(characte).divide(new BigDecimal("6000"), 20, RoundingMode.CEILING);
                        latText = new BigDecimal(latText).add(multi).toString();
                    }
                }
            }

            // BigDecimal keeps the sums exact until this single conversion to double. Map mode 9.
            Double lat = Double.parseDouble(latText);
            Double lon = Double.parseDouble(lonText);


            if (error == false) {
                if (directOpen == true) {
                    setLocation(lat, lon);
                } else {
                    openMap(lat, lon, 0, 9, 0);
                }
            }
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the given view's window with no flags, unlike hideSoftKeyboard,
        // which uses the focused view and HIDE_NOT_ALWAYS.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void searchIndian(Boolean directOpen) {
        Log.d("calc_indian", "tryIndian");
        // Converts x, y and zone of the Indian grid back to degrees. The zone must be one of the
        // nine names showIndianCoordinates uses; an empty or unknown zone shows a dialog and
        // nothing is converted.
        indianZoneEditText = ((EditText) findViewById(R.id.IndianzoneeditText));
        if (indianZoneEditText.getText().toString().isEmpty()) {
            AlertDialog.Builder infoDialog = new AlertDialog.Builder(SearchActivity.this);
            infoDialog.setMessage("Please type valid zone (eg. IIA) if you want to convert Indian Kalianpur 1975 to other formats");
            infoDialog.setCancelable(true);
            infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            infoDialog.create().show();
        } else {
            String zone = indianZoneEditText.getText().toString();
            String y = indianYEditText.getText().toString();
            String x = indianXEditText.getText().toString();
            String z = "";
            Log.d("calc_indian", "zone " + zone);
            if (zone.equals("IIA")) {
                // Same proj4 string as the matching zone in showIndianCoordinates, with source and
                // target swapped and x before y.
                z = "\"+proj=lcc +lat_1=26 +lat_0=26 +lon_0=74 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs\",\"EPSG:4326\"," + x + "," + y;
            } else if (zone.equals("IIB")) {
                z = "\"+proj=lcc +lat_1=26 +lat_0=26 +lon_0=90 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs\",\"EPSG:4326\"," + x + "," + y;
            } else if (zone.equals("IIIA")) {
                z = "\"+proj=lcc +lat_1=19 +lat_0=19 +lon_0=80 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs\",\"EPSG:4326\"," + x + "," + y;
            } else if (zone.equals("IIIB")) {
                z = "\"+proj=lcc +lat_1=19 +lat_0=19 +lon_0=100 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs\",\"EPSG:4326\"," + x + "," + y;
            } else if (zone.equals("IVA")) {
                z = "\"+proj=lcc +lat_1=12 +lat_0=12 +lon_0=80 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs\",\"EPSG:4326\"," + x + "," + y;
            } else if (zone.equals("IVB")) {
                z = "\"+proj=lcc +lat_1=12 +lat_0=12 +lon_0=104 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs\",\"EPSG:4326\"," + x + "," + y;
            } else if (zone.equals("IA")) {
                z = "\"+proj=lcc +lat_1=32.5 +lat_0=32.5 +lon_0=68 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs\",\"EPSG:4326\"," + x + "," + y;
            } else if (zone.equals("IB")) {
                z = "\"+proj=lcc +lat_1=32.5 +lat_0=32.5 +lon_0=90 +k_0=0.99878641 +x_0=2743195.5 +y_0=914398.5 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs\",\"EPSG:4326\"," + x + "," + y;
            } else if (zone.equals("0")) {
                z = "\"+proj=lcc +lat_1=39.5 +lat_0=39.5 +lon_0=68 +k_0=0.99846154 +x_0=2153866.4 +y_0=2368292.9 +a=6377299.151 +b=6356098.145120132 +towgs84=295,736,257,0,0,0,0 +units=m +no_defs\",\"EPSG:4326\"," + x + "," + y;
            } else {
                AlertDialog.Builder infoDialog = new AlertDialog.Builder(SearchActivity.this);
                infoDialog.setMessage("Invalid Zone");
                infoDialog.setCancelable(true);
                infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                infoDialog.create().show();
                return;
            }
            Log.d("calc_indian", z);

            System.out.println("Java3");
            webView.evaluateJavascript("(function() { return runproj43(" + z + "); })();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.d("calc_indian", "tryIndian " + value);
                    String unquoted = value.substring(1, value.length() - 1);
                    Log.d("calc_indian", "tryIndian " + unquoted);
                    Log.d("calc_indian", "tryIndian " + unquoted);


                    // The first value is longitude, so setLocation and openMap receive the
                    // variables swapped, as in searchEpsg. Map mode 26.
                    String[] latlon = unquoted.split(",");
                    Double lat = 0.0;
                    Double lon = 0.0;
                    if (latlon.length == 2) {
                        lat = Double.parseDouble(latlon[0]);
                        lon = Double.parseDouble(latlon[1]);
                        if (directOpen == true) {
                            setLocation(lon, lat);
                        } else {
                            openMap(lon, lat, 0, 26, 0);
                        }
                    }
                }
            });
        }
    }

    public void searchMgrs(Boolean directOpen) {
        Log.d("tryMGRSsearch", "tryMGRSsearch");
        final Boolean[] error = {false};

        // Northing and easting are both passed to area15 as 300.0 with the current mgrsPrecision;
        // the MGRS text is inserted in single quotes.
        Double northing = 300.0;
        Double easting = 300.0;
        Log.d("tryMGRSsearch input", "(function() { return area15('" + mgrsEditText.getText() + "'," + northing + "," + easting + "," + mgrsPrecision + "); })();");
        webView.evaluateJavascript("(function() { return area15('" + mgrsEditText.getText() + "'," + northing + "," + easting + "," + mgrsPrecision + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("testjava", value);
                String unquoted = value.substring(1, value.length() - 1);
                Log.d("testjava", unquoted);
                unquoted.equals("invalid");

                Log.d("MGRS onReceiveValue", unquoted);

                String[] latlon = unquoted.split(",");
                Double lat = 0.0;
                Double lon = 0.0;
                // Latitude and longitude are items 4 and 5 of the answer; fewer than six items or
                // an empty item 4 means no result.
                if (latlon.length > 5 && latlon[4].length() > 0) {
                    lat = Double.parseDouble(latlon[4]);
                    lon = Double.parseDouble(latlon[5]);
                    // precision follows the number of digit pairs after zone and square
                    int temp = (mgrsEditText.getText().length() - 3) / 2;
                    if (temp < 1) {
                        temp = 1;
                    }
                    mgrsPrecision = temp;

                    error[0] = false;
                    if (!(lat <= 90 && lat >= -90)) {
                        error[0] = true;
                    } else if (!(lon <= 180 && lon >= -180)) {
                        error[0] = true;
                    }
                    if (error[0] == false)
                        if (directOpen == true) {
                            setLocation(lat, lon);
                        } else {
                            openMap(lat, lon, mgrsPrecision, 6, 0);
                        }

                }
            }
        });
    }

    public void searchMapcode(Boolean directOpen) {

        Log.d("tryMapcode", "tryMapcode");

        // decodemapmode gets the code and the territory as quoted strings; the territory may be
        // empty.
        webView.evaluateJavascript("(function() { return decodemapmode('" + mapcodeEditText.getText() + "','" + mapcodeTerritoryEditText.getText() + "'); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("testjava", value);
                String unquoted = value.substring(1, value.length() - 1);
                Log.d("testjava", unquoted);
                List<String> list = new ArrayList<String>(Arrays.asList(unquoted.split(",")));

                // Two numeric items give latitude and longitude; non-numeric answers are ignored.
                // Map mode 22.
                if (list.size() > 1) {
                    try {
                        Double lat = Double.parseDouble(list.get(0));
                        Double lon = Double.parseDouble(list.get(1));
                        if (directOpen == true) {
                            setLocation(lat, lon);
                        } else {
                            openMap(lat, lon, 0, 22, 0);
                        }
                    } catch (NumberFormatException ex) {
                        // ignore if location isn't a double
                    }
                }
            }
        });
    }

    public void searchNac(Boolean directOpen) {


        // Decodes two NAC strings of up to five base-30 symbols each back to a point one
        // fifth-place unit east and north of the position their digits give.
        String xCode = nacXEditText.getText().toString().trim().toUpperCase();
        String yCode = nacYEditText.getText().toString().trim().toUpperCase();
        // Only the 30 symbols are allowed, checked after upper-casing; empty input passes and
        // decodes as all zeros.
        if (!(xCode + yCode).matches("[0-9BCDFGHJKLMNPQRSTVWXZ]*")) {
            showError("Error");
            return;
        }

        List<String> xChars = new ArrayList<String>();
        for (int i = 0; i < xCode.length(); i++) {
            xChars.add(xCode.substring(i, i + 1));
        }
        List<String> yChars = new ArrayList<String>();
        for (int i = 0; i < yCode.length(); i++) {
            yChars.add(yCode.substring(i, i + 1));
        }

        String x1 = "", x2 = "", x3 = "", x4 = "", x5 = "", y1 = "", y2 = "", y3 = "", y4 = "", y5 = "";
        // Missing positions are filled with "0", so "H" gives the same point as "H0000".
        if (xChars.size() > 0) {
            x1 = xChars.get(0);
        } else {
            x1 = "0";
        }
        if (xChars.size() > 1) {
            x2 = xChars.get(1);
        } else {
            x2 = "0";
        }
        if (xChars.size() > 2) {
            x3 = xChars.get(2);
        } else {
            x3 = "0";
        }
        if (xChars.size() > 3) {
            x4 = xChars.get(3);
        } else {
            x4 = "0";
        }
        if (xChars.size() > 4) {
            x5 = xChars.get(4);
        } else {
            x5 = "0";
        }

        if (yChars.size() > 0) {
            y1 = yChars.get(0);
        } else {
            y1 = "0";
        }
        if (yChars.size() > 1) {
            y2 = yChars.get(1);
        } else {
            y2 = "0";
        }
        if (yChars.size() > 2) {
            y3 = yChars.get(2);
        } else {
            y3 = "0";
        }
        if (yChars.size() > 3) {
            y4 = yChars.get(3);
        } else {
            y4 = "0";
        }
        if (yChars.size() > 4) {
            y5 = yChars.get(4);
        } else {
            y5 = "0";
        }
        double xd1 = "0123456789BCDFGHJKLMNPQRSTVWXZ".indexOf(x1);
        double xd2 = "0123456789BCDFGHJKLMNPQRSTVWXZ".indexOf(x2);
        int xxd3 = "0123456789BCDFGHJKLMNPQRSTVWXZ".indexOf(x3);
        int xxd4 = "0123456789BCDFGHJKLMNPQRSTVWXZ".indexOf(x4);
        double xd3 = xxd3;
        int xxd5 = "0123456789BCDFGHJKLMNPQRSTVWXZ".indexOf(x5);
        double xd4 = xxd4;


        double yd1 = "0123456789BCDFGHJKLMNPQRSTVWXZ".indexOf(y1);
        double yd2 = "0123456789BCDFGHJKLMNPQRSTVWXZ".indexOf(y2);

        double yd3 = "0123456789BCDFGHJKLMNPQRSTVWXZ".indexOf(y3);
        double yd4 = "0123456789BCDFGHJKLMNPQRSTVWXZ".indexOf(y4);
        double yd5 = "0123456789BCDFGHJKLMNPQRSTVWXZ".indexOf(y5);


        int xsize = xChars.size();
        int ysize = yChars.size();
        double xd5 = xxd5;
        Log.d("NACS x", "" + xd1 + "," + xd2 + "," + xd3 + "," + xd4 + "," + xd5);
        Log.d("NACS y", "" + yd1 + "," + yd2 + "," + yd3 + "," + yd4 + "," + yd5);

        // successive powers of 30 for the base-30 digits
        BigDecimal d_30 = new BigDecimal("30");
        BigDecimal d_900 = new BigDecimal("900");
        BigDecimal d_27000 = new BigDecimal("27000");
        BigDecimal d_810000 = new BigDecimal("810000");
        BigDecimal d_24300000 = new BigDecimal("24300000");

        // One unit is added in the fifth place, a shift of 360/24,300,000 ≈ 0.0000148° in
        // longitude and 180/24,300,000 ≈ 0.0000074° in latitude.
        yd5 = yd5 + 1;
        xd5 = xd5 + 1;


        // Each quotient is the digit's share of the full range, computed to 30 decimal places with
        // HALF_DOWN rounding.
        BigDecimal x11 = new BigDecimal(xd1).divide(d_30, 30, RoundingMode.HALF_DOWN);
        BigDecimal x22 = new BigDecimal(xd2).divide(d_900, 30, RoundingMode.HALF_DOWN);
        BigDecimal x33 = new BigDecimal(xd3).divide(d_27000, 30, RoundingMode.HALF_DOWN);
        BigDecimal x44 = new BigDecimal(xd4).divide(d_810000, 30, RoundingMode.HALF_DOWN);
        BigDecimal x55 = new BigDecimal(xd5).divide(d_24300000, 30, RoundingMode.HALF_DOWN);

        Log.d("NACS x11t", "" + x11);
        Log.d("NACS x22t", "" + x22);
        Log.d("NACS x33t", "" + x33);
        Log.d("NACS x44t", "" + x44);
        Log.d("NACS x55t", "" + x55);

        BigDecimal y11 = new BigDecimal(yd1).divide(d_30, 30, RoundingMode.HALF_DOWN);
        BigDecimal y22 = new BigDecimal(yd2).divide(d_900, 30, RoundingMode.HALF_DOWN);
        BigDecimal y33 = new BigDecimal(yd3).divide(d_27000, 30, RoundingMode.HALF_DOWN);
        BigDecimal y44 = new BigDecimal(yd4).divide(d_810000, 30, RoundingMode.HALF_DOWN);
        BigDecimal y55 = new BigDecimal(yd5).divide(d_24300000, 30, RoundingMode.HALF_DOWN);

        Log.d("NACS y11t", "" + y11);
        Log.d("NACS y22t", "" + y22);
        Log.d("NACS y33t", "" + y33);
        Log.d("NACS y44t", "" + y44);
        Log.d("NACS y55t", "" + y55);


        x11 = x11.add(x22);
        x11 = x11.add(x33);
        x11 = x11.add(x44);
        x11 = x11.add(x55);
        y11 = y11.add(y22);
        y11 = y11.add(y33);
        y11 = y11.add(y44);
        y11 = y11.add(y55);


        BigDecimal zz180 = new BigDecimal("180.0");
        BigDecimal zz360 = new BigDecimal("360.0");
        BigDecimal zzn90 = new BigDecimal("-90.0");
        BigDecimal zzn180 = new BigDecimal("-180.0");

        // The summed fraction times 360 minus 180 gives longitude, times 180 minus 90 latitude.
        // For "H0000" the fraction is 0.5 plus the offset, giving about 0.0000148° longitude.
        x11 = x11.multiply(zz360);
        y11 = y11.multiply(zz180);
        x11 = x11.add(zzn180);
        y11 = y11.add(zzn90);
        double longc = Double.parseDouble(x11.toString());
        double latc = Double.parseDouble(y11.toString());

        Log.d("NACS latcenter", "" + latc);
        Log.d("NACS loncenter", "" + longc);

        // Combines the two lengths, e.g. 5 and 5 give 55, passed as the step for openMap with mode
        // 16.
        int zoom = xsize * 10 + ysize;

        if (directOpen == true) {
            setLocation(latc, longc);
        } else {
            openMap(latc, longc, zoom, 16, 0);
        }


    }

    public void searchOlc(Boolean directOpen) {
        // Decodes an Open Location Code and uses the centre of its area.
        try {
            String a1 = OLCeditText.getText().toString();
            OpenLocationCode olc1 = new OpenLocationCode(a1);
            OpenLocationCode.CodeArea area = olc1.decode();
            Log.d("LogName OLC", olc1.toString());
            double lat = area.getCenterLatitude();
            double lon = area.getCenterLongitude();
            if (lat >= 90.0 || lat <= -90.0) {
                showError("Error");
            }
            if (lon >= 180.0 || lon <= -180.0) {
                showError("Error");
            }
            // Length of the typed code, capped at 10, e.g. an 11-character "XXXXXXXX+XX" gives 10;
            // it becomes the step for openMap. Map mode 23.
            int tempxLength = OLCeditText.getText().length();
            if (tempxLength > 10) tempxLength = 10;
            olcLength = tempxLength;

            if (directOpen == true) {
                setLocation(lat, lon);
            } else {
                openMap(lat, lon, olcLength, 23, 0);
            }
        } catch (Exception e) {

            // Any parse or decode exception shows its message as a toast.
            String errorText = e.getMessage();
            showError(errorText);
        }
    }

    public void searchQth(Boolean directOpen) {

        final Boolean[] error = {false};
        // fromQthz gets the locator in quotes and answers with a quoted "lat,lon".
        webView.evaluateJavascript("(function() { return fromQthz('" + qthEditText.getText() + "'); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("testjava", value);
                String unquoted = value.substring(1, value.length() - 1);
                Log.d("testjava", unquoted);
                List<String> list = new ArrayList<String>(Arrays.asList(unquoted.split(",")));

                if (list.size() > 1) {
                    Double lat = Double.parseDouble(list.get(0));
                    Double lon = Double.parseDouble(list.get(1));

                    // The decoded length is stored so showQth later cuts its output to the same
                    // length. Map mode 10.
                    qthLength = qthEditText.getText().length();
                    error[0] = false;
                    if (!(lat <= 90 && lat >= -90)) {
                        error[0] = true;
                    } else if (!(lon <= 180 && lon >= -180)) {
                        error[0] = true;
                    }
                    if (error[0] == false)
                        if (directOpen == true) {
                            setLocation(lat, lon);
                        } else {
                            openMap(lat, lon, qthLength, 10, 0);
                        }

                }
            }
        });

    }

    public void searchUtm(Boolean directOpen) {

        Log.d("tryUTMsearch", "tryUTMsearch");
        // area50 gets the zone letter in quotes and then northing, easting and zone number as bare
        // numbers, with northing before easting.
        webView.evaluateJavascript("(function() { return area50('" + UTMzoneLetterEditText.getText() + "'," + UTMnorthingEditText.getText() + "," + UTMeastingEditText.getText() + "," + UTMzoneNumberEditText.getText() + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("UTM", value);
                String unquoted = value.substring(1, value.length() - 1);
                Log.d("UTM", unquoted);

                Log.d("UTM onReceiveValue", unquoted);

                String[] latlon = unquoted.split(",");
                Double lat = 0.0;
                Double lon = 0.0;
                // Exactly two items give latitude and longitude. Map mode 7.
                if (latlon.length == 2) {
                    lat = Double.parseDouble(latlon[0]);
                    lon = Double.parseDouble(latlon[1]);
                    if (directOpen == true) {
                        setLocation(lat, lon);
                    } else {
                        openMap(lat, lon, 0, 7, 0);
                    }
                }
            }
        });

    }

    /**
     * Handles the answers of the name search and the photo picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult", String.valueOf(requestCode));
        super.onActivityResult(requestCode, resultCode, data);
        // The name search returns "lat" and "lon" strings; setLocation runs 250 ms later on the
        // main looper.
        if (requestCode == RESULT_FROMSEARCH && resultCode == RESULT_OK) {
            final String lat2 = data.getStringExtra("lat");
            final String lon2 = data.getStringExtra("lon");
            LatLng location = new LatLng(Double.parseDouble(lat2), Double.parseDouble(lon2));
            Log.d("SDA", lat2 + "," + lon2);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLocation(Double.parseDouble(lat2), Double.parseDouble(lon2));
                    Log.d("SDA", "loaded2");

                }
            }, 250);
            Log.d("SDA", "loaded");
        }
        // The photo branch runs only on API 24 (N) and later; on older versions picking a photo
        // does nothing.
        if (requestCode == RESULT_SELECTPHOTO) {
            if (data != null) {
                Uri selectedImage = data.getData();
                Log.d("onActivityResult img", selectedImage.toString());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream(selectedImage);
                        ExifInterface exifInterface = ExifUtils.openExif(in);
                        // The raw latitude and longitude tags decide which dialog appears;
                        // readExifGps turns the tags into signed degrees for the buttons.
                        String latOut = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                        String lonOut = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                        Log.d("onActivityResult img", "lat: " + latOut + " lon: " + lonOut);
                        readExifGps(exifInterface);
                        Log.d("onActivityResult img", "lat: " + photoLatitude + " lon: " + photoLongitude);
                        if (latOut != null && lonOut != null) {
                            // The dialog offers convert (setLocation), view on map (openMap with
                            // mode 0) or cancel, all using the photo values.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(getResources().getString(R.string.cordfound));
                            builder.setMessage(getResources().getString(R.string.latzz) + " " + photoLatitude + "\n" + getResources().getString(R.string.longitude) + ": " + photoLongitude);
                            builder.setCancelable(true);
                            builder.setPositiveButton(getResources().getString(R.string.convert), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    setLocation(photoLatitude, photoLongitude);
                                }
                            });
                            builder.setNeutralButton(getResources().getString(R.string.viewonmap), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    openMap(photoLatitude, photoLongitude, 0, 0, 0);
                                }
                            });
                            builder.setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(getResources().getString(R.string.cordnotfound));
                            builder.setCancelable(true);
                            builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (IOException e) {
                        showError(getResources().getString(R.string.cordnotfound));
                    } finally {
                        // The stream is closed whether or not reading failed; an IOException shows
                        // the not-found message instead of the dialogs.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            } else {
                Log.d("onActivityResult img", "null");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("F", "F");
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.d("F", "F");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Web Mercator decodes through area70 and world Mercator through area60, with x quoted and y
     * raw. They differ in which fields they read and the mode passed to openMap.
     */
    public void searchWebMercator(Boolean directOpen) {
        Log.d("tryWebM", "tryUTMsearch");

        Log.d("tryWebM", "WebMxeditText.getText() " + webMxEditText.getText());

        Log.d("tryWebM", "WebMyeditText.getText() " + webMyEditText.getText());
        // area70 gets x in quotes and y as a bare number and answers with a quoted "lat,lon";
        // exactly two items give the point. Map mode 12.
        webView.evaluateJavascript("(function() { return area70('" + webMxEditText.getText() + "'," + webMyEditText.getText() + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("tryWebM", value);
                String unquoted = value.substring(1, value.length() - 1);
                Log.d("tryWebM", unquoted);


                Log.d("tryWebM onReceiveValue", unquoted);

                String[] latlon = unquoted.split(",");
                Double lat = 0.0;
                Double lon = 0.0;
                if (latlon.length == 2) {
                    lat = Double.parseDouble(latlon[0]);
                    lon = Double.parseDouble(latlon[1]);
                    if (directOpen == true) {
                        setLocation(lat, lon);
                    } else {
                        openMap(lat, lon, 0, 12, 0);
                    }
                }
            }
        });
    }

    public void searchWorldMercator(Boolean directOpen) {

        Log.d("tryUTMsearch", "tryUTMsearch");
        // Same call shape and answer handling as searchWebMercator, through area60 and with map
        // mode 11.
        webView.evaluateJavascript("(function() { return area60('" + worldMxEditText.getText() + "'," + worldMyEditText.getText() + "); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("UTM", value);
                String unquoted = value.substring(1, value.length() - 1);
                Log.d("UTM", unquoted);

                Log.d("UTM onReceiveValue", unquoted);

                String[] latlon = unquoted.split(",");
                Double lat = 0.0;
                Double lon = 0.0;
                if (latlon.length == 2) {
                    lat = Double.parseDouble(latlon[0]);
                    lon = Double.parseDouble(latlon[1]);
                    if (directOpen == true) {
                        setLocation(lat, lon);
                    } else {
                        openMap(lat, lon, 0, 11, 0);
                    }
                }
            }
        });
    }

    public void searchH3(Boolean directOpen) {


        // Reads the cell's resolution and its centre with two separate script calls.
        Log.d("tryh3", "tryh3");
        final Boolean[] error = {false};
        Log.d("tryh3 input", "(function() { return h3.getResolution('" + h3EditText.getText() + "'); })();");
        webView.evaluateJavascript("(function() { return h3.getResolution('" + h3EditText.getText() + "'); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("testh3", value);


                Log.d("h3 onReceiveValue", value);
                // The resolution arrives unquoted, e.g. "9", and is stored in h3Resolution and
                // written to the resolution field.
                if (value.length() > 0) {
                    h3Resolution = Integer.parseInt(value);
                    h3ResolutionEditText.setText(String.format("%d", h3Resolution));
                }

            }
        });
        Log.d("tryh3 input", "(function() { return h3.cellToLatLng('" + h3EditText.getText() + "'); })();");
        // cellToLatLng's array arrives as JSON, e.g. "[51.5,-0.12]"; dropping the first and last
        // character and any bracket leaves "51.5,-0.12".
        webView.evaluateJavascript("(function() { return h3.cellToLatLng('" + h3EditText.getText() + "'); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("testh3", value);
                String unquoted = value.substring(1, value.length() - 1);
                Log.d("testh3", unquoted);
                unquoted = unquoted.replace("[", "");
                unquoted = unquoted.replace("]", "");

                Log.d("h3 onReceiveValue", unquoted);

                String[] latlon = unquoted.split(",");
                Double lat = 0.0;
                Double lon = 0.0;
                if (latlon.length > 1) {
                    lat = Double.parseDouble(latlon[0]);
                    lon = Double.parseDouble(latlon[1]);
                    error[0] = false;
                    if (!(lat <= 90 && lat >= -90)) {
                        error[0] = true;
                    } else if (!(lon <= 180 && lon >= -180)) {
                        error[0] = true;
                    }
                    if (error[0] == false)
                        if (directOpen == true) {
                            setLocation(lat, lon);
                        } else {
                            // h3Resolution becomes the step for openMap. Map mode 161.
                            openMap(lat, lon, h3Resolution, 161, 0);
                        }

                }
            }
        });

    }

    // Toolbar up navigation behaves like the back button.
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        Log.d("F2", "F2");
        return true;
    }

    public void searchWords(Boolean directOpen) {
        // Blocking what3words lookup on the UI thread, after removing the "///" prefix.
        String words = w3wEditText.getText().toString();
        words = words.replaceAll("///", "");
        What3WordsV3 w3w = new What3WordsV3("YOUR_W3W_API_KEY");
        ConvertToCoordinates convertToCoordinates = w3w.convertToCoordinates(words).execute();
        System.out.println("Coordinates: " + convertToCoordinates);
        if (convertToCoordinates.isSuccessful()) {
            System.out.println("Coordinates: " + convertToCoordinates);
            double lat = convertToCoordinates.getCoordinates().getLat();
            double lng = convertToCoordinates.getCoordinates().getLng();
            if (directOpen == true) {
                setLocation(lat, lng);
            } else {
                openMap(lat, lng, 0, 19, 0);
            }
        } else {
            APIResponse.What3WordsError error = convertToCoordinates.getError();
            if (error == APIResponse.What3WordsError.BAD_WORDS) {
                System.out.println("BadWords: " + error.getMessage());
            } else if (error == APIResponse.What3WordsError.INTERNAL_SERVER_ERROR) {
                System.out.println("InternalServerError: " + error.getMessage());
            } else if (error == APIResponse.What3WordsError.NETWORK_ERROR) {
                System.out.println("NetworkError: " + error.getMessage());
            } else {
                System.out.println(error + ": " + error.getMessage());
            }
            // Each failure shows the API's message as a long toast after logging.
            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    public void logSuggestionCount() {
        Log.d("W3W", "fruitArrayList: " + suggestions.size());
    }

    /**
     * Result code for setResult; a caller has to compare against 2, not RESULT_OK.
     */
    private static final int RESULT_SHOW_ON_MAP = 2;

    // Close the activity and return the location data to the caller
    public void openMap(Double lat, Double lon, int step, int mode, int requestedZoom) {
        Log.d("SDA", "viewOnMap");
        // Every call in this class passes 0, so zoom is 18 in each of them.
        int zoom = requestedZoom;


        if (zoom == 0) {
            zoom = 18;
        }
        final Intent data = new Intent();
        data.putExtra("lat", "" + lat);
        data.putExtra("lon", "" + lon);
        // step is the precision or length of the decoded input, or 0 where
        // the format has none.
        data.putExtra("step", step);
        data.putExtra("zoom", zoom);
        // Only one of "epsgmode", "proj4" and "mode" is set, chosen by the mode value.
        if (mode == -1)
            data.putExtra("epsgmode", epsgMode);
        else if (mode == -2) {
            Log.d("matchz mode", "-2");
            Log.d("matchz mode", epsgProj4EditText.getText().toString());
            data.putExtra("proj4", epsgProj4EditText.getText().toString());
        } else
            data.putExtra("mode", mode);
        // The result is set before finish, so the caller receives it when this activity closes.
        setResult(RESULT_SHOW_ON_MAP, data);
        finish();
    }

    public String readAssetText(String s) {
        // Reads a whole asset as text with the platform default charset, sizing the buffer from
        // available() and filling it with a single read; an IOException gives "".
        try {
            InputStream in = getAssets().open(s);
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            return new String(buffer);
        } catch (IOException e) {
            // Handle exceptions here
        }
        return "";


    }

    /**
     * Projection name set by searchEpsg right before openMap sends it.
     */
    String epsgMode = "";

    /**
     * Methods for the WebView page, reachable from its scripts as "app".
     */
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Does nothing with its arguments.
         */
        @JavascriptInterface
        public void makeToast(String a, boolean longDuration) {
        }

        /** Mapcodes of the point as "TERRITORY CODE" or "CODE (International)", comma-separated. */
        @JavascriptInterface
        public String encodeMapcode(double lat, double lon) {
            List<String> codes = new ArrayList<String>();
            // MapcodeCodec.encode gives every mapcode for the point; Territory.AAA marks the
            // international ones. A point with no mapcodes yields "".
            for (Mapcode mapcode : MapcodeCodec.encode(lat, lon)) {
                if (mapcode.getTerritory() == Territory.AAA) {
                    codes.add(mapcode.getCode() + " (International)");
                } else {
                    codes.add(mapcode.getCodeWithTerritory());
                }
            }
            return TextUtils.join(",", codes);
        }

        /** "lat,lon" of a mapcode (territory may be empty), or null if it does not decode. */
        @JavascriptInterface
        public String decodeMapcode(String code, String territory) {
            try {
                // An empty territory decodes the code alone; otherwise the territory name is
                // parsed first. Any exception, such as an unknown territory or an invalid code,
                // returns null.
                com.mapcode.Point point = territory.trim().isEmpty()
                        ? MapcodeCodec.decode(code.trim())
                        : MapcodeCodec.decode(code.trim(), Territory.fromString(territory.trim()));
                return point.getLatDeg() + "," + point.getLonDeg();
            } catch (Exception e) {
                return null;
            }
        }


    }

    /**
     * Text logged by showMgrs.
     */
    String errorText = "Error";
}
