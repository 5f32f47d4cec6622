/*
 * Runs the plugin's register() as its member-injection step, either through injectMembers on a
 * given instance or statically through injectRegister.
 */
package com.fenletix.android.feature.stockpile;

import dagger.MembersInjector;

public final class StockpilePlugin_MembersInjector implements MembersInjector<StockpilePlugin> {
    @Override
    public void injectMembers(StockpilePlugin instance) {
        injectRegister(instance);
    }

    public static MembersInjector<StockpilePlugin> create() {
        return new StockpilePlugin_MembersInjector();
    }

    public static void injectRegister(StockpilePlugin instance) {
        instance.register();
    }
}
