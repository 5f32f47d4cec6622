package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Remove
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateMap
import androidx.compose.ui.Alignment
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
    // Seeded once from the items' counts, keyed by originId, and not reseeded when shoppingList
    // changes; items added later read 0 until changed. Duplicate originIds keep the last count.
    val counts = remember { shoppingList.items.map { it.originId to it.count }.toMutableStateMap() }
    // Build the update applied to an item when its count goes up or down.
    val addCallback: (ShoppingListItem) -> () -> ShoppingListItem = AddCallback
    // The update is built from the item's stored count, while the row shows the value in counts.
    val removeCallback: (ShoppingListItem) -> () -> ShoppingListItem = RemoveCallbackFactory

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

    val scan = remember { mutableStateOf(false) }
    if (scan.value) {
        BarcodeDialogScanner(
            true,
            onScan = { barcode ->
                onScan(barcode)
                val item = shoppingList.items.firstOrNull { it.barcode == barcode }
                if (item != null) {
                    // The scanner closes before either branch acts, so each opening handles only
                    // one barcode.
                    scan.value = false
                    val newItem = addCallback(item)
                    onSave(shoppingList, newItem)
                    // Updates the shown count right after saving; an item missing from counts
                    // starts at 0, so one scan shows 1.
                    counts[item.originId] = (counts[item.originId] ?: 0) + 1
                } else {
                    // An unknown barcode starts a new entry with no product chosen.
                    scan.value = false
                    onNew(null, barcode)
                }
            },
            onCancel = { scan.value = false })
    }

    // Rebuilt only when a different shoppingList instance arrives. Products sort by name; a finished
    // list drops products with no items, and rows the mapper rejects are dropped.
    val data by remember(shoppingList) {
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

    FabWrapper(
        properties = FabProperties.Add,
        onClick = { scan.value = true },
        isVisible = shoppingList.doneAt == null,
        icon = Icons.Filled.QrCodeScanner
    ) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            // A null doneAt means the list is still open; a finished list hides finishing,
            // scanning and count buttons.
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
                // Keys must be unique across every row, product headers and items alike, or the
                // list cannot lay them out.
                items(data, key = { it.key }) { item ->
                    when (val value = item.data) {
                        is ShoppingListProduct -> TextButton(onClick = { onNew(value, null) }) {
                            Text(item.title)
                        }

                        is ShoppingListItem -> {
                            // Rows not in counts show 0.
                            val count = counts[value.originId] ?: 0
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onSelect(value) }
                                    .padding(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(text = item.title, modifier = Modifier.weight(1f))
                                if (shoppingList.doneAt == null) {
                                    IconButton(onClick = RemoveItemAction(counts, shoppingList, value, removeCallback, onSave), enabled = count > 0) {
                                        Icon(Icons.Filled.Remove, contentDescription = null)
                                    }
                                }
                                Text(text = count.toString())
                                if (shoppingList.doneAt == null) {
                                    IconButton(onClick = AddItemAction(counts, shoppingList, value, addCallback, onSave)) {
                                        Icon(Icons.Filled.Add, contentDescription = null)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
