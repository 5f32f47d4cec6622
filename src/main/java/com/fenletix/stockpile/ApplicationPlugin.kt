/*
 * Sets up app-wide shared state once, from the constructor: launcher icons and splash screen in
 * AppRegistry, billing settings and products, a default internal version, and the file system and
 * rating plugins. It also installs two barcode providers that convert items between the shopping
 * list and the stockpile. Each provider finds the first item with that barcode on the other side.
 * If one is found, it builds a new item with the same name, quantity and unit, and links the
 * matching product from its own side. If no item matches, the lambda yields null.
 */
package com.fenletix.stockpile

import android.content.Context

import com.fenletix.android.feature.shopping_list.ShoppingListItemProvider
import com.fenletix.android.fs.FsPlugin
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.stockpile.StockpileItemProvider
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.category
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.api.Plugin
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.billing.ProductRegistry
import com.fenletix.logbook.feature.ratings.RatingPlugin
import javax.inject.Inject

/**
 * Does all its work in init, so every new instance registers everything again.
 */
class ApplicationPlugin @Inject constructor(
    private val context: Context,
    private val persistenceHelper: PersistenceHelper
) : Plugin {

    init {
        // Maps icon keys to this app's mipmap resources and sets the class used as the splash
        // screen.
        AppRegistry.apply {
            registry["ic_launcher"] = R.mipmap.ic_launcher
            registry["ic_launcher_simple"] = R.mipmap.ic_launcher_adaptive_fore
            splashScreenActivity = SplashScreenActivity::class
        }

        BillingPlugin.isLegacy = false
        // Assigns 7 only when no value is set yet, so a value assigned earlier is kept.
        if (PersistenceHelper.internalVersion == null) {
            PersistenceHelper.internalVersion = 7L
        }

        // Adds both subscription constants to the shared product list read by the billing library.
        ProductRegistry.products.addAll(BillingProduct.values())

        // The file system and rating plugins of the app's libraries
        FsPlugin(context).register()
        // Each plugin is built with this class's dependencies and registered right away.
        RatingPlugin(context, persistenceHelper).register()

        // Builds a shopping list item from the stockpile item with the same barcode
        ShoppingListItemProvider.register { barcode ->
            persistenceHelper.use { realm ->
                realm.where(StockpileItem::class.java)
                    .equalTo(StockpileItem::barcode.name, barcode )
                    .findFirst()?.let { stockItem ->
                        val listProduct = stockItem.product?.let { product ->
                            realm.where(ShoppingListProduct::class.java)
                                .equalTo(ShoppingListProduct::category.name, product.category(context))
                                .equalTo(ShoppingListProduct::name.name, product.name(context))
                                .findFirst()?.let { realm.copyFromRealm(it) }
                        }
                        // The product is found by category and name, which the stockpile side gets
                        // through context-taking functions. It is null when the stock item has no
                        // product or no list product matches. copyFromRealm turns it into an
                        // unmanaged copy, not bound to the realm that was queried. The new item
                        // itself is only returned, not written to the realm.
                        ShoppingListItem(
                            name = stockItem.name,
                            barcode = barcode,
                            product = listProduct,
                            _quantity = stockItem._quantity, _unit = stockItem._unit)
                    }
            }
        }

        // Builds a stockpile item from the shopping list item with the same barcode
        StockpileItemProvider.register { barcode ->
            persistenceHelper.use { realm ->
                realm.where(ShoppingListItem::class.java)
                    .equalTo(ShoppingListItem::barcode.name, barcode )
                    .findFirst()?.let { listItem ->
                        val stockProduct = listItem.product?.let { product ->
                            realm.where(StockpileProduct::class.java)
                                .equalTo(StockpileProduct::category.name, product.category)
                                .equalTo(StockpileProduct::name.name, product.name)
                                .findFirst()?.let { realm.copyFromRealm(it) }
                        }
                        // Mirror of the other provider: category and name are read as plain
                        // properties here. An unmatched product gives a null product but still a
                        // stockpile item.
                        StockpileItem(
                            name = listItem.name,
                            barcode = barcode,
                            product = stockProduct,
                            _quantity = listItem._quantity, _unit = listItem._unit)
                    }
            }
        }
    }
}
