/*
 * Fills five fields of a PremiumSubscriptionFragment from Dagger providers: the activity, the
 * billing concern, the persistence helper and two handlers. injectMembers asks each stored
 * provider for a value and passes it to a static setter that assigns one field, so each setter can
 * also be used alone.
 */
package com.fenletix.logbook.feature.billing.ui;

import android.app.Activity;
import android.os.Handler;

import com.fenletix.android.persistence.PersistenceHelper;
import com.fenletix.logbook.feature.billing.BillingConcern;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PremiumSubscriptionFragment_MembersInjector implements MembersInjector<PremiumSubscriptionFragment> {
  private final Provider<Activity> activityProvider;

  private final Provider<BillingConcern.Fragment> billingConcernProvider;

  private final Provider<PersistenceHelper> persistenceHelperProvider;

  /**
   * Shares the type Provider<Handler> with the background handler provider, so only position tells
   * the two apart.
   */
  private final Provider<Handler> mainHandlerProvider;

  private final Provider<Handler> backgroundHandlerProvider;

  /**
   * Parameter order matters: mainHandlerProvider and backgroundHandlerProvider have the same type,
   * so swapping them compiles but gives the fragment the wrong handlers.
   */
  public PremiumSubscriptionFragment_MembersInjector(Provider<Activity> activityProvider,
      Provider<BillingConcern.Fragment> billingConcernProvider,
      Provider<PersistenceHelper> persistenceHelperProvider, Provider<Handler> mainHandlerProvider,
      Provider<Handler> backgroundHandlerProvider) {
    this.activityProvider = activityProvider;
    this.billingConcernProvider = billingConcernProvider;
    this.persistenceHelperProvider = persistenceHelperProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.backgroundHandlerProvider = backgroundHandlerProvider;
  }

  @Override
  public void injectMembers(PremiumSubscriptionFragment instance) {
    // Every call asks each provider again, in declaration order, and stores each value without
    // checking it.
    injectActivity(instance, activityProvider.get());
    injectBillingConcern(instance, billingConcernProvider.get());
    injectPersistenceHelper(instance, persistenceHelperProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
    injectBackgroundHandler(instance, backgroundHandlerProvider.get());
  }

  public static void injectActivity(PremiumSubscriptionFragment instance, Activity activity) {
    // A plain assignment, so a null argument leaves the field null.
    instance.activity = activity;
  }

  public static void injectBillingConcern(PremiumSubscriptionFragment instance,
      BillingConcern.Fragment billingConcern) {
    instance.billingConcern = billingConcern;
  }

  public static void injectPersistenceHelper(PremiumSubscriptionFragment instance,
      PersistenceHelper persistenceHelper) {
    instance.persistenceHelper = persistenceHelper;
  }

  public static void injectMainHandler(PremiumSubscriptionFragment instance, Handler mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectBackgroundHandler(PremiumSubscriptionFragment instance,
      Handler backgroundHandler) {
    instance.backgroundHandler = backgroundHandler;
  }
}
