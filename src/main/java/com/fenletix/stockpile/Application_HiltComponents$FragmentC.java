/*
 * Defines the fragment-scoped component as one abstract type that implements an injector interface
 * for each listed fragment and dialog, from the backup and Wi-Fi dialogs to the billing screens,
 * plus three module-wide FragmentInjector interfaces. Fragment components come from the
 * FragmentComponentBuilderEntryPoint that the activity component implements. Each fragment casts
 * its component to its own injector interface, so an injectable fragment whose interface is absent
 * from this list would fail that cast at runtime.
 */
package com.fenletix.stockpile;

import com.fenletix.android.backup.ui.BackupDialog_GeneratedInjector;
import com.fenletix.android.backup.ui.BackupRestoreListFragment_GeneratedInjector;
import com.fenletix.android.injection.FragmentInjector;
import com.fenletix.android.network_ui.WifiDialog_GeneratedInjector;
import com.fenletix.android.ui.fragments.AboutFragment_GeneratedInjector;
import com.fenletix.android.ui.widgets.LoginDialog_GeneratedInjector;
import com.fenletix.android.ui.widgets.NotificationWithRememberButtonDialog_GeneratedInjector;
import com.fenletix.android.ui.widgets.SeekBarDialog_GeneratedInjector;
import com.fenletix.logbook.feature.billing.DemoDialog_GeneratedInjector;
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningDialog_GeneratedInjector;
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionFragment_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * DefaultViewModelFactories.FragmentEntryPoint lets fragments built from this component obtain the
 * injecting view-model factory.
 */
public abstract class Application_HiltComponents$FragmentC implements dagger.hilt.android.components.FragmentComponent, BackupDialog_GeneratedInjector, BackupRestoreListFragment_GeneratedInjector, FragmentInjector,
    com.fenletix.android.interaction.injection.FragmentInjector, WifiDialog_GeneratedInjector, com.fenletix.android.persistence.injection.FragmentInjector,
    AboutFragment_GeneratedInjector, LoginDialog_GeneratedInjector, NotificationWithRememberButtonDialog_GeneratedInjector, SeekBarDialog_GeneratedInjector,
    DemoDialog_GeneratedInjector, MultipleSubscriptionsWarningDialog_GeneratedInjector, PremiumSubscriptionFragment_GeneratedInjector,
    DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
}
