/*
 * Connects the landing page to navigation. Stockpile data, status and the two flags pass straight
 * through. Each browsing, scanning, product, shopping-list and premium action becomes a navigate
 * call on the controller with a fixed route. Save, backup, restore and expert-mode callbacks are
 * forwarded unchanged. The page's top offset comes from the shared top-bar coordinates state,
 * which TopbarCoordinatesUpdater fills in.
 */
package com.fenletix.stockpile

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.navigation.NavHostController
import com.fenletix.android.backup.model.BackupOption
import com.fenletix.android.feature.stockpile.model.StockpileItemListType
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.stockpile.ui.LandingPage

@Composable
internal fun LandingPageDestination(
    stockpile: Stockpile,
    status: StockpileStatus,
    isPremium: Boolean,
    isExpertMode: Boolean,
    onSaveStockpile: (() -> Stockpile) -> Unit,
    onBackup: (Uri?, List<BackupOption>) -> Unit,
    onRestore: () -> Unit,
    onExpertMode: () -> Unit,
    topbarCoordinates: MutableState<LayoutCoordinates?>,
    navController: NavHostController
) {
    // topOffset is the height of the top bar's bounds in the root layout, or 0 before any
    // coordinates are recorded. Because it reads a MutableState, the page recomposes when new
    // coordinates arrive. The item-list routes embed the enum value's string form after "items/".
    LandingPage(
        stockpile = stockpile,
        status = status,
        isPremium = isPremium,
        isExpertMode = isExpertMode,
        topOffset = topbarCoordinates.value?.boundsInRoot()?.height ?: 0f,
        onShowMissing = {
            navController.navigate(
                "items/${StockpileItemListType.MISSING}",
            )
        },
        onShowExpiring = {
            navController.navigate(
                "items/${StockpileItemListType.EXPIRED}",
            )
        },
        onShowShoppingLists = { navController.navigate("shopping_lists") },
        onSaveStockpile = onSaveStockpile,
        onAddItem = { navController.navigate("scan_barcode/add") },
        onRemoveItem = { navController.navigate("scan_barcode/remove") },
        onFindItem = { navController.navigate("scan_barcode/search") },
        onShowItems = { navController.navigate("items/${StockpileItemListType.ALL}") },
        onShowProducts = { navController.navigate("products") },
        onBackup = onBackup,
        onRestore = onRestore,
        onPremium = { navController.navigate("premium") },
        onExpertMode = onExpertMode
    )
}
