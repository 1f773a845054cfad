/*
 * Shows a subscription screen that offers three plan lengths, loads their prices through the
 * shared Purchases instance, and starts either a purchase or a restore. onCreate styles the fixed
 * labels, then asks for the customer's current subscriptions and, separately, for the current
 * offering. Both answers arrive in callbacks, which rewrite the description, the continue button
 * label and each plan button. The plan buttons set selectedMonths and call updateSelectedPlan,
 * which maps that value to a package from the stored offerings, so a selection only takes effect
 * once offerings have arrived. The continue button buys whichever package was last selected, and a
 * successful purchase or restore runs the status refresh again.
 */
package com.brarenia.position.coordinates;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.coordinates.R;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;

import org.jetbrains.annotations.NotNull;

import app.purchase.ActivityPurchaseBinding;

import java.util.List;

public class PurchaseActivity extends AppCompatActivity {
    /**
     * Packages of the current offering, filled in by the offerings callback and used there to
     * price each plan button.
     */
    private List<com.revenuecat.purchases.Package> availablePackages;
    /**
     * Plan length in months. Only 1, 6 or 12 make updateSelectedPlan pick a package, and onCreate
     * starts it at 12.
     */
    int selectedMonths;
    private ActivityPurchaseBinding binding;
    private Button continueButton, oneYearButton, sixMonthsButton, oneMonthButton;
    private ImageButton backButton;
    private ImageView oneMonthCheck, sixMonthsCheck, oneYearCheck;
    private TextView descriptionLongView;

    /**
     * Package handed to the purchase call. Only updateSelectedPlan sets it, so it stays null until
     * offerings have loaded and a known month count has been applied.
     */
    private com.revenuecat.purchases.Package selectedPackage;
    private String selectedProductId;
    /**
     * Offerings saved by the offerings callback. While this is null, updateSelectedPlan does
     * nothing.
     */
    private Offerings offerings;

    /**
     * Moves the check mark to the plan that matches selectedMonths and takes that plan's package
     * from the current offering. It does nothing while offerings is null, and a value other than
     * 1, 6 or 12 leaves both the marks and the package unchanged. getCurrent() is called without a
     * null check; the offerings callback stores offerings only when getCurrent() is non-null.
     */
    private void updateSelectedPlan() {
        Log.d("PurchaseTest", "selectedMonth");

        if (offerings != null) {

            if (selectedMonths == 1) {
                oneMonthCheck.setVisibility(View.VISIBLE);
                sixMonthsCheck.setVisibility(View.INVISIBLE);
                oneYearCheck.setVisibility(View.INVISIBLE);
                selectedProductId = "com.example.coordinates.monthlya";
                selectedPackage = offerings.getCurrent().getMonthly();
            }

            if (selectedMonths == 6) {
                oneMonthCheck.setVisibility(View.INVISIBLE);
                sixMonthsCheck.setVisibility(View.VISIBLE);
                oneYearCheck.setVisibility(View.INVISIBLE);
                selectedProductId = "com.example.coordinates.sixmonthsa";

                selectedPackage = offerings.getCurrent().getSixMonth();
            }

            if (selectedMonths == 12) {
                oneMonthCheck.setVisibility(View.INVISIBLE);
                sixMonthsCheck.setVisibility(View.INVISIBLE);
                oneYearCheck.setVisibility(View.VISIBLE);
                selectedProductId = "com.example.coordinates.yearlya";

                selectedPackage = offerings.getCurrent().getAnnual();
            }
        }
    }

    /**
     * Asks for the customer's info and rewrites the continue button label and the long description
     * from the active subscriptions. The result arrives in a callback, so the text changes some
     * time after this method returns. The views are looked up inside the callback rather than read
     * from fields.
     */
    public void refreshSubscriptionStatus() {
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onError(@NotNull PurchasesError purchasesError) {
                // onCreate calls this method before it assigns continueButton, so the field may
                // still be empty here; a fresh lookup avoids relying on it.
                continueButton = findViewById(R.id.buttoncontinue);
                continueButton.setText("Error");
            }

            @Override
            public void onReceived(@NotNull CustomerInfo customerInfo) {
                Log.d("PurchaseStatus", "refreshStatus " + customerInfo.getActiveSubscriptions());
                // Searches the text form of the set, such as "[a, b]", for a part of each plan id.
                // The checks run in the order monthly, six months, yearly, and the first match
                // wins.
                String newString = String.valueOf(customerInfo.getActiveSubscriptions());
                Log.d("PurchaseStatus", "refreshStatus " + newString);

                // Stays empty when no plan substring matches, which later selects the invitation
                // text instead of the subscribed text.
                String planName = "";
                continueButton = findViewById(R.id.buttoncontinue);

                if (newString.contains("monthly")) {
                    planName = getResources().getString(R.string.plan1month);
                    continueButton.setText(getResources().getString(R.string.changeplan));
                } else if (newString.contains("sixmonth")) {
                    planName = getResources().getString(R.string.plan6month);
                    continueButton.setText(getResources().getString(R.string.changeplan));
                } else if (newString.contains("yearly")) {
                    planName = getResources().getString(R.string.plan12month);
                    continueButton.setText(getResources().getString(R.string.changeplan));

                } else {
                    continueButton.setText(getResources().getString(R.string.premiumcontinue));

                }
                // A non-empty plan name means a known plan is active, so the subscribed message
                // with that plan's name is built.
                if (planName.length() > 0) {

                    TextView descriptionLongView = findViewById(R.id.textview_descriptionlong);
                    CharSequence str1 = new SpannableString(getResources().getString(R.string.premiumsubbed1));
                    CharSequence Plus = new SpannableString(planName);
                    CharSequence str2 = new SpannableString(getResources().getString(R.string.premiumsubbed2));
                    ((Spannable) str1).setSpan(
                            new ForegroundColorSpan(Color.WHITE), 0, str1.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // setText replaces the old content, and each append then adds a piece that
                    // keeps its own colour span. The result is white text, the plan name in green,
                    // then white text again.
                    descriptionLongView.setText(str1);
                    descriptionLongView.append(" ");

                    ((Spannable) Plus).setSpan(
                            new ForegroundColorSpan(Color.GREEN), 0, Plus.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    descriptionLongView.append(Plus);


                    descriptionLongView.append(" ");

                    ((Spannable) str2).setSpan(
                            new ForegroundColorSpan(Color.WHITE), 0, str2.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descriptionLongView.append(str2);
                } else {
                    TextView descriptionLongView = findViewById(R.id.textview_descriptionlong);
                    CharSequence str1 = new SpannableString(getResources().getString(R.string.premiuminvite1));
                    CharSequence str2 = new SpannableString(getResources().getString(R.string.app_name));
                    CharSequence Plus = new SpannableString(getResources().getString(R.string.plus));
                    CharSequence str3 = new SpannableString("\" ");
                    CharSequence str4 = new SpannableString(getResources().getString(R.string.premiuminvite2));

                    ((Spannable) str1).setSpan(
                            new ForegroundColorSpan(Color.WHITE), 0, str1.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Builds the first invite text, a space and an opening quote, the app name, a
                    // space, the green plus word, a closing quote and a space, and finally the
                    // second invite text.
                    descriptionLongView.setText(str1);
                    descriptionLongView.append(" \"");

                    ((Spannable) str2).setSpan(
                            new ForegroundColorSpan(Color.WHITE), 0, str2.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ((Spannable) Plus).setSpan(
                            new ForegroundColorSpan(Color.GREEN), 0, Plus.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    descriptionLongView.append(str2);

                    descriptionLongView.append(" ");

                    descriptionLongView.append(Plus);

                    ((Spannable) str3).setSpan(
                            new ForegroundColorSpan(Color.WHITE), 0, str3.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    descriptionLongView.append(str3);

                    ((Spannable) str4).setSpan(
                            new ForegroundColorSpan(Color.WHITE), 0, str4.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    descriptionLongView.append(str4);
                }
            }



        });

    }

    /**
     * Scrolls the page to its end 100 ms later. The runnable is posted through the scroll view, so
     * it runs on the UI thread after the current tap handling returns.
     */
    public void scrollToBottom() {
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }


        /**
         * Binds the layout, styles the fixed text, starts the two asynchronous lookups and wires
         * every button. The default month count is set before the offerings request, so that
         * callback preselects the yearly plan.
         */
        @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ActivityPurchaseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

            oneMonthCheck = findViewById(R.id.checkonemonth);
            sixMonthsCheck = findViewById(R.id.checksixmonths);
            oneYearCheck = findViewById(R.id.checkoneyear);
            descriptionLongView = findViewById(R.id.textview_descriptionlong);


            // Default plan, applied by updateSelectedPlan once offerings arrive.
            selectedMonths = 12;


            TextView tos = findViewById(R.id.textViewtos);
            tos.setText(getResources().getString(R.string.bottomlegal));

            TextView restore = findViewById(R.id.buttonrestore);
            String underlinedText = getResources().getString(R.string.restoresubscription);
            SpannableString newText = new SpannableString(underlinedText);
            // Underlines the whole label, from index 0 to its length.
            newText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
            restore.setText(newText);

            TextView terms = findViewById(R.id.buttonterms);
            underlinedText = getResources().getString(R.string.termsofservice);
            newText = new SpannableString(underlinedText);
            newText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
            terms.setText(newText);

            TextView privacy = findViewById(R.id.buttonprivacy);

            underlinedText = getResources().getString(R.string.privacypolicy);
            newText = new SpannableString(underlinedText);
            newText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
            privacy.setText(newText);

            TextView title = findViewById(R.id.textview_title);
            CharSequence str1 = new SpannableString(getResources().getString(R.string.app_name));
            ((Spannable) str1).setSpan(
                    new ForegroundColorSpan(Color.WHITE), 0, str1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(str1);
            // The title becomes the app name in white followed by " Plus" in green, joined by
            // appending the second spanned piece.
            CharSequence Plus = new SpannableString(" Plus");
            ((Spannable) Plus).setSpan(
                    new ForegroundColorSpan(Color.GREEN), 0, Plus.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            title.append(Plus);

            // Runs before continueButton is assigned further down; its callback finds the button
            // on its own.
            refreshSubscriptionStatus();

        // Offerings arrive asynchronously. Until then selectedPackage stays null and the plan
        // buttons keep the text from the layout.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onReceived(@NotNull Offerings offerings) {
                Log.d("PurchaseTest", "getOfferings");
                // Offerings are stored only when a current offering exists, so updateSelectedPlan
                // can call getCurrent() on them.
                if (offerings.getCurrent() != null) {
                    availablePackages = offerings.getCurrent().getAvailablePackages();
                    PurchaseActivity.this.offerings = offerings;

                    // Applies the selection made before offerings loaded, which is the yearly plan
                    // unless a plan button was tapped first.
                    if (availablePackages.size() > 0) {
                        updateSelectedPlan();
                    }

                    for (int i = 0; i< availablePackages.size(); i++) {
                        Log.d("PurchaseTest2", availablePackages.get(i).getProduct().getPeriod().getIso8601());

                        String periodText = availablePackages.get(i).getProduct().getPeriod().getIso8601();
                        // Divisor for the per-month price. A period other than the three below
                        // keeps 1 and matches no button branch, so nothing is shown for that
                        // package.
                        long months = 1;

                        switch (periodText) {
                            case "P1M":
                                months = 1;
                                    break;
                            case "P6M":
                                months = 6;
                                    break;
                            case "P1Y":
                                months = 12;
                                    break;
                            }

                            // Converts micros to units and then divides per month. For example,
                            // 59,990,000 micros is 59.99; for P6M that is divided by 6 to give
                            // 9.998, which formats as 10.00. The string is the currency code, a
                            // space, 10.00 and a space, followed by the per-month word.
                            // String.format uses the default locale, so the decimal separator
                            // follows it.
                            float price = availablePackages.get(i).getProduct().getPrice().getAmountMicros() / 1000000f;
                            String currency = "" + availablePackages.get(i).getProduct().getPrice().getCurrencyCode() + " " + String.format("%.2f", price / months) + " ";

                            String perme = currency + getResources().getString(R.string.permonth);


                        if (periodText.equals("P1M")) {
                            TextView pricePerMonth = findViewById(R.id.textviewpriceonemonth);
                            pricePerMonth.setText(perme);

                            Button itemSet = findViewById(R.id.buttononemonth);
                            String planLabel = getResources().getString(R.string.plan1month);
                            String fullString = planLabel + " " + availablePackages.get(i).getProduct().getPrice().getFormatted();


                            // Every space becomes a line break, so each word of the label and of
                            // the formatted price goes on its own line.
                            CharSequence fullText = fullString.replaceAll(" ", "\n");

                            Spannable forIt = new SpannableString(fullText);

                            // Enlarges and bolds as many leading characters as months has digits;
                            // for P1M that is one character.
                            forIt.setSpan(new RelativeSizeSpan(2f), 0, String.valueOf((months)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            forIt.setSpan(new StyleSpan(Typeface.BOLD) , 0, String.valueOf((months)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemSet.setText(forIt);
                        } else if (periodText.equals("P6M")) {
                            TextView pricePerMonth = findViewById(R.id.textviewpricesixmonths);
                            pricePerMonth.setText(perme);

                            Button itemSet = findViewById(R.id.buttonsixmonths);

                            String planLabel = getResources().getString(R.string.plan6month);
                            String fullString = planLabel + " " + availablePackages.get(i).getProduct().getPrice().getFormatted();
                            CharSequence fullText = fullString.replaceAll(" ", "\n");
                            Spannable forIt = new SpannableString(fullText);

                            // months is 6 here, so one leading character is enlarged and bolded.
                            forIt.setSpan(new RelativeSizeSpan(2f),0, String.valueOf((months)).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            forIt.setSpan(new StyleSpan(Typeface.BOLD) ,0, String.valueOf((months)).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemSet.setText(forIt);
                        } else if (periodText.equals("P1Y")) {
                            TextView pricePerYear = findViewById(R.id.textviewpriceoneyear);
                            pricePerYear.setText(perme);

                            Button itemSet = findViewById(R.id.buttononeyear);
                            String planLabel = getResources().getString(R.string.plan12month);
                            String fullString = planLabel + " " + availablePackages.get(i).getProduct().getPrice().getFormatted();

                            CharSequence fullText = fullString.replaceAll(" ", "\n");
                            Spannable forIt = new SpannableString(fullText);
                            // months is 12 here, so two leading characters are enlarged and
                            // bolded.
                            forIt.setSpan(new RelativeSizeSpan(2f),0, String.valueOf((months)).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            forIt.setSpan(new StyleSpan(Typeface.BOLD) ,0, String.valueOf((months)).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemSet.setText(forIt);
                        }
                    }
                } else {
                    Log.d("PurchaseTest", "getOfferings is null");
                }
            }

            @Override
            public void onError(@NotNull PurchasesError purchasesError) {

            }
        });

            oneMonthButton = findViewById(R.id.buttononemonth);

            // Each plan button sets the month count, reapplies the selection, then scrolls to the
            // end of the page where the continue button is.
            oneMonthButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.d("PurchaseTest", "buttononemonth");
                    selectedMonths = 1;
                    updateSelectedPlan();
                    scrollToBottom();
                }
            });

            sixMonthsButton = findViewById(R.id.buttonsixmonths);
            sixMonthsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.d("PurchaseTest", "buttonsixmonths");
                    selectedMonths = 6;
                    updateSelectedPlan();
                    scrollToBottom();
                }
            });

            oneYearButton = findViewById(R.id.buttononeyear);
            oneYearButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.d("PurchaseTest", "buttononeyear");
                    selectedMonths = 12;
                    updateSelectedPlan();
                    scrollToBottom();
                }
            });

            continueButton = findViewById(R.id.buttoncontinue);
            // Buys selectedPackage as it stands at the moment of the tap. The activity is passed
            // so that the store can show its purchase flow over it.
            continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("PurchaseTest", "buttoncontinue " + selectedMonths);
                Purchases.getSharedInstance().purchase(
                        new PurchaseParams.Builder(PurchaseActivity.this, selectedPackage).build(),
                        new PurchaseCallback() {
                            @Override
                            public void onCompleted(@NotNull StoreTransaction storeTransaction, @NotNull CustomerInfo customerInfo) {

                                // Refreshes the labels only when the premium entitlement is
                                // present and active. Any other completion leaves the screen
                                // unchanged.
                                if (customerInfo.getEntitlements().get("premium") != null && customerInfo.getEntitlements().get("premium").isActive()) {
                                    refreshSubscriptionStatus();
                                }


                            }
                            @Override
                            public void onError(@NotNull PurchasesError purchasesError, boolean b) {

                            }
                        });
            }
        });

            Button restoreButton = findViewById(R.id.buttonrestore);
            restoreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("PurchaseTest", "buttonrestore");

                // Handles the restore result. An empty set prints as "[]" and shows the not-found
                // dialog. Longer text means at least one active subscription, so it shows the
                // restored dialog and refreshes the labels. Any other text is only logged.
                Purchases.getSharedInstance().restorePurchases(new ReceiveCustomerInfoCallback() {
                    @Override
                    public void onError(@NotNull PurchasesError purchasesError) {
                        Log.d("PurchaseTest", "buttonrestore onError");

                    }

                    @Override
                    public void onReceived(@NotNull CustomerInfo customerInfo) {
                        Log.d("PurchaseTest", "buttonrestore onReceived");
                        String newString = String.valueOf(customerInfo.getActiveSubscriptions());
                        Log.d("PurchaseTest", "Set " + newString);
                        if (newString.equals("[]")) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(PurchaseActivity.this);
                            builder2.setTitle(getResources().getString(R.string.existingsubsciptionnotfound));
                            builder2.setPositiveButton(android.R.string.ok, null);
                            builder2.setIcon(R.drawable.ic_info_black_24dp);
                            builder2.show();
                         } else if (newString.length() > 2) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(PurchaseActivity.this);
                            builder2.setTitle(getResources().getString(R.string.subscriptionrestored));
                            builder2.setPositiveButton(android.R.string.ok, null);
                            builder2.setIcon(R.drawable.checksign);
                            builder2.show();
                            refreshSubscriptionStatus();
                        } else {
                            Log.d("PurchaseTest", "Set error");
                        }
                    }
                });



            }
        });

            Button privacyButton = findViewById(R.id.buttonprivacy);
            privacyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Opens the privacy policy page in whichever app handles web links.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/privacy-policy"));
                startActivity(browserIntent);

            }
        });

            Button termsButton = findViewById(R.id.buttonterms);
            termsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Opens the terms page the same way.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/terms-of-service"));
                startActivity(browserIntent);

            }
        });

            backButton = findViewById(R.id.backbutton);
            backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Leaves this screen through the normal back handling.
                onBackPressed();

            }
        });
    }
}
