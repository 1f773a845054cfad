/*
 * Binds the purchase fragment layout, rooted in a ConstraintLayout, to typed references for its
 * buttons, check images, option rows, logos, scroll view and text views. inflate builds the view
 * tree without attaching it, optionally adds it to the parent, and passes it to bind. bind looks
 * up each required child in a fixed order and constructs the binding only when all are found.
 * Otherwise it throws, naming the first id that was absent. Every field is final, so a binding
 * reflects the tree it was built from and never changes.
 */
package app.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarenia.coordinates.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentPurchaseBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and non-null because bind passes only views it has checked.
   * Callers can use these fields without null checks, but must build a new binding for a new view
   * tree.
   */
  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final Button buttonOneMonth;

  @NonNull
  public final Button buttonOneYear;

  @NonNull
  public final Button buttonPrivacy;

  @NonNull
  public final Button buttonRestore;

  @NonNull
  public final Button buttonSixMonths;

  @NonNull
  public final Button buttonTerms;

  @NonNull
  public final ImageView checkLine1;

  @NonNull
  public final ImageView checkLine2;

  @NonNull
  public final ImageView checkLine3;

  @NonNull
  public final ImageView checkOneMonth;

  @NonNull
  public final ImageView checkOneYear;

  @NonNull
  public final ImageView checkSixMonths;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  /**
   * Layouts, buttons, check images and price texts come in matching sets for the one-month,
   * six-month and one-year options. Each member of a set has its own required id.
   */
  @NonNull
  public final LinearLayout layoutOneMonth;

  @NonNull
  public final LinearLayout layoutOneYear;

  @NonNull
  public final LinearLayout layoutSixMonths;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView logo2;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewTos;

  @NonNull
  public final TextView textViewDescriptionLong;

  @NonNull
  public final TextView textViewDescriptionTop;

  @NonNull
  public final TextView textViewLine1;

  @NonNull
  public final TextView textViewLine2;

  @NonNull
  public final TextView textViewLine3;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewPopular;

  @NonNull
  public final TextView textViewPriceOneMonth;

  @NonNull
  public final TextView textViewPriceOneYear;

  @NonNull
  public final TextView textViewPriceSixMonths;

  /**
   * Only bind calls this private constructor, and the argument order must match the field order in
   * that call. Swapping two views of the same type would still compile but bind them to the wrong
   * fields.
   */
  private FragmentPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonContinue, @NonNull Button buttonOneMonth,
      @NonNull Button buttonOneYear, @NonNull Button buttonPrivacy,
      @NonNull Button buttonRestore, @NonNull Button buttonSixMonths, @NonNull Button buttonTerms,
      @NonNull ImageView checkLine1, @NonNull ImageView checkLine2, @NonNull ImageView checkLine3,
      @NonNull ImageView checkOneMonth, @NonNull ImageView checkOneYear,
      @NonNull ImageView checkSixMonths, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull LinearLayout layoutOneMonth,
      @NonNull LinearLayout layoutOneYear, @NonNull LinearLayout layoutSixMonths,
      @NonNull ImageView logo, @NonNull ImageView logo2, @NonNull ScrollView scrollView,
      @NonNull TextView textViewTos, @NonNull TextView textViewDescriptionLong,
      @NonNull TextView textViewDescriptionTop, @NonNull TextView textViewLine1,
      @NonNull TextView textViewLine2, @NonNull TextView textViewLine3,
      @NonNull TextView textViewTitle, @NonNull TextView textViewPopular,
      @NonNull TextView textViewPriceOneMonth, @NonNull TextView textViewPriceOneYear,
      @NonNull TextView textViewPriceSixMonths) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonOneMonth = buttonOneMonth;
    this.buttonOneYear = buttonOneYear;
    this.buttonPrivacy = buttonPrivacy;
    this.buttonRestore = buttonRestore;
    this.buttonSixMonths = buttonSixMonths;
    this.buttonTerms = buttonTerms;
    this.checkLine1 = checkLine1;
    this.checkLine2 = checkLine2;
    this.checkLine3 = checkLine3;
    this.checkOneMonth = checkOneMonth;
    this.checkOneYear = checkOneYear;
    this.checkSixMonths = checkSixMonths;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.layoutOneMonth = layoutOneMonth;
    this.layoutOneYear = layoutOneYear;
    this.layoutSixMonths = layoutSixMonths;
    this.logo = logo;
    this.logo2 = logo2;
    this.scrollView = scrollView;
    this.textViewTos = textViewTos;
    this.textViewDescriptionLong = textViewDescriptionLong;
    this.textViewDescriptionTop = textViewDescriptionTop;
    this.textViewLine1 = textViewLine1;
    this.textViewLine2 = textViewLine2;
    this.textViewLine3 = textViewLine3;
    this.textViewTitle = textViewTitle;
    this.textViewPopular = textViewPopular;
    this.textViewPriceOneMonth = textViewPriceOneMonth;
    this.textViewPriceOneYear = textViewPriceOneYear;
    this.textViewPriceSixMonths = textViewPriceSixMonths;
  }

  /**
   * Returns the view that bind received, cast to ConstraintLayout; it is the top of the tree that
   * every field belongs to.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the activity binding, there is no single-argument overload, so callers always supply
   * parent and attachToParent.
   */
  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, and
    // bind needs that root as its starting point. The parent is still passed so the root's layout
    // parameters are resolved against it.
    View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated view and checks all 32 required children in a fixed order before
   * anything is constructed.
   */
  @NonNull
  public static FragmentPurchaseBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, the failure code still sees the
    // id of the lookup that failed.
    int id;
    // Each break leaves the block at once, so later lookups are skipped. For example, if
    // buttonrestore is absent, the fifth lookup breaks with id set to R.id.buttonrestore. The
    // thrown message then names that id, even if later views are also missing.
    missingId: {
      id = R.id.buttoncontinue;
      // findChildViewById searches below rootView for a view with this id. The result is assigned
      // straight to a Button, so a view of another type under this id throws ClassCastException
      // rather than returning null.
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.buttononemonth;
      Button buttonOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (buttonOneMonth == null) {
        break missingId;
      }

      id = R.id.buttononeyear;
      Button buttonOneYear = ViewBindings.findChildViewById(rootView, id);
      if (buttonOneYear == null) {
        break missingId;
      }

      id = R.id.buttonprivacy;
      Button buttonPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacy == null) {
        break missingId;
      }

      id = R.id.buttonrestore;
      Button buttonRestore = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestore == null) {
        break missingId;
      }

      id = R.id.buttonsixmonths;
      Button buttonSixMonths = ViewBindings.findChildViewById(rootView, id);
      if (buttonSixMonths == null) {
        break missingId;
      }

      id = R.id.buttonterms;
      Button buttonTerms = ViewBindings.findChildViewById(rootView, id);
      if (buttonTerms == null) {
        break missingId;
      }

      id = R.id.checkline1;
      ImageView checkLine1 = ViewBindings.findChildViewById(rootView, id);
      if (checkLine1 == null) {
        break missingId;
      }

      id = R.id.checkline2;
      ImageView checkLine2 = ViewBindings.findChildViewById(rootView, id);
      if (checkLine2 == null) {
        break missingId;
      }

      id = R.id.checkline3;
      ImageView checkLine3 = ViewBindings.findChildViewById(rootView, id);
      if (checkLine3 == null) {
        break missingId;
      }

      id = R.id.checkonemonth;
      ImageView checkOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (checkOneMonth == null) {
        break missingId;
      }

      id = R.id.checkoneyear;
      ImageView checkOneYear = ViewBindings.findChildViewById(rootView, id);
      if (checkOneYear == null) {
        break missingId;
      }

      id = R.id.checksixmonths;
      ImageView checkSixMonths = ViewBindings.findChildViewById(rootView, id);
      if (checkSixMonths == null) {
        break missingId;
      }

      // The id names mix styles: camel case here, underscores and all lower case elsewhere. Each
      // must match the layout's id exactly as spelled.
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.layoutonemonth;
      LinearLayout layoutOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (layoutOneMonth == null) {
        break missingId;
      }

      id = R.id.layoutoneyear;
      LinearLayout layoutOneYear = ViewBindings.findChildViewById(rootView, id);
      if (layoutOneYear == null) {
        break missingId;
      }

      id = R.id.layoutsixmonths;
      LinearLayout layoutSixMonths = ViewBindings.findChildViewById(rootView, id);
      if (layoutSixMonths == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo2;
      ImageView logo2 = ViewBindings.findChildViewById(rootView, id);
      if (logo2 == null) {
        break missingId;
      }

      // The layout's scroll view must carry this id or binding fails here.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewtos;
      TextView textViewTos = ViewBindings.findChildViewById(rootView, id);
      if (textViewTos == null) {
        break missingId;
      }

      id = R.id.textview_descriptionlong;
      TextView textViewDescriptionLong = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescriptionLong == null) {
        break missingId;
      }

      id = R.id.textview_descriptiontop;
      TextView textViewDescriptionTop = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescriptionTop == null) {
        break missingId;
      }

      id = R.id.textview_line1;
      TextView textViewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewLine1 == null) {
        break missingId;
      }

      id = R.id.textview_line2;
      TextView textViewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewLine2 == null) {
        break missingId;
      }

      id = R.id.textview_line3;
      TextView textViewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewLine3 == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textviewpopular;
      TextView textViewPopular = ViewBindings.findChildViewById(rootView, id);
      if (textViewPopular == null) {
        break missingId;
      }

      id = R.id.textviewpriceonemonth;
      TextView textViewPriceOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceOneMonth == null) {
        break missingId;
      }

      id = R.id.textviewpriceoneyear;
      TextView textViewPriceOneYear = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceOneYear == null) {
        break missingId;
      }

      id = R.id.textviewpricesixmonths;
      TextView textViewPriceSixMonths = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceSixMonths == null) {
        break missingId;
      }

      // Reached only after all 32 lookups succeeded. The cast requires rootView itself to be a
      // ConstraintLayout; any other root type throws ClassCastException even though every child
      // was found.
      return new FragmentPurchaseBinding((ConstraintLayout) rootView, buttonContinue, buttonOneMonth,
          buttonOneYear, buttonPrivacy, buttonRestore, buttonSixMonths, buttonTerms, checkLine1,
          checkLine2, checkLine3, checkOneMonth, checkOneYear, checkSixMonths, imageView3,
          imageView4, layoutOneMonth, layoutOneYear, layoutSixMonths, logo, logo2, scrollView,
          textViewTos, textViewDescriptionLong, textViewDescriptionTop, textViewLine1,
          textViewLine2, textViewLine3, textViewTitle, textViewPopular, textViewPriceOneMonth,
          textViewPriceOneYear, textViewPriceSixMonths);
    }
    // getResourceName turns the numeric id into its resource name for the message, and throws
    // Resources.NotFoundException if the id is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers catching only other
    // exception types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
