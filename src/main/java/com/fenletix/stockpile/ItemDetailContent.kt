/*
 * Picks the stockpile item that the detail screen should show and renders the editor for it. It
 * first looks up an existing item from the "originId" route argument and otherwise builds a new
 * one. Any product or barcode passed in the route is then applied to that item. The shared
 * MutableStates pass the back-press flag in and pass the prevent-back flag out.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenletix.android.feature.stockpile.getNextName
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.ui.StockpileItemDetail
import java.util.UUID

class ItemDetailContent(private val allItems: List<StockpileItem>,
                        private val stockpile: Stockpile,
                        private val onBack: (Boolean) -> Unit,
                        private val onBarcodeScanned: WithBarcode,
                        private val preventBack: MutableState<Boolean>,
                        private val onTakePicture: WithProductAndPhotoFile,
                        private val onSearchRemoteProduct: WithBarcodeAndProduct,
                        private val onSaveItem: WithStockpileItem,
                        private val navController: NavHostController,
                        private val wasBackPressed: MutableState<Boolean>) {

    @ExperimentalAnimationApi
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // A missing "originId", one that is not a valid UUID, or one that matches no stockpile
        // item leads to a new StockpileItem. Its name comes from getNextName over all item names,
        // using the localized "item" string.
        val item = (backStackEntry.arguments
            ?.getString("originId")
            ?.let { runCatching { UUID.fromString(it) }.getOrNull() }
            ?.let { uuid -> stockpile.items.firstOrNull { it.originId == uuid } }
            ?: StockpileItem(name = allItems.asSequence().map { it.name }.getNextName(stringResource(R.string.item))))
                .let {
                    // Product and barcode passed as navigation arguments override the item's values
                    backStackEntry.arguments
                        ?.getString("productId")
                        ?.let { id -> runCatching { UUID.fromString(id) }.getOrNull() }
                        ?.let { uuid -> stockpile.products.firstOrNull { it.originId == uuid } }
                        ?.let { product -> it.product = product }
                    // The barcode argument is assigned unchanged and replaces whatever barcode the
                    // item had.
                    backStackEntry.arguments
                        ?.getString("barcode")
                        ?.let { barcode -> it.barcode = barcode }
                    // The item is returned so that the override steps act as side effects inside
                    // let.
                    it
                }
        // The detail editor needs at least one product to choose from.
        if (stockpile.products.isNotEmpty()) {
            StockpileItemDetail(stockpile, stockpile.products, item, wasBackPressed.value,
                onBack, onBarcodeScanned, { preventBack.value = it },
                { navController.navigate("product/new") },
                onTakePicture, onSearchRemoteProduct, onSaveItem)
        } else {
            // With no products, the editor is skipped and this screen is popped.
            navController.navigateUp()
        }
    }
}
