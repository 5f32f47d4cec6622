/*
 * Builds StockpilePlugin objects from four dependency providers. Each get() pulls one value from
 * every provider, passes them to the constructor through newInstance, and then calls register() on
 * the new plugin through StockpilePlugin_MembersInjector before returning it. register() therefore
 * always runs after the constructor has finished. The static create() only wraps the providers in
 * a factory. The static newInstance() builds a plugin but skips the register step.
 */
package com.fenletix.android.feature.stockpile;

import android.content.Context;

import com.fenletix.android.auth.ApplicationAccount;
import com.fenletix.android.feature.products.ProductsSyncPersistenceHelper;
import com.fenletix.android.persistence.PersistenceHelper;

import javax.inject.Provider;

public final class StockpilePlugin_Factory implements Provider {
    private final Provider<Context> contextProvider;

    private final Provider<ApplicationAccount> accountProvider;

    private final Provider<PersistenceHelper> persistenceHelperProvider;

    private final Provider<ProductsSyncPersistenceHelper> productsSyncPersistenceHelperProvider;

    public StockpilePlugin_Factory(Provider<Context> contextProvider,
                                   Provider<ApplicationAccount> accountProvider,
                                   Provider<PersistenceHelper> persistenceHelperProvider,
                                   Provider<ProductsSyncPersistenceHelper> productsSyncPersistenceHelperProvider) {
        this.contextProvider = contextProvider;
        this.accountProvider = accountProvider;
        this.persistenceHelperProvider = persistenceHelperProvider;
        this.productsSyncPersistenceHelperProvider = productsSyncPersistenceHelperProvider;
    }

    @Override
    public StockpilePlugin get() {
        // The providers are queried in constructor-parameter order on every call; whether they
        // hand back shared or new objects is up to each provider.
        StockpilePlugin instance = newInstance(contextProvider.get(), accountProvider.get(), persistenceHelperProvider.get(), productsSyncPersistenceHelperProvider.get());
        // This step is what registers the plugin; an instance made by calling newInstance directly
        // has not had register() called.
        StockpilePlugin_MembersInjector.injectRegister(instance);
        return instance;
    }

    public static StockpilePlugin_Factory create(Provider<Context> contextProvider,
                                                 Provider<ApplicationAccount> accountProvider,
                                                 Provider<PersistenceHelper> persistenceHelperProvider,
                                                 Provider<ProductsSyncPersistenceHelper> productsSyncPersistenceHelperProvider) {
        return new StockpilePlugin_Factory(contextProvider, accountProvider, persistenceHelperProvider, productsSyncPersistenceHelperProvider);
    }

    /**
     * Calls only the constructor, so the result is not yet registered.
     */
    public static StockpilePlugin newInstance(Context context, ApplicationAccount account,
                                              PersistenceHelper persistenceHelper,
                                              ProductsSyncPersistenceHelper productsSyncPersistenceHelper) {
        return new StockpilePlugin(context, account, persistenceHelper, productsSyncPersistenceHelper);
    }
}
