/*
 * Delivers a LifecycleOwner to StockpileActionActivityConcern by calling its onAttach. It does
 * this either per instance, with the stored provider, or statically, with an owner the caller
 * supplies.
 */
package com.fenletix.android.feature.stockpile.concerns;

import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StockpileActionActivityConcern_MembersInjector implements MembersInjector<StockpileActionActivityConcern> {
    private final Provider<LifecycleOwner> lifecycleOwnerProvider;

    public StockpileActionActivityConcern_MembersInjector(
            Provider<LifecycleOwner> lifecycleOwnerProvider) {
        this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    }

    @Override
    public void injectMembers(StockpileActionActivityConcern instance) {
        // The provider is queried on each injection, so every instance is attached to whatever
        // owner the provider returns at that moment.
        injectOnAttach(instance, lifecycleOwnerProvider.get());
    }

    public static MembersInjector<StockpileActionActivityConcern> create(
            Provider<LifecycleOwner> lifecycleOwnerProvider) {
        return new StockpileActionActivityConcern_MembersInjector(lifecycleOwnerProvider);
    }

    /**
     * The static form lets the factory attach an owner without creating an injector object.
     */
    public static void injectOnAttach(StockpileActionActivityConcern instance,
                                      LifecycleOwner lifecycleOwner) {
        instance.onAttach(lifecycleOwner);
    }
}
