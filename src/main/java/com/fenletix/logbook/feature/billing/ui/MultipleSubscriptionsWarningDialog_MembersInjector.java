/*
 * Static setters that the fragment component calls to put the application context and the host
 * activity into the warning dialog's fields.
 */
package com.fenletix.logbook.feature.billing.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Sets the injected fields of MultipleSubscriptionsWarningDialog.
 */
public final class MultipleSubscriptionsWarningDialog_MembersInjector {
  public static void injectApplicationContext(MultipleSubscriptionsWarningDialog instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  /**
   * Stores the activity reference directly, so the dialog holds it as long as the instance lives.
   */
  public static void injectActivity(MultipleSubscriptionsWarningDialog instance, Activity activity) {
    instance.activity = activity;
  }
}
