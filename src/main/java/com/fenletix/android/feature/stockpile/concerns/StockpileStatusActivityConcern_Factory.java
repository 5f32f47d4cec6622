/*
 * Builds StockpileStatusActivityConcern objects. Each get() pulls a Context, a PersistenceHelper
 * and a background Handler from their providers, constructs the concern through newInstance, and
 * then passes a LifecycleOwner to its onAttach through the members injector. Attaching happens
 * strictly after construction, so onAttach sees a fully built object. create() wraps the four
 * providers. newInstance() constructs without attaching.
 */
package com.fenletix.android.feature.stockpile.concerns;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

import com.fenletix.android.persistence.PersistenceHelper;

import javax.inject.Provider;

public final class StockpileStatusActivityConcern_Factory implements Provider {
    private final Provider<Context> contextProvider;

    private final Provider<PersistenceHelper> persistenceHelperProvider;

    private final Provider<Handler> backgroundHandlerProvider;

    /**
     * Used only for the onAttach call in get(), never as a constructor argument.
     */
    private final Provider<LifecycleOwner> lifecycleOwnerProvider;

    public StockpileStatusActivityConcern_Factory(Provider<Context> contextProvider,
                                                  Provider<PersistenceHelper> persistenceHelperProvider,
                                                  Provider<Handler> backgroundHandlerProvider,
                                                  Provider<LifecycleOwner> lifecycleOwnerProvider) {
        this.contextProvider = contextProvider;
        this.persistenceHelperProvider = persistenceHelperProvider;
        this.backgroundHandlerProvider = backgroundHandlerProvider;
        this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    }

    @Override
    public StockpileStatusActivityConcern get() {
        // Only three of the four providers feed the constructor; the lifecycle owner is fetched
        // separately on the next line.
        StockpileStatusActivityConcern instance = newInstance(contextProvider.get(), persistenceHelperProvider.get(), backgroundHandlerProvider.get());
        // Without this call the concern returned by get() would not be attached to any lifecycle
        // owner.
        StockpileStatusActivityConcern_MembersInjector.injectOnAttach(instance, lifecycleOwnerProvider.get());
        return instance;
    }

    public static StockpileStatusActivityConcern_Factory create(Provider<Context> contextProvider,
                                                                Provider<PersistenceHelper> persistenceHelperProvider,
                                                                Provider<Handler> backgroundHandlerProvider,
                                                                Provider<LifecycleOwner> lifecycleOwnerProvider) {
        return new StockpileStatusActivityConcern_Factory(contextProvider, persistenceHelperProvider, backgroundHandlerProvider, lifecycleOwnerProvider);
    }

    /**
     * Builds an unattached concern; onAttach is not called here.
     */
    public static StockpileStatusActivityConcern newInstance(Context context,
                                                             PersistenceHelper persistenceHelper,
                                                             Handler backgroundHandler) {
        return new StockpileStatusActivityConcern(context, persistenceHelper, backgroundHandler);
    }
}
