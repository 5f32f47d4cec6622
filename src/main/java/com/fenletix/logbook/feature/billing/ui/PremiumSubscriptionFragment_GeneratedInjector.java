package com.fenletix.logbook.feature.billing.ui;

/**
 * Lets the fragment component set the injected fields of PremiumSubscriptionFragment.
 */
public interface PremiumSubscriptionFragment_GeneratedInjector {
  void injectPremiumSubscriptionFragment(PremiumSubscriptionFragment premiumSubscriptionFragment);
}
