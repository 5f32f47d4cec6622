/*
 * Holds typed references to the views of the fragment_subscription layout. inflate builds the view
 * tree, bind looks up each child by id below the root and passes them to the constructor, and
 * getRoot returns the top ScrollView. Callers either inflate a fresh tree or bind a tree that
 * already exists.
 */
package com.fenletix.logbook.feature.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenletix.logbook.feature.billing.R;

public final class FragmentSubscriptionBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, kept as a ScrollView.
   */
  public final ScrollView rootView;

  public final MaterialButton buttonDonationFiftyEur;

  public final MaterialButton buttonDonationOneEur;

  public final MaterialButton buttonDonationTenEur;

  public final MaterialButton buttonSubscriptionOneMonth;

  public final MaterialButton buttonSubscriptionOneYear;

  public final AppCompatImageView imageLogo;

  public final MaterialTextView textDonationTotal;

  public final MaterialTextView textTop;

  /**
   * Stores each argument as given, with no null checks.
   */
  public FragmentSubscriptionBinding(ScrollView rootView,
      MaterialButton buttonDonationFiftyEur, MaterialButton buttonDonationOneEur,
      MaterialButton buttonDonationTenEur,
      MaterialButton buttonSubscriptionOneMonth,
      MaterialButton buttonSubscriptionOneYear, AppCompatImageView imageLogo,
      MaterialTextView textDonationTotal, MaterialTextView textTop) {
    this.rootView = rootView;
    this.buttonDonationFiftyEur = buttonDonationFiftyEur;
    this.buttonDonationOneEur = buttonDonationOneEur;
    this.buttonDonationTenEur = buttonDonationTenEur;
    this.buttonSubscriptionOneMonth = buttonSubscriptionOneMonth;
    this.buttonSubscriptionOneYear = buttonSubscriptionOneYear;
    this.imageLogo = imageLogo;
    this.textDonationTotal = textDonationTotal;
    this.textTop = textTop;
  }

  @Override
  public final ScrollView getRoot() {
    return rootView;
  }

  public static FragmentSubscriptionBinding inflate(LayoutInflater inflater) {
    // The tree is inflated with no parent and attachToRoot false. Layout parameters that need a
    // parent are therefore not resolved, and the caller must add the root to a container itself.
    return bind(inflater.inflate(R.layout.fragment_subscription, null, false));
  }

  /**
   * Throws ClassCastException if the root is not a ScrollView, or if a view with one of these ids
   * has a different type than its field. An id missing from the tree gives null, which the
   * constructor stores as is.
   */
  public static FragmentSubscriptionBinding bind(View rootView) {
    return new FragmentSubscriptionBinding((ScrollView) rootView,
        rootView.findViewById(R.id.button_donation_fifty_eur), rootView.findViewById(R.id.button_donation_one_eur),
        rootView.findViewById(R.id.button_donation_ten_eur), rootView.findViewById(R.id.button_subscription_one_month),
        rootView.findViewById(R.id.button_subscription_one_year), rootView.findViewById(R.id.image_logo),
        rootView.findViewById(R.id.text_donation_total), rootView.findViewById(R.id.text_top));
  }
}
