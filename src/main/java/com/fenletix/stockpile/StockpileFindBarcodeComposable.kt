/*
 * Wraps the find-by-barcode scanner screen as a navigation destination, handing it the stockpile
 * and the scan callback; the back stack entry is not read.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.ui.StockpileFindUsingBarcodeScanner

class StockpileFindBarcodeComposable(
    private val stockpile: Stockpile,
    private val onBarcodeScanned: (barcode: String) -> Unit,
    private val navController: NavHostController
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke(navBackStackEntry: NavBackStackEntry) {
        // When the scanner yields a stored item, navigation goes to that item's detail route keyed
        // by its originId, so an item whose originId prints as abc opens item/abc.
        StockpileFindUsingBarcodeScanner(
            stockpile,
            onBarcodeScanned,
            { storageItem -> navController.navigate("item/${storageItem.originId}") }
        )
    }

}
