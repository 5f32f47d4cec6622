/*
 * Products plugin that registers its directory for backup when it is constructed. On prepare, it
 * calls the sync helper's query with an empty block.
 */
package com.fenletix.android.feature.products

import com.fenletix.android.backup.BackupRegistry
import com.fenletix.android.fs.DIRECTORY_PRODUCTS
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare

class ProductsPlugin(
    private val productsSyncPersistenceHelper: ProductsSyncPersistenceHelper
) : Plugin, PluginPrepare {
    companion object {
        private val LOG_TAG = ProductsPlugin::class.simpleName
    }

    /**
     * This runs for every instance, so each construction registers the directory again.
     */
    init {
        BackupRegistry.backupOptions.also {
            BackupRegistry.registerDirectory("products", R.string.photos, DIRECTORY_PRODUCTS, true)
        }
    }

    override fun prepare() {
        productsSyncPersistenceHelper.query { }
    }

    override fun cleanup() {
    }

    override fun register() {
        // Runs only Plugin's register body, not any body PluginPrepare may supply.
        super<Plugin>.register()
    }
}
