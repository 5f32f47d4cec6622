/*
 * Builds StockpileActionActivityConcern objects. Each get() pulls a Context, a
 * StockpileStatusActivityConcern, a PersistenceHelper, a background Handler and an ApolloClient
 * from their providers and passes them to the constructor. It then hands a LifecycleOwner to the
 * new concern's onAttach through the members injector. The lifecycle owner is the only dependency
 * that is not a constructor argument, and it arrives only after construction. create() wraps the
 * six providers, while newInstance() builds a concern without attaching it.
 */
package com.fenletix.android.feature.stockpile.concerns;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

import com.apollographql.apollo.ApolloClient;
import com.fenletix.android.persistence.PersistenceHelper;

import javax.inject.Provider;

public final class StockpileActionActivityConcern_Factory implements Provider {
    private final Provider<Context> contextProvider;

    /**
     * Supplies the status concern that is passed into each action concern; the object it returns
     * decides whether several action concerns share one status concern.
     */
    private final Provider<StockpileStatusActivityConcern> statusUpdaterConcernProvider;

    private final Provider<PersistenceHelper> persistenceHelperProvider;

    private final Provider<Handler> backgroundHandlerProvider;

    private final Provider<ApolloClient> apolloClientProvider;

    /**
     * Read only in get(), after the constructor has run; newInstance() never receives a lifecycle
     * owner.
     */
    private final Provider<LifecycleOwner> lifecycleOwnerProvider;

    public StockpileActionActivityConcern_Factory(Provider<Context> contextProvider,
                                                  Provider<StockpileStatusActivityConcern> statusUpdaterConcernProvider,
                                                  Provider<PersistenceHelper> persistenceHelperProvider,
                                                  Provider<Handler> backgroundHandlerProvider,
                                                  Provider<ApolloClient> apolloClientProvider,
                                                  Provider<LifecycleOwner> lifecycleOwnerProvider) {
        this.contextProvider = contextProvider;
        this.statusUpdaterConcernProvider = statusUpdaterConcernProvider;
        this.persistenceHelperProvider = persistenceHelperProvider;
        this.backgroundHandlerProvider = backgroundHandlerProvider;
        this.apolloClientProvider = apolloClientProvider;
        this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    }

    @Override
    public StockpileActionActivityConcern get() {
        // The lifecycle owner provider is deliberately left out here, because the constructor
        // takes exactly five arguments in this order.
        StockpileActionActivityConcern instance = newInstance(contextProvider.get(), statusUpdaterConcernProvider.get(), persistenceHelperProvider.get(), backgroundHandlerProvider.get(), apolloClientProvider.get());
        // onAttach must follow construction; if this line were skipped, the returned concern would
        // never be attached to a lifecycle owner.
        StockpileActionActivityConcern_MembersInjector.injectOnAttach(instance, lifecycleOwnerProvider.get());
        return instance;
    }

    public static StockpileActionActivityConcern_Factory create(Provider<Context> contextProvider,
                                                                Provider<StockpileStatusActivityConcern> statusUpdaterConcernProvider,
                                                                Provider<PersistenceHelper> persistenceHelperProvider,
                                                                Provider<Handler> backgroundHandlerProvider,
                                                                Provider<ApolloClient> apolloClientProvider,
                                                                Provider<LifecycleOwner> lifecycleOwnerProvider) {
        return new StockpileActionActivityConcern_Factory(contextProvider, statusUpdaterConcernProvider, persistenceHelperProvider, backgroundHandlerProvider, apolloClientProvider, lifecycleOwnerProvider);
    }

    /**
     * The returned concern has not had onAttach called, so a caller using this directly is left
     * with an unattached instance.
     */
    public static StockpileActionActivityConcern newInstance(Context context,
                                                             StockpileStatusActivityConcern statusUpdaterConcern,
                                                             PersistenceHelper persistenceHelper,
                                                             Handler backgroundHandler,
                                                             ApolloClient apolloClient) {
        return new StockpileActionActivityConcern(context, statusUpdaterConcern, persistenceHelper, backgroundHandler, apolloClient);
    }
}
