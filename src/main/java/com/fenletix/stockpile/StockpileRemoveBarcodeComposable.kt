/*
 * Wraps the remove-by-barcode scanner screen as a navigation destination; unlike the add and find
 * wrappers it holds no NavHostController and adds no navigation lambda.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.ui.StockpileRemoveUsingBarcodeScanner

class StockpileRemoveBarcodeComposable(
    private val stockpile: Stockpile,
    private val onBarcodeScanned: (barcode: String) -> Unit,
    private val onSaveItem: (new: () -> StockpileItem) -> Unit
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke(navBackStackEntry: NavBackStackEntry) {
        // Scans are reported through onBarcodeScanned, and changes go back through onSaveItem,
        // which receives a function producing the item rather than the item itself.
        StockpileRemoveUsingBarcodeScanner(
            stockpile,
            onBarcodeScanned,
            onSaveItem
        )
    }

}
