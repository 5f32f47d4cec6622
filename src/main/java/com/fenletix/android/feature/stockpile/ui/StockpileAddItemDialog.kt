/*
 * Shows a dialog for recording one more stock entry of an existing stockpile item, where the user
 * picks an expiration date. The date picker writes to local Compose state, and the add button is
 * enabled only while the chosen date lies in the future. Saving hands the caller a lambda rather
 * than a changed item, so the item changes only when the caller runs that lambda. A preview builds
 * a sample item with several random future dates.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.count
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.feature.stockpile.realm.quantity
import com.fenletix.android.feature.stockpile.realm.unit
import com.fenletix.android.persistence.enrich
import com.fenletix.android.ui.compose.DatePicker
import com.fenletix.android.units.format
import java.util.Date
import kotlin.random.Random

@Composable
fun StockpileAddItemDialog(item: StockpileItem,
                           onCancel: () -> Unit = {},
                           onSave: (() -> StockpileItem) -> Unit) {
    val context = LocalContext.current
    // The picker opens on the latest date already recorded. With no recorded dates it falls back
    // to now, and the check on the next line then fails, because now is never after a later fresh
    // Date().
    var expirationDate by remember { mutableStateOf(item.expirationDates.maxOrNull() ?: Date()) }
    var isValid by remember { mutableStateOf(expirationDate > Date()) }
    // Nothing runs here: enrich and the date append happen only when onSave calls this lambda.
    // Each call appends the date again.
    val saveCallback = {
        item.enrich()
        item.expirationDates.add(expirationDate)
        item
    }
    AlertDialog(onDismissRequest = onCancel,
            buttons = {
                Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End)) {
                    // The same onCancel handles both the Cancel button and dismissing the dialog
                    // from outside, so the two behave alike.
                    onCancel.let {
                        Button(it, modifier = Modifier.testTag("CANCEL")) {
                            Text(text = stringResource(R.string.cancel))
                        }
                    }
                    // This button stays disabled until isValid is true, so a past or current date
                    // can't be saved.
                    Button(onClick = { onSave(saveCallback) },
                            modifier = Modifier.testTag("ADD_ITEM"),
                            enabled = isValid) {
                        Text(text = stringResource(R.string.stockpile__in_stock))
                    }
                }
            },
            title = {
                Text(text = stringResource(R.string.stockpile_add_item))
            },
            text = {
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
                    // With product name "Rice" and item name "Bag", the text reads "Rice - Bag,
                    // <formatted quantity>, <count>". A null product name is dropped by
                    // listOfNotNull, so the text has no stray separator.
                    Text(text = stringResource(R.string.stockpile_times_in_stock,
                            (listOfNotNull(item.product?.name(context), item.name).joinToString(" - ") + ", " +
                                    item.quantity.format(context, item.unit) + ", " +
                                    item.count)))
                    DatePicker(value = expirationDate,
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 8.dp),
                            label = {
                                Text(text = stringResource(R.string.stockpile_expiration_date))
                            },
                            onSet = {
                                expirationDate = it
                                isValid = it > Date()
                            })
                    // The note appears only with two or more distinct dates. For example, dates A,
                    // A, B give 2, which is passed into the string, while one date or none shows
                    // nothing.
                    item.expirationDates
                            .distinct()
                            .size
                            .takeIf { it > 1 }
                            ?.also {
                                Text(text = stringResource(R.string.stockpile_different_expiration_dates, it))
                            }
                }
            })
}

@Composable
@Preview
fun StockpileAddItemDialogPreview() {
    StockpileAddItemDialog(item = StockpileItem(
            name = "Sample Item A",
            product = StockpileProduct(category = "Product Cateogry A",
                    name = "Product Name A"),
            _quantity = "185",
            _unit = "GRAM").apply {
        // This adds five dates, each 1 to 4 whole years ahead, since the upper bound of nextInt is
        // exclusive. The Long factor multiplies last because 4 years in milliseconds is larger
        // than the Int range.
        this.expirationDates.addAll((0..4).map {
            Date(System.currentTimeMillis() + Random.nextInt(1, 5) * 365 * 24 * 60 * 60 * 1000L)
        })
    },
            onCancel = {},
            onSave = {})
}
