/*
 * A Compose screen for editing a stockpile's name and the set of products it holds. The name and
 * product list are copied into local state, so edits leave the stockpile untouched until
 * saveCallback writes them back. isChanged compares that state with the stockpile, and isValid
 * gates the save button and the confirmation. Saving either way passes saveCallback to onSave;
 * only the floating button also calls onBack(true) itself.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.toItemData
import com.fenletix.android.persistence.enrich
import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.MyKeyboardOptions
import com.fenletix.android.ui.compose.SaveConfirmation
import com.fenletix.android.ui.compose.ToListItem
import com.fenletix.android.ui.compose.ValidatedTextField
import com.fenletix.android.ui.compose.Validations
import com.fenletix.android.ui.compose.and
import com.fenletix.android.ui.compose.model.FabProperties
import com.fenletix.android.ui.compose.model.ItemData

@Composable
fun StockpileDetail(
        stockpiles: List<Stockpile>, allProducts: List<StockpileProduct>, stockpile: Stockpile, wasBackPressed: Boolean,
        onBack: (remove: Boolean) -> Unit, onChanged: (changed: Boolean) -> Unit, onSave: (callback: () -> Stockpile) -> Unit
) {
    val context = LocalContext.current

    // Products grouped by categories; category headers become plain items keyed by their text
    val data by remember(allProducts) {
        // Recomputed only when a different allProducts instance is passed; non-product rows keep
        // their object as data so the list can tell them apart.
        derivedStateOf { allProducts.withCategories(context).map { r ->
            if (r is StockpileProduct) r.toItemData(context, false, emptyMap()) else ItemData<Any>(title = r.toString(), key = r.toString(), data = r)
        } }
    }

    var name by remember { mutableStateOf(stockpile.name) }
    // A snapshot list copy, so checking rows changes only this list and not stockpile.products.
    val products = remember { mutableStateListOf(*stockpile.products.toTypedArray()) }

    var isNameValid by remember { mutableStateOf(true) }
    // Validity currently depends on the name field alone.
    val isValid by remember(isNameValid) { derivedStateOf { isNameValid } }

    val isChanged by remember(name, products) {
        derivedStateOf {
            // Order is ignored: with original products [A, B] and current [B, A] under the same
            // name, counts match and containsAll holds, so the result is false.
            name != stockpile.name ||
            products.count() != stockpile.products.count() ||
            !products.containsAll(stockpile.products)
        }
    }

    // Writes into the same stockpile instance, replacing its products wholesale, and returns that
    // instance for onSave to use.
    val saveCallback = {
        stockpile.enrich()
        stockpile.name = name
        stockpile.products.clear()
        stockpile.products.addAll(products)
        stockpile
    }

    // The button is shown only while valid, and saving through it also leaves the screen with
    // onBack(true).
    FabWrapper(
            properties = FabProperties.Save, onClick = { onSave(saveCallback); onBack(true) },
            isVisible = isValid) {

        val onConfirm = remember(onSave, saveCallback) { { onSave(saveCallback) } }
        // The confirmation is driven by wasBackPressed; its save path calls onSave only and leaves
        // navigation to the onBack passed in.
        SaveConfirmation(
                confirm = wasBackPressed, onBack = onBack, isSaveAllowed = isValid,
                onSave = onConfirm)

        Column(modifier = Modifier.padding(8.dp), verticalArrangement = Arrangement.Top) {
            // The name must be non-empty and pass the unique check against every stockpile name,
            // with the current name given separately.
            ValidatedTextField(value = name, onValueChange = { name = it; onChanged(isChanged) },
                             modifier = Modifier.padding(top = 8.dp), testTag = "NAME",
                             validation = Validations.REQUIRED and Validations.unique(current = stockpile.name, existing = ArrayList(stockpiles.map { s -> s.name })),
                             label = { Text("Name") },
                             keyboardOptions = MyKeyboardOptions.name(), onValidChange = { isNameValid = it })

            LazyColumn(Modifier.fillMaxWidth()) {
                // A product row is disabled once any of the stockpile's items uses that product. A
                // toggle changes the list only when the checked state differs, so a product is
                // never added twice. Category headers render as plain items.
                items(data, { i -> i.key }) { i ->
                    i.data?.let { it as? StockpileProduct }?.let { product -> i.ToListItem(
                            tagPrefix = i.key, isEnabled = stockpile.items.none { it.product == product },
                            isChecked = products.contains(product), onChecked = { selected ->
                            if ((products.contains(product)) != selected)
                                if (selected) products.add(product) else products.remove(product)
                        }) } ?: i.ToListItem(tagPrefix = i.key)

                }
            }
        }
    }
}

/**
 * The preview renders only an empty Surface.
 */
@Composable
@Preview(showBackground = true)
fun StockpilePreview() {
    Surface {
    }
}
