/*
 * Maps Realm models to list-row data. Products use their own toItemData conversion. Shopping list
 * items get a title, a quantity-times-count subtitle, an optional expiry line and an identifying
 * key. Any other model maps to null.
 */
package com.fenletix.android.feature.shopping_list.ui

import android.content.Context
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.shopping_list.realm.quantity
import com.fenletix.android.feature.shopping_list.realm.unit
import com.fenletix.android.feature.shopping_list.realm.toItemData
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.format
import com.fenletix.android.ui.compose.model.ItemData
import com.fenletix.android.units.format
import io.realm.RealmModel
import java.math.BigDecimal

internal class ShoppingListItemDataMapper(private val context: Context) : (RealmModel) -> ItemData<*>? {
    override fun invoke(model: RealmModel): ItemData<*>? = when (model) {
        is ShoppingListProduct -> model.toItemData(context)
        is ShoppingListItem -> {
            val title = model.name
            val quantity = model.quantity.format(context, model.unit)
            val count = model.count
            // The total is quantity times count in BigDecimal, so a quantity of 0.5 with a count
            // of 3 gives exactly 1.5 before it is formatted in the item's unit.
            val total = model.quantity.multiply(BigDecimal.valueOf(model.count.toLong())).format(context, model.unit)
            val subtitle = "$quantity x $count = $total"
            // Dates within the first day after the epoch count as "no expiration date"
            val extra = model.expirationDate
                    ?.takeIf { it.time > 1000L * 60 * 60 * 24 }
                    ?.let { "Expires on: ${it.format(currentTimeZoneOffset(), Decoration.DATE)}" }
            // The last argument uses originId as a string, falling back to the model's toString
            // when originId is null.
            ItemData(title, subtitle, extra, model, model.originId?.toString() ?: model.toString())
        }
        else -> null
    }
}
