/*
 * Builds the product detail screen for a navigation destination by reading an optional originId
 * argument, resolving it to a stored product or a fresh one, and deriving the category list and
 * usage flag before handing all of it to the detail UI. Back handling is shared with the caller
 * through two MutableState holders that this class reads and writes but does not create.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.fenletix.android.support.toUuidOrNull
import com.fenletix.android.feature.stockpile.getNextName
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.ui.StockpileProductDetail

class StockpileProductDetailComposable(
    private val allProducts: List<StockpileProduct>,
    private val stockpile: Stockpile,
    private val allItems: List<StockpileItem>,
    private val onBack: (Boolean) -> Unit,
    private val preventBackState: MutableState<Boolean>,
    private val onSaveProduct: (new: () -> StockpileProduct) -> Unit,
    private val wasBackPressedState: MutableState<Boolean>
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke(navBackStackEntry: NavBackStackEntry) {
        // A missing argument and a string that toUuidOrNull rejects both leave originId null,
        // which falls through to a new product.
        val originId = navBackStackEntry
            .arguments
            ?.getString("originId")
            ?.toUuidOrNull()

        // Without a matching product a new one with the next free default name is edited
        val product = originId?.let { id -> stockpile.products.find { it.originId == id } } ?: StockpileProduct(
            name = allProducts.asSequence().map { it.name }.getNextName(stringResource(R.string.product))
        )

        // Categories are taken from all products, deduplicated and sorted, so two products in the
        // same category contribute it once.
        val categories = allProducts.asSequence().map { it.category }.distinct().sorted().toList()
        // The product counts as used when any item refers to it by originId; items whose product
        // is null never match.
        val isUsed = allItems.any { it.product?.originId == product.originId }
        // Reading the value during composition makes a change to the shared state recompose this
        // screen.
        val wasBackPressed = wasBackPressedState.value

        // Remembered per state holder so recompositions pass the same callback instance; it writes
        // the detail screen's request into preventBackState.
        val onPreventBack = remember(preventBackState) {
            { preventBack: Boolean -> preventBackState.value = preventBack }
        }

        StockpileProductDetail(
            stockpile,
            categories,
            product,
            isUsed,
            wasBackPressed,
            onBack,
            onPreventBack,
            onSaveProduct
        )
    }

}
