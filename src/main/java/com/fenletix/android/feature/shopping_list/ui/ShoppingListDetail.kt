/*
 * Shows and edits one shopping list: its name and which products it holds, each with a quantity.
 * While the list has no doneAt, all other known products are offered as unchecked rows that can be
 * ticked to add them. The edits live in Compose state (name, the selected products list and a
 * quantities map) and are written back only when saveCallback runs. Every save path hands
 * saveCallback to onSave instead of changing shoppingList during composition.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.feature.shopping_list.R
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.shopping_list.realm.unit
import com.fenletix.android.feature.shopping_list.realm.toItemData
import com.fenletix.android.persistence.enrich
import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.MyKeyboardOptions
import com.fenletix.android.ui.compose.SaveConfirmation
import com.fenletix.android.ui.compose.ValidatedTextField
import com.fenletix.android.ui.compose.Validations
import com.fenletix.android.ui.compose.and
import com.fenletix.android.ui.compose.ToListItem
import com.fenletix.android.ui.compose.model.FabProperties
import com.fenletix.android.ui.compose.model.ItemData
import com.fenletix.android.units.unitString

@Composable
fun ShoppingListDetail(shoppingLists: List<ShoppingList>, allProducts: List<ShoppingListProduct>, shoppingList: ShoppingList, wasBackPressed: Boolean, onBack: (Boolean) -> Unit, onAddProduct: ((ShoppingList) -> Unit)? = null, onChanged: (Boolean) -> Unit, onSave: (() -> ShoppingList) -> Unit) {
    val context = LocalContext.current
    // The rows are the list's own products followed by offered products, grouped by
    // withCategories. Product rows become ItemData via toItemData, and other entries use their
    // toString() as text.
    val data by remember {
        derivedStateOf {
            shoppingList.products.toMutableList().apply {
                // Offer all known products not yet on the list while it is still open
                if (shoppingList.doneAt == null) {
                    // Products are matched by category and name joined together, so category
                    // "Dairy" with name "Milk" gives the key "DairyMilk".
                    val productNames = this.map { it.category + it.name }
                    // distinctBy keeps the first product for each key. The offered rows are copies
                    // rather than the instances in allProducts.
                    addAll(allProducts.asSequence().distinctBy { it.category + it.name }.filterNot { productNames.contains(it.category + it.name) }.map { it.copy() })
                }
            }.withCategories().map { item -> if (item is ShoppingListProduct) item.toItemData(context) else ItemData(item.toString(), data = item) }
        }
    }
    // Seeds quantities only for products already on the list, converting each stored _quantity
    // string to BigDecimal. A non-numeric string throws here. Offered products have no entry until
    // their value is edited.
    val quantities = remember { mutableStateMapOf(*shoppingList.products.map { it to it._quantity.toBigDecimal() }.toTypedArray()) }
    val (nameValid, setNameValid) = remember { mutableStateOf(true) }
    val isValid by remember(nameValid) { derivedStateOf { nameValid } }
    var name by remember { mutableStateOf(shoppingList.name) }
    // Holds the currently checked products. It starts as the saved products, and rows add or
    // remove entries through onChecked.
    val products = remember { mutableStateListOf(*shoppingList.products.toTypedArray()) }
    // Reports a change when the name differs or the product set differs in size or membership.
    // Quantity edits alone do not count.
    val isChanged by remember(name, products) { derivedStateOf { name != shoppingList.name || products.size != shoppingList.products.size || !products.containsAll(shoppingList.products) } }
    // Writes the edits into shoppingList in place and returns it. The product list is replaced
    // with the checked products, and each product's _quantity becomes its map value as a string,
    // or "0" if it has no entry.
    val saveCallback: () -> ShoppingList = {
        shoppingList.apply {
            this.enrich()
            this.name = name
            this.products.clear()
            this.products += products.map { it.apply { it._quantity = (quantities[it] ?: 0.toBigDecimal()).toString() } }
        }
    }

    FabWrapper(
        properties = FabProperties.Save,
        onClick = { onSave(saveCallback).also { onBack(true) } },
        isVisible = shoppingList.doneAt == null && isValid
    ) {
        // Receives the back-press flag, validity and the same save path so the back route can save
        // too.
        SaveConfirmation(wasBackPressed, onBack, isValid, onSave = { onSave(saveCallback) })
        Column(modifier = Modifier.padding(8.dp), verticalArrangement = Arrangement.Top) {
            ValidatedTextField(
                value = name,
                onValueChange = {
                    name = it
                    onChanged(isChanged)
                },
                validation = Validations.REQUIRED and Validations.unique(shoppingList.name, ArrayList(shoppingLists.map { it.name })),
                modifier = Modifier.padding(top = 8.dp),
                testTag = "NAME",
                onValidChange = setNameValid,
                enabled = shoppingList.doneAt == null,
                label = { Text(text = stringResource(R.string.name)) },
                keyboardOptions = MyKeyboardOptions.name()
            )

            // The add button appears only for open lists and only when a handler was supplied.
            if (shoppingList.doneAt == null && onAddProduct != null) {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(R.string.shopping_list))

                    OutlinedButton(
                        onClick = { onAddProduct(shoppingList) },
                        modifier = Modifier
                            .testTag("ADD_PRODUCT")
                            .padding(start = 8.dp)
                            .size(36.dp),
                        shape = RoundedCornerShape(5.dp),
                        colors = ButtonDefaults.outlinedButtonColors(),
                        contentPadding = PaddingValues(0.dp)
                    ) { Icon(imageVector = Icons.Filled.Add, contentDescription = null) }
                }
            }

            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .testTag("PRODUCT_LIST")) {
                // Rows are keyed by ItemData.key. LazyColumn rejects duplicate keys, so keys must
                // be unique across product and category entries.
                items(data, key = { it.key }) { item ->
                    val product = item.data as? ShoppingListProduct
                    if (product != null) {
                        product.let { p ->
                            item.ToListItem(
                                tagPrefix = item.key,
                                line1 = "",
                                isValueEnabled = shoppingList.doneAt == null,
                                isEnabled = shoppingList.doneAt == null && shoppingList.items.none { it.product == p },
                                isChecked = products.contains(p),
                                onChecked = { checked -> if (products.contains(p) != checked) if (checked) products.add(p) else products.remove(p) },
                                value = quantities[p]?.toString() ?: 0.toBigDecimal().toString(),
                                onValidate = Validations.DECIMAL,
                                onValid = {},
                                onValueChange = { text -> quantities[p] = text.toBigDecimalOrNull() ?: 0.toBigDecimal() },
                                suffix = context.unitString(p.unit)
                            )
                        }
                    } else {
                        // Entries that are not products are drawn with only their tag prefix and
                        // no quantity field.
                        item.ToListItem(tagPrefix = item.key)
                    }
                }
            }
        }
    }
}
