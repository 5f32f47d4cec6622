/*
 * Resolves which shopping list item to show from the navigation arguments, then renders the item
 * detail screen for it. The back stack entry supplies barcode, shoppingListId, productId and
 * originId strings. The ids are parsed to UUIDs and looked up in the lists given at construction.
 * Without a matching shopping list it navigates up instead of rendering. Back handling is shared
 * through two MutableState values: wasBackPressed is read here, and preventBack is written by the
 * screen.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fenletix.android.support.toUuidOrNull
import com.fenletix.android.feature.shopping_list.ShoppingListItemProvider
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.shopping_list.ui.ShoppingListItemDetail

import java.io.File
import java.util.UUID

class ShoppingListItemDetailDestination(
    private val navController: NavHostController,
    private val onBack: (Boolean) -> Unit,
    private val onBarcodeScanned: (String) -> Unit,
    private val preventBack: MutableState<Boolean>,
    private val onTakePicture: (UUID, String, File) -> Unit,
    private val onSaveShoppingListItem: (ShoppingList, () -> ShoppingListItem) -> Unit,
    private val shoppingLists: List<ShoppingList>,
    private val shoppingListAllItems: List<ShoppingListItem>,
    private val wasBackPressed: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        val barcode = entry.arguments?.getString("barcode")
        val shoppingListId = entry.arguments?.getString("shoppingListId")?.toUuidOrNull()
        val shoppingList = shoppingListId?.let { id -> shoppingLists.firstOrNull { it.originId == id } }
        // An absent, unparsable or unknown list id leaves nothing to edit. LaunchedEffect(Unit)
        // runs navigateUp once, when this branch enters composition, rather than on every
        // recomposition.
        if (shoppingList == null) {
            LaunchedEffect(Unit) { navController.navigateUp() }
        } else {
            // A barcode may map to an existing item through ShoppingListItemProvider.find. A null
            // barcode skips that lookup.
            val shoppingListItemProvider = barcode?.let { ShoppingListItemProvider.find(it) }
            val provideProductId = entry.arguments?.getString("productId")?.toUuidOrNull()
            // Falls back to the scanned item's product when no known product id was given
            val product: ShoppingListProduct? = provideProductId
                ?.let { id -> shoppingList.products.firstOrNull { it.originId == id } }
                ?: shoppingListItemProvider?.product?.originId
                    ?.let { id -> shoppingList.products.firstOrNull { it.originId == id } }
            // The item is chosen in this order: a stored item whose originId matches, then the
            // provider's item with the resolved product assigned onto it, and otherwise a new
            // item. The new item is built from the barcode, or from an empty barcode when none was
            // given.
            val itemId = entry.arguments?.getString("originId")?.toUuidOrNull()
            val item = itemId?.let { id -> shoppingListAllItems.firstOrNull { it.originId == id } }
                ?: if (shoppingListItemProvider != null) {
                    shoppingListItemProvider.product = product
                    shoppingListItemProvider
                } else ShoppingListItem(barcode = barcode.orEmpty(), product = product)
            ShoppingListItemDetail(
                shoppingList = shoppingList,
                products = shoppingList.products,
                item = item,
                wasBackPressed = wasBackPressed.value,
                onBack = onBack,
                onBarcodeScanned = onBarcodeScanned,
                onPreventBack = remember(preventBack) { { value: Boolean -> preventBack.value = value } },
                onTakePicture = onTakePicture,
                onSave = onSaveShoppingListItem
            )
        }
    }
}
