/*
 * Delivers a LifecycleOwner to StockpileStatusActivityConcern by calling its onAttach. It does
 * this either per instance, with the stored provider, or statically, with an owner the caller
 * passes in.
 */
package com.fenletix.android.feature.stockpile.concerns;

import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StockpileStatusActivityConcern_MembersInjector implements MembersInjector<StockpileStatusActivityConcern> {
    private final Provider<LifecycleOwner> lifecycleOwnerProvider;

    public StockpileStatusActivityConcern_MembersInjector(
            Provider<LifecycleOwner> lifecycleOwnerProvider) {
        this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    }

    @Override
    public void injectMembers(StockpileStatusActivityConcern instance) {
        // The provider is queried once per injection, so each instance is attached to the owner
        // that the provider returns at that moment.
        injectOnAttach(instance, lifecycleOwnerProvider.get());
    }

    public static MembersInjector<StockpileStatusActivityConcern> create(
            Provider<LifecycleOwner> lifecycleOwnerProvider) {
        return new StockpileStatusActivityConcern_MembersInjector(lifecycleOwnerProvider);
    }

    /**
     * Static so that the factory can attach an owner without building an injector object.
     */
    public static void injectOnAttach(StockpileStatusActivityConcern instance,
                                      LifecycleOwner lifecycleOwner) {
        instance.onAttach(lifecycleOwner);
    }
}
