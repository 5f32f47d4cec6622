/*
 * Builds the shopping list detail screen for one navigation entry. It looks up the list named by
 * the entry's "originId" argument or, failing that, drafts a new one from the stockpile's missing
 * items. It then merges the stockpile products into the known shopping list products and hands
 * both to ShoppingListDetail. Edits write the shared preventBack state through onChanged, while
 * wasBackPressed is read here and passed down as a plain value.
 */
package com.fenletix.stockpile

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.shopping_list.ui.ShoppingListDetail
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.category
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.support.toUuidOrNull

class ShoppingListDetailScreen(
    private val applicationContext: Context,
    private val shoppingLists: List<ShoppingList>,
    private val status: StockpileStatus,
    private val allProducts: List<StockpileProduct>,
    private val shoppingListAllProducts: List<ShoppingListProduct>,
    private val preventBack: MutableState<Boolean>,
    private val onBack: (Boolean) -> Unit,
    private val onSaveShoppingList: (() -> ShoppingList) -> Unit,
    private val wasBackPressed: MutableState<Boolean>
) {

    /**
     * Called as the body of a composable destination, so every lookup and merge below runs again
     * on each recomposition.
     */
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // Only used when no existing list matches, and an absent name falls back to an empty
        // string.
        val name = entry.arguments?.getString("name")
        // A missing argument, a text that is not a UUID, or a UUID naming no known list all give
        // null, which leads to the draft branch.
        var shoppingList = entry.arguments?.getString("originId")?.toUuidOrNull()
            ?.let { uuid -> shoppingLists.find { it.originId == uuid } }
        // No existing list found: start a new one pre-filled with the missing stockpile items
        if (shoppingList == null) {
            shoppingList = ShoppingList(name = name ?: "")
                .apply {
                    // Each missing entry becomes one product whose quantity is the missing amount
                    // as text, so an item missing 3 gets _quantity "3", keeping the stockpile
                    // product's unit type and unit.
                    products.addAll(status.missing
                        .map {
                            ShoppingListProduct(
                                category = it.product.category(applicationContext),
                                name = it.product.name(applicationContext),
                                _quantity = it.missing.toString(),
                                _unitType = it.product._unitType,
                                _unit = it.product._unit
                            )
                        }
                    )
                }
        }
        // Known shopping list products plus stockpile products not yet among them
        val allShoppingListProducts = shoppingListAllProducts
            .toMutableList()
            .apply {
                // Products are matched on a "category/name" key of the shown (localized) texts,
                // so stockpile products already known are not added twice.
                val existing = this.map { "${it.category}/${it.name}" }
                // The keys come only from the original shopping list products, so two stockpile
                // products with the same localized category and name are both added.
                addAll(
                    allProducts.filter { "${it.category(applicationContext)}/${it.name(applicationContext)}" !in existing }
                        .map {
                            // Stockpile products added this way start with the quantity text "0".
                            ShoppingListProduct(
                                category = it.category(applicationContext),
                                name = it.name(applicationContext),
                                _quantity = "0",
                                _unitType = it._unitType,
                                _unit = it._unit
                            )
                        }
                )
            }
        // Reading wasBackPressed.value during composition subscribes this screen to that state, so
        // a change recomposes it with the new flag, and remember keyed on preventBack keeps the
        // same onChanged lambda until a different state object is passed.
        ShoppingListDetail(
            shoppingLists = shoppingLists,
            allProducts = allShoppingListProducts,
            shoppingList = shoppingList,
            wasBackPressed = wasBackPressed.value,
            onBack = onBack,
            onChanged = remember(preventBack) { { prevent: Boolean -> preventBack.value = prevent } },
            onSave = onSaveShoppingList
        )
    }
}
