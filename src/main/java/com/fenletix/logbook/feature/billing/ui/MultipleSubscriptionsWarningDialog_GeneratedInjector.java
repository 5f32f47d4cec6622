package com.fenletix.logbook.feature.billing.ui;

/**
 * Lets the fragment component set the injected fields of MultipleSubscriptionsWarningDialog.
 */
public interface MultipleSubscriptionsWarningDialog_GeneratedInjector {
  void injectMultipleSubscriptionsWarningDialog(MultipleSubscriptionsWarningDialog multipleSubscriptionsWarningDialog);
}
