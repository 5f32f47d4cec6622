/*
 * Renders shopping lists as a scrollable column under an add button, with a delete action on each
 * row that must be confirmed first. Deleting takes two steps: tapping a row's delete icon stores
 * that entity in remembered state, which shows the confirmation dialog. Confirming clears the
 * state and passes the stored entity to onDelete, while dismissing only clears it. Each row shows
 * the product count, a cost total when it is positive and, once the list has a done time, the
 * purchase date. An empty entity list shows the empty placeholder instead of the column.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.fenletix.android.feature.shopping_list.R
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.format
import com.fenletix.android.support.formatCurrency
import com.fenletix.android.ui.compose.ConfirmationDialog
import com.fenletix.android.ui.compose.EmptyList
import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.ListItem
import com.fenletix.android.ui.compose.model.FabProperties

import java.math.BigDecimal

@Composable
fun ShoppingList(
    entities: List<ShoppingList>,
    onNew: (() -> Unit)? = null,
    onSelect: (ShoppingList) -> Unit,
    onDelete: (ShoppingList) -> Unit
) {
    // The context is read here because formatCurrency needs it inside the row lambda.
    val context = LocalContext.current
    // This holds the entity waiting for confirmation, and null means no dialog is shown; remember
    // keeps it across recompositions.
    val itemToDelete = remember { mutableStateOf<ShoppingList?>(null) }
    itemToDelete.value?.let {
        // onConfirm reads the entity into a local before clearing the state, so onDelete still
        // gets it after the dialog closes.
        ConfirmationDialog(
            stringResource(R.string.delete_question_short),
            stringResource(R.string.delete_question_item, it.name),
            onDismiss = { itemToDelete.value = null },
            onConfirm = {
                val value = itemToDelete.value
                itemToDelete.value = null
                value?.let(onDelete)
            })
    }
    // The button is hidden when onNew is null, so the safe call in onClick is never reached
    // without a callback.
    FabWrapper(properties = FabProperties.Add, onClick = { onNew?.invoke() }, isVisible = onNew != null) {
        if (entities.isEmpty()) {
            EmptyList()
        } else {
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .testTag("LIST")) {
                // Rows are keyed by originId, or by the entity's string form when it has none. For
                // example, items priced 2.50 × 2 and 1.00 × 1 total 6.00, but a total of 0 is
                // dropped, which leaves only the product count on line1.
                items(
                    items = entities,
                    key = { it.originId ?: it.toString() }
                ) { item ->
                    ListItem(
                        tagPrefix = item.originId?.toString() ?: item.name,
                        title = item.name,
                        icon = { Icon(Icons.Filled.ShoppingBag, item.name) },
                        line1 = listOf<String?>(
                            stringResource(
                                R.string.shopping_list_info_product_count,
                                item.products.size
                            ),
                            // Total cost of all items (price × count), shown only when positive
                            item.items.fold(BigDecimal.valueOf(0)) { acc, selectedItem -> acc.add(BigDecimal(selectedItem._price) * BigDecimal.valueOf(selectedItem.count.toLong())) }
                                .let { if (it > BigDecimal(0)) it else null }?.let { it.formatCurrency(context) }?.let { stringResource(
                                R.string.shopping_list_info_cost_total,
                                it
                            ) }
                        )
                            .filterNotNull()
                            .joinToString(", "),
                        line2 = item.doneAt?.let {
                            // line2 stays null, so there is no second line, until doneAt is set;
                            // the date is then formatted in the current time-zone offset.
                            stringResource(
                                R.string.shopping_list_info_bought_on,
                                it.format(currentTimeZoneOffset(), Decoration.DATE)
                            )
                        },
                        button1 = Icons.Filled.Delete to { itemToDelete.value = item },
                        onClick = { onSelect(item) }
                    )
                }
            }
        }
    }
}
