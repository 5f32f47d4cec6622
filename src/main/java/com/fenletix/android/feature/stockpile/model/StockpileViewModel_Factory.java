/*
 * Builds StockpileViewModel objects from a Context and a PersistenceHelper provider. Unlike the
 * stockpile factories that use member injection, get() returns the constructed view model with no
 * follow-up call such as register or onAttach.
 */
package com.fenletix.android.feature.stockpile.model;

import android.content.Context;

import com.fenletix.android.persistence.PersistenceHelper;

import javax.inject.Provider;

public final class StockpileViewModel_Factory implements Provider {
    private final Provider<Context> contextProvider;

    private final Provider<PersistenceHelper> persistenceHelperProvider;

    public StockpileViewModel_Factory(Provider<Context> contextProvider,
                                      Provider<PersistenceHelper> persistenceHelperProvider) {
        this.contextProvider = contextProvider;
        this.persistenceHelperProvider = persistenceHelperProvider;
    }

    @Override
    public StockpileViewModel get() {
        // Both providers are queried on every call, and newInstance always constructs anew, so
        // each get() yields a distinct view model.
        return newInstance(contextProvider.get(), persistenceHelperProvider.get());
    }

    public static StockpileViewModel_Factory create(Provider<Context> contextProvider,
                                                    Provider<PersistenceHelper> persistenceHelperProvider) {
        return new StockpileViewModel_Factory(contextProvider, persistenceHelperProvider);
    }

    public static StockpileViewModel newInstance(Context context,
                                                 PersistenceHelper persistenceHelper) {
        return new StockpileViewModel(context, persistenceHelper);
    }
}
