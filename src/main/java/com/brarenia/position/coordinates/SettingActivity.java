/*
 * Settings screen that loads stored preferences into its switches and spinners and writes each
 * user change straight back to the app's default SharedPreferences, one key per setting. onCreate
 * sets the layout, wires the mode spinner, the switches and the language spinner, then reads
 * stored values and sets each widget to match. Other buttons open mail, web pages and the purchase
 * screen; the support button first asks RevenueCat for the customer's entitlements and picks the
 * subscriber or the general mail from the answer, and reset clears every stored preference after a
 * confirmation dialog.
 */
package com.brarenia.position.coordinates;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.coordinates.R;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends AppCompatActivity {
    private Switch crosshairSwitch;
    private Switch ftModeSwitch;
    private Switch zuluSwitch;
    private Switch geoSwitch;
    private Switch linkAttachSwitch;
    private Switch autozoomSwitch;

    private Spinner defaultModeSpinner;
    private Spinner languageSpinner;
    private Button websiteButton;
    private Button premiumButton;
    private ImageButton backButton;
    private Button inAppPurchaseButton;
    private Button currentLocationNoticeButton;

    /**
     * Finds each switch and attaches a listener that stores its new checked state under that
     * switch's preference key. Must run after setContentView, because the switches are looked up
     * in the inflated layout.
     */
    public void initSwitchListeners(){
        crosshairSwitch = (Switch) findViewById(R.id.CrosshairSwitch);
        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // in onCreate that restore saved values do not write them back; only a user tap saves.
        crosshairSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Switch sw = (Switch) v;
                sw.isChecked();
                Boolean switchvalue = sw.isChecked();
                saveCrosshair(switchvalue);
            }
        });
        autozoomSwitch = (Switch) findViewById(R.id.AutozoomdrawSwitch);
        autozoomSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Switch sw = (Switch) v;
                sw.isChecked();
                Boolean switchvalue = sw.isChecked();
                saveAutozoom(switchvalue);
            }
        });
        linkAttachSwitch = (Switch) findViewById(R.id.linkattachSwitch);
        linkAttachSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Switch sw = (Switch) v;
                sw.isChecked();
                Boolean switchvalue = sw.isChecked();
                saveShareUrl(switchvalue);
            }
        });
        geoSwitch = (Switch) findViewById(R.id.geoSwitch);
        geoSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Switch sw = (Switch) v;
                sw.isChecked();
                Boolean switchvalue = sw.isChecked();

                saveGeo(switchvalue);
            }
        });
        ftModeSwitch = (Switch)findViewById(R.id.ftmode);
        ftModeSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Switch sw = (Switch) v;
                sw.isChecked();
                Boolean switchvalue = sw.isChecked();

                saveFtMode(switchvalue);
            }
        });
        zuluSwitch = (Switch)findViewById(R.id.zulu);
        zuluSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Switch sw = (Switch) v;
                sw.isChecked();
                Boolean switchvalue = sw.isChecked();

                saveZulu(switchvalue);
            }
        });
    }

    /**
     * Opens a mail composer for subscribers. The subject carries the premium tag built by the
     * support button (a one-letter plan code, a colon and the end of the user id), then the
     * device's display language, the Android release and the platform name from util.PlatformInfo;
     * the body is the standard text from resources.
     */
    public void sendPremiumEmail(String premiumType){
        String platformType = util.PlatformInfo.getName();
        String androidVersion = Build.VERSION.RELEASE;
        String language = Locale.getDefault().getDisplayLanguage();

        Intent i = new Intent(Intent.ACTION_SEND);
        // message/rfc822 asks for apps that handle mail messages rather than any sharing target.
        i.setType("message/rfc822");
        i.putExtra(i.EXTRA_EMAIL  , new String[]{"contact@vendor.example"});
        i.putExtra(i.EXTRA_SUBJECT, "[Plus:"+premiumType+"][Coordinates 4.9.6] - Language: "+language+ " - Android Version: "+androidVersion + " - Platform: "+ platformType);
        i.putExtra(i.EXTRA_TEXT   , getResources().getString(R.string.mailcontent));
        // If no installed app accepts the intent, nothing happens and no error is shown.
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivity(i);
        }
    }

    /**
     * Same mail as sendPremiumEmail but with a fixed Android tag instead of the plan code, and a
     * different recipient; used when the user has no active premium entitlement.
     */
    public void sendAndroidEmail(){
        String platformType = util.PlatformInfo.getName();
        String androidVersion = Build.VERSION.RELEASE;
        String language = Locale.getDefault().getDisplayLanguage();

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(i.EXTRA_EMAIL  , new String[]{"apps@author.example"});
        i.putExtra(i.EXTRA_SUBJECT, "[Android][Coordinates 4.9.6] - Language: "+language+ " - Android Version: "+androidVersion + " - Platform: "+ platformType);
        i.putExtra(i.EXTRA_TEXT   , getResources().getString(R.string.mailcontent));
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivity(i);
        }
    }

    /**
     * Each save method below writes one value to the default SharedPreferences under a fixed key,
     * and any reader must use the same spelling. The key does not always match the method name:
     * saveGeo uses "is2015v2" and saveShareUrl uses "urlgooglemap".
     */
    public void saveAutozoom(Boolean value){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editcore = settings.edit();
        editcore.putBoolean("Autozoom",value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the value can be read straight away but a failed disk write is not reported.
        editcore.apply();
        String text = "setAutozoom";
        Log.d(text,text);
    }

    public void saveCrosshair(Boolean value){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editcore = settings.edit();
        editcore.putBoolean("Crosshair",value);
        editcore.apply();
        String text = "setCrosshair";
        Log.d(text,text);
    }

    /**
     * Stores the spinner's selected item id as a long; onCreate reads it back as a position, so
     * the two agree only while the spinner's item ids equal its positions.
     */
    public void saveDefaultMode(Long value){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editcore = settings.edit();
        editcore.putLong("DefaultMode",value);
        editcore.apply();
    }

    public void saveFtMode(Boolean value){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editcore = settings.edit();
        editcore.putBoolean("ftmode",value);
        editcore.apply();
        String text = "ftmode";
        Log.d(text,text);
    }

    public void saveGeo(Boolean value){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editcore = settings.edit();
        editcore.putBoolean("is2015v2",value);
        editcore.apply();
        String text = "is2015v2";
        Log.d(text,text);
    }

    public void saveZulu(Boolean value){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editcore = settings.edit();
        editcore.putBoolean("zulu",value);
        editcore.apply();
        String text = "zulu";
        Log.d(text,text);
    }

    public void saveShareUrl(Boolean value){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editcore = settings.edit();
        editcore.putBoolean("urlgooglemap",value);
        editcore.apply();
        String text = "setshareurl";
        Log.d(text,text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init methods below, because they look up views in it.
        setContentView(R.layout.activity_setting);
        // The mode spinner's listener is attached before the stored selection is restored further
        // down.
        initDefaultModeSpinner();
        initSwitchListeners();
        initLanguageSpinner();


        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0, the first entry, when nothing is stored; intValue() narrows the stored
        // long to a position.
        Long defaultMode = settings.getLong("DefaultMode", 0);
        defaultModeSpinner.setSelection(defaultMode.intValue());


        Boolean valueCrosshair = settings.getBoolean("Crosshair",false);
        Boolean valueAutozoom = settings.getBoolean("Autozoom",false);
        Boolean valueShareUrl = settings.getBoolean("urlgooglemap",false);
        // The geo flag defaults to on when no value is stored; every other flag defaults to off.
        Boolean valueGeo = settings.getBoolean("is2015v2",true);
        Boolean valueFtMode = settings.getBoolean("ftmode",false);
        Boolean valueZulu = settings.getBoolean("zulu",false);

        crosshairSwitch = (Switch) findViewById(R.id.CrosshairSwitch);
        autozoomSwitch = (Switch) findViewById(R.id.AutozoomdrawSwitch);
        linkAttachSwitch = (Switch) findViewById(R.id.linkattachSwitch);
        geoSwitch = (Switch) findViewById(R.id.geoSwitch);
        ftModeSwitch = (Switch) findViewById(R.id.ftmode);
        zuluSwitch = (Switch) findViewById(R.id.zulu);

        // Each switch is set to its stored flag; setChecked does not fire the click listeners, so
        // nothing is saved here.
        if(valueZulu) {zuluSwitch.setChecked(true);} else {zuluSwitch.setChecked(false);}
        if(valueFtMode) {ftModeSwitch.setChecked(true);} else {ftModeSwitch.setChecked(false);}
        if(valueGeo) {geoSwitch.setChecked(true);} else {geoSwitch.setChecked(false);}
        if(valueShareUrl) {linkAttachSwitch.setChecked(true);} else {linkAttachSwitch.setChecked(false);}
        if(valueCrosshair) {crosshairSwitch.setChecked(true);} else {crosshairSwitch.setChecked(false);}
        if(valueAutozoom) {autozoomSwitch.setChecked(true);} else {autozoomSwitch.setChecked(false);}

        backButton = (ImageButton)findViewById(R.id.backbutton);
        // The on-screen back button behaves like the system back action.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        premiumButton = (Button)findViewById(R.id.button5);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Customer info is fetched asynchronously, and the mail is only opened from inside
                // the callback once the answer arrives.
                Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
                    @Override
                    public void onReceived(CustomerInfo customerInfo) {
                        // Having no premium entitlement and having one that is inactive both lead
                        // to the general mail.
                        if(customerInfo.getEntitlements().get("premium") == null) {
                            sendAndroidEmail();
                        } else {
                            if (customerInfo.getEntitlements().get("premium").isActive()) {
                                // getActiveSubscriptions() is a set, and String.valueOf gives its
                                // bracketed list form, so the cases below match only when exactly
                                // one of those product ids is active; two or more active products,
                                // or any other id, fall through to "E".
                                String subId = String.valueOf(customerInfo.getActiveSubscriptions());
                                String idCode = "E";

                                Log.d("PurchaseTest ID",customerInfo.getOriginalAppUserId());
                                String sub = customerInfo.getOriginalAppUserId();
                                // keep only the last 12 characters of the user id
                                if(sub.length() > 12){

                                    // For example, a 20-character id keeps its characters 8 to 19;
                                    // ids of 12 characters or fewer are used whole.
                                    sub = sub.substring(sub.length() - 12);}


                                switch(subId)
                                {
                                    case "[com.brarenia.coordinates.monthlya]":
                                        idCode = "M";
                                        break;
                                    case "[com.brarenia.coordinates.sixmonthsa]":
                                        idCode = "B";
                                        break;
                                    case "[com.brarenia.coordinates.yearlya]":
                                        idCode = "A";
                                        break;
                                    default:
                                        idCode = "E";
                                }
                                // For a monthly plan the tag is "M:" followed by the shortened id,
                                // and it ends up in the mail subject.
                                sendPremiumEmail(idCode+":"+sub);
                            } else {
                                sendAndroidEmail();
                            }
                        }
                    }

                    @Override
                    public void onError(PurchasesError error) {

                    }
                });

            }
        });

        inAppPurchaseButton = (Button)findViewById(R.id.inappbutton);
        inAppPurchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                Intent intent = new Intent(SettingActivity.this, PurchaseActivity.class);

                // Opens the purchase screen with request code 1.
                startActivityForResult(intent, 1);
            }
        });

        TextView versionTextView = (TextView)findViewById(R.id.versionTextView);
        versionTextView.setText("4.9.6");

        websiteButton = (Button)findViewById(R.id.button4);
        websiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The website, terms, privacy and location-help buttons each open a fixed web page
                // through ACTION_VIEW, using whichever app handles the link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/coordinates/"));
                startActivity(intent);
            }
        });
        Button termsButton = (Button)findViewById(R.id.terms);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/terms-of-service"));
                startActivity(intent);
            }
        });

        Button privacyButton = (Button)findViewById(R.id.privacy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/privacy-policy"));
                startActivity(intent);
            }
        });

        resetButton = (Button)findViewById(R.id.reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both dialog buttons; the which argument tells them apart.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:

                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
                                // commit() writes synchronously, and clear() removes every key in
                                // the default preferences, not only those this screen sets. The
                                // widgets already on screen keep showing their old state until the
                                // screen is rebuilt.
                                sp.edit().clear().commit();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                // The dialog texts are fixed English strings, not string resources.
                builder.setMessage("Do you want to reset data?").setPositiveButton("Reset", dialogClickListener)
                        .setNegativeButton("Cancel", dialogClickListener).show();

            }
        });

        currentLocationNoticeButton = (Button)findViewById(R.id.currentlocationnotice);
        currentLocationNoticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page section about location problems.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://author.example/coordinates/#locationnotworking"));
                startActivity(intent);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("F", "F");
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Log.d("F", "F");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        Log.d("F2", "F2");
        return true;
    }



    /**
     * Saves the spinner's selected item id whenever a selection is reported; when nothing is
     * selected, the stored mode is left unchanged.
     */
    public void initDefaultModeSpinner(){

        defaultModeSpinner = (Spinner) findViewById(R.id.spinner1);
        defaultModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected ( AdapterView<?> arg0, View arg1, int position, long id ) {

                saveDefaultMode(defaultModeSpinner.getSelectedItemId());

            }
            public void onNothingSelected ( AdapterView<?> adapterView ) {
                return;

            } } );

    }

    /**
     * Shows the language names in alphabetical order and keeps the stored code under "defaultw3w"
     * in step with the selection. languageNames and languageCodes are parallel: the name at index
     * i belongs to the code at index i, so an entry added to one list needs its partner at the
     * same index in the other.
     */
    public void initLanguageSpinner(){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // "en" is used when no language has been stored.
        String defaultW3W = settings.getString("defaultw3w", "en");
        Log.d("W3W defaultw3w",defaultW3W);

        ArrayList<String> languageNames =  new ArrayList<String>(Arrays.asList("German","Hindi","Norwegian","Finnish","Russian","Portuguese","Bulgarian","Bengali","French","Hungarian","Bahasa Indonesia","Mongolian","Swedish","Korean","Swahili","Afrikaans","Marathi (Marāṭhī)","Bahasa Malayia","Greek","English","Italian","Tamil","Spanish","Chinese","Czech","Xhosa","Arabic","Telugu","Thai","Japanese","Zulu","Polish","Danish","Romanian","Dutch","Turkish"));

        ArrayList<String> languageCodes = new ArrayList<String>(Arrays.asList("de","hi","no","fi","ru","pt","bg","bn","fr","hu","id","mn","sv","ko","sw","af","mr","ms","el","en","it","ta","es","zh","cs","xh","ar","te","th","ja","zu","pl","da","ro","nl","tr"));

        List<String> sortedlist = new ArrayList<String>(languageNames);
        // Sorting uses the natural String order, so a spinner position differs from the index in
        // the parallel lists; both directions of the mapping go through the name.
        Collections.sort(sortedlist);
        Log.d("W3W spinnerArray", languageNames.toString());
        Log.d("W3W2 spinnerArray2", languageCodes.toString());
        Log.d("W3W sortedlang", sortedlist.toString());


        languageSpinner =  (Spinner) findViewById(R.id.spinner2);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sortedlist);
              languageSpinner.setAdapter(spinnerArrayAdapter);

        // Stays 0, the first sorted name "Afrikaans", when the stored code is not in the list.
        int selectedPosition = 0;

        // map the stored language code to its position in the sorted name list
        for(int i = 0; i < languageCodes.size(); i++) {
                String code = languageCodes.get(i);
                if(code.equals(defaultW3W))
                {
                    Log.d("W3W test",code);
                    Log.d("W3W i",i+"");
                    int originalpos = languageCodes.indexOf(code);
                    Log.d("W3W origina",originalpos+"");
                    String pickedstring = languageNames.get(originalpos);
                    Log.d("W3W pickedstring", pickedstring+"");
                    int sortedpos =  sortedlist.indexOf(pickedstring);
                    Log.d("W3W selzz", sortedpos+"");
                    selectedPosition = sortedpos;
                }
        }

        languageSpinner.setSelection(selectedPosition);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                // The shown name is mapped back to its code by scanning the unsorted name list,
                // because the spinner position indexes the sorted list.
                String selectedLanguage = languageSpinner.getSelectedItem().toString();

                // Stays "en" if the shown name matches no entry.
                String languageCode = "en";
                for(int i = 0; i < languageNames.size(); i++) {
                    String pickedstring = languageNames.get(i);
                    if(selectedLanguage.equals(pickedstring))
                    {
                        languageCode = languageCodes.get(i);
                    }
                }

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
                SharedPreferences.Editor editcore = settings.edit();
                editcore.putString("defaultw3w",languageCode);
                // Written with apply() on each reported selection, so the choice is kept as soon
                // as it is made.
                editcore.apply();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
    }


    /**
     * Assigned in onCreate, where the reset confirmation dialog is wired.
     */
    private Button resetButton;

}
