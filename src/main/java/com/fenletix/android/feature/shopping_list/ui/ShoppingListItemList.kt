/*
 * Composable screen that shows one shopping list as a lazy list of rows, lets the user scan
 * barcodes to raise an item's count or start a new item, and asks for confirmation before
 * finishing the list. Two remembered flags, finish and scan, decide which dialog is shown. A
 * counts map keyed by originId is local state shared by the scan handler and the row content. Rows
 * come from the list's products through sorting, grouping, filtering, flattening and mapping. Once
 * doneAt is set, the scan button and the finish button are hidden.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.feature.camerax.BarcodeDialogScanner
import com.fenletix.android.feature.shopping_list.R
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.ui.compose.ConfirmationDialog
import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.model.FabProperties
import io.realm.RealmModel

@Composable
fun ShoppingListItemList(
    shoppingList: ShoppingList, onScan: (barcode: String) -> Unit,
    onNew: (product: ShoppingListProduct?, barcode: String?) -> Unit, onSelect: (item: ShoppingListItem) -> Unit,
    onSave: (entity: ShoppingList, update: (() -> ShoppingListItem)) -> Unit,
    onSaveShoppingList: (update: (() -> ShoppingList)) -> Unit, onFinish: (entity: ShoppingList) -> Unit
) {
    val context = LocalContext.current
    // Seeded once from the first list's items; with no remember key, a later shoppingList does not
    // reseed it. If two items share an originId, the later pair's count is kept. Writes to this
    // state map recompose whatever reads it.
    val counts = remember { shoppingList.items.map { it.originId to it.count }.toMutableStateMap() }
    // Build the update applied to an item when its count goes up or down.
    val addCallback: (ShoppingListItem) -> () -> ShoppingListItem = AddCallback
    val removeCallback: (ShoppingListItem) -> () -> ShoppingListItem = RemoveCallbackFactory

    // True while the finish confirmation dialog is on screen.
    val finish = remember { mutableStateOf(false) }
    if (finish.value) {
        val title = stringResource(R.string.shopping_list_finish_title)
        val question = stringResource(R.string.shopping_list_finish_question)
        ConfirmationDialog(
            title = title, content = question, onDismiss = { finish.value = false },
            onConfirm = {
                finish.value = false
                onSaveShoppingList(SetDoneAtAction(shoppingList))
                onFinish(shoppingList)
            }
        )
    }

    // True while the barcode scanner dialog is open.
    val scan = remember { mutableStateOf(false) }
    if (scan.value) {
        BarcodeDialogScanner(
            true,
            onScan = { barcode ->
                onScan(barcode)
                val item = shoppingList.items.firstOrNull { it.barcode == barcode }
                if (item != null) {
                    scan.value = false
                    onSave(shoppingList, addCallback(item))
                    // Keeps the shown count in step with the saved update. For example, a stored
                    // count of 2 becomes 3, and a missing originId starts from 0 and becomes 1.
                    counts[item.originId] = (counts[item.originId] ?: 0) + 1
                } else {
                    // With no matching item, the scanner is closed and a new item is requested
                    // with no product, only the scanned barcode.
                    scan.value = false
                    onNew(null, barcode)
                }
            },
            onCancel = { scan.value = false })
    }

    // Rebuilt only when a different shoppingList instance arrives. Products sort by name; a finished
    // list drops products with no items, and rows the mapper rejects are dropped.
    val data = remember(shoppingList) {
        derivedStateOf {
            shoppingList.products
                .asSequence()
                .sortedBy(ProductNameSelector)
                .map(GroupByProduct(shoppingList))
                .filter(VisibilityFilter(shoppingList))
                .flatMap(ProductListMerge)
                .mapNotNull { item -> ShoppingListItemDataMapper(context)(item as RealmModel) }
                .toList()
        }
    }

    // Tapping the floating button opens the scanner, and the button shows only while doneAt is
    // null.
    FabWrapper(
        properties = FabProperties.Add,
        onClick = { scan.value = true },
        isVisible = shoppingList.doneAt == null,
        icon = Icons.Filled.QrCodeScanner
    ) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            if (shoppingList.doneAt == null) {
                OutlinedButton(
                    onClick = { finish.value = true }, modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                ) {
                    Text(stringResource(id = R.string.shopping_list_finish))
                }
            }
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .testTag("LIST")) {
                // ShoppingListItemListContent returns a builder that is run on this LazyListScope.
                // It receives the same counts map and callbacks, so count changes made in the rows
                // and by scans share one state.
                ShoppingListItemListContent(data, shoppingList, context, counts, onNew, onSelect, onSave, removeCallback, addCallback)(this)
            }
        }
    }
}
