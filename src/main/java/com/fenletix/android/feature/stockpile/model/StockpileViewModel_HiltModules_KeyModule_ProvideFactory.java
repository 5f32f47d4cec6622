/*
 * Exposes the key string from KeyModule as a provider. create() always returns one shared
 * instance, held in InstanceHolder and created when that class is first used. get() delegates to
 * provide(), which returns the key after a non-null check.
 */
package com.fenletix.android.feature.stockpile.model;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StockpileViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
    @Override
    public String get() {
        return provide();
    }

    public static StockpileViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        // checkNotNullFromProvides throws if the module returns null; the shown KeyModule returns
        // a constant string.
        return Preconditions.checkNotNullFromProvides(StockpileViewModel_HiltModules.KeyModule.provide());
    }

    public static final class InstanceHolder {
        private static final StockpileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StockpileViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
