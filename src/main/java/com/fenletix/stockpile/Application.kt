package com.fenletix.stockpile

import com.fenletix.android.backup.BackupPlugin
import com.fenletix.android.feature.products.ProductsPlugin
import com.fenletix.android.feature.shopping_list.ShoppingListPlugin
import com.fenletix.android.feature.stockpile.StockpilePlugin
import com.fenletix.logbook.feature.billing.BillingPlugin
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(android.app.Application::class)
class Application : Hilt_Application() {

    /**
     * These fields are never read here; injecting them makes Hilt construct each plugin at
     * application start, so constructor-time registration such as ApplicationPlugin's runs.
     */
    @Inject
    protected lateinit var applicationPlugin: ApplicationPlugin;

    @Inject
    protected lateinit var backupPlugin: BackupPlugin;

    @Inject
    protected lateinit var billingPlugin: BillingPlugin;

    @Inject
    protected lateinit var productsPlugin: ProductsPlugin;

    @Inject
    protected lateinit var shoppingListPlugin: ShoppingListPlugin;

    @Inject
    protected lateinit var stockpilePlugin: StockpilePlugin;

}
