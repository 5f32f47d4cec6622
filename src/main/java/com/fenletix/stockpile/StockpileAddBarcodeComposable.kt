/*
 * Wraps the add-by-barcode scanner screen as a navigation destination, passing the stockpile and
 * both stored callbacks straight through; the back stack entry is not read.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.ui.StockpileAddUsingBarcodeScanner

class StockpileAddBarcodeComposable(
    private val stockpile: Stockpile,
    private val onBarcodeScanned: (barcode: String) -> Unit,
    private val onSaveItem: (new: () -> StockpileItem) -> Unit,
    private val navController: NavHostController
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke(navBackStackEntry: NavBackStackEntry) {
        // The third argument opens the new-item route with the scanned code as its barcode query
        // parameter, so a scan of 12345 navigates to item/new?barcode=12345.
        StockpileAddUsingBarcodeScanner(
            stockpile,
            onBarcodeScanned,
            { barcode -> navController.navigate("item/new?barcode=$barcode") },
            onSaveItem
        )
    }

}
