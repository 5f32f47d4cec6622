/*
 * Shows a confirmation dialog for taking one stockpile item out of stock, with its name, quantity,
 * count and earliest expiration date. The earliest date is found once, when the dialog is
 * composed. Both the dialog text and the save callback use it, so the date shown is the date that
 * gets removed. The confirm button does not change the item itself; it passes onSave a function
 * that calls enrich on the item, removes that date and returns the item. Cancelling or dismissing
 * only calls onCancel, and a preview builds a sample item with random future dates.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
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
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.format
import com.fenletix.android.units.unitString
import java.util.Date
import kotlin.random.Random

@Composable
fun StockpileRemoveItemDialog(
		item: StockpileItem,
		onCancel: () -> Unit = {},
		onSave: (() -> StockpileItem) -> Unit
) {
	val context = LocalContext.current
	// The earliest date marks the item to take; it is null when the list is empty.
	val nearestExpiration = item.expirationDates.minOrNull()

	// The removal is deferred, so nothing changes until the caller runs this function. enrich runs
	// before the date is removed.
	val saveCallback: () -> StockpileItem = {
		item.enrich()
		item.expirationDates.remove(nearestExpiration)
		item
	}

	AlertDialog(
			onDismissRequest = onCancel,
			confirmButton = {
				Row(
						modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
						horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End)
				) {
					// Cancel shares onCancel with dismissal, so both leave the item untouched.
					Button(
							modifier = Modifier.testTag("CANCEL"),
							onClick = onCancel,
							content = ComposableSingletonsStockpileRemoveItemDialogKt.lambda_1
					)
					// onSave receives the function, not the changed item, and the caller decides
					// when to run it.
					Button(
							modifier = Modifier.testTag("REMOVE_ITEM"),
							onClick = { onSave(saveCallback) },
							content = ComposableSingletonsStockpileRemoveItemDialogKt.lambda_2
					)
				}
			},
			title = ComposableSingletonsStockpileRemoveItemDialogKt.lambda_3,
			text = {
				Column(
						modifier = Modifier.fillMaxWidth(),
						verticalArrangement = Arrangement.Top
				) {
					// Product and item name, quantity and count, as the add dialog shows them
					val title = listOfNotNull(item.product?.name(context), item.name).joinToString(" - ")
					val quantityString = "${item.quantity} ${context.unitString(item.unit)}"
					val count = item.count
					Text(text = stringResource(R.string.stockpile_times_in_stock, "$title, $quantityString, $count"))
					// Duplicate dates count once: for dates [May 1, May 1, June 3] this gives 2,
					// so the note is shown.
					val expirationDatesNumber = item.expirationDates.distinct().size
					if (expirationDatesNumber > 1) {
						Text(
								modifier = Modifier.padding(vertical = 8.dp),
								text = stringResource(R.string.stockpile_different_expiration_dates, expirationDatesNumber))
					}
					// The date is formatted with the device's current time-zone offset, so the day
					// shown matches local time.
					val expirationDateString = nearestExpiration?.format(currentTimeZoneOffset(), Decoration.DATE)
					if (expirationDateString != null) {
						Text(
								fontWeight = FontWeight.Bold,
								text = stringResource(R.string.stockpile_take_item_with_expiration, expirationDateString))
					}
					// Exactly one of the two bold lines appears, because they test opposite
					// conditions on the same value.
					if (expirationDateString == null) {
						Text(
								fontWeight = FontWeight.Bold,
								text = stringResource(R.string.stockpile_no_more_items, item.name)
						)
					}
				}
			}
	)
}

@Preview()
@Composable
fun StockpileRemoveItemDialogPreview() {
	val product = StockpileProduct().apply {
		category = "Product Cateogry A"
		name = "Product Name A"
	}
	val item = StockpileItem().apply {
		name = "Sample Item A"
		this.product = product
		// The backing fields are set directly here, and quantity and unit are read from them.
		_quantity = "185"
		_unit = "GRAM"
	}
	// Each offset is 1 to 4 whole years, because nextInt's upper bound is exclusive. For 2 years:
	// 2 × 31,536,000 s × 1,000 = 63,072,000,000 ms. The factor 1_000L makes the final product a
	// Long. Equal draws can repeat a date, which changes the distinct-date note.
	item.expirationDates.addAll(arrayOf(
			Date(System.currentTimeMillis() + Random.nextInt(1, 5) * 365 * 24 * 60 * 60 * 1_000L),
			Date(System.currentTimeMillis() + Random.nextInt(1, 5) * 365 * 24 * 60 * 60 * 1_000L),
			Date(System.currentTimeMillis() + Random.nextInt(1, 5) * 365 * 24 * 60 * 60 * 1_000L),
			Date(System.currentTimeMillis() + Random.nextInt(1, 5) * 365 * 24 * 60 * 60 * 1_000L),
			Date(System.currentTimeMillis() + Random.nextInt(1, 5) * 365 * 24 * 60 * 60 * 1_000L)
	).toList())

	// The empty onSave never runs the callback, so the preview leaves the item unchanged.
	StockpileRemoveItemDialog(item, onSave = {})
}
