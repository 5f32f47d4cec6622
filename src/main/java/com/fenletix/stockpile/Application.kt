/*
 * Marks the app for Hilt and field-injects six plugin instances, so each plugin is constructed
 * when the application is injected and its init code runs then.
 */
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
     * Never read here; the injection itself builds the plugin and runs its registrations.
     */
    @Inject
    lateinit var applicationPlugin: ApplicationPlugin;

    @Inject
    lateinit var backupPlugin: BackupPlugin;

    @Inject
    lateinit var billingPlugin: BillingPlugin;

    @Inject
    lateinit var productsPlugin: ProductsPlugin;

    @Inject
    lateinit var shoppingListPlugin: ShoppingListPlugin;

    @Inject
    lateinit var stockpilePlugin: StockpilePlugin;

}
