/*
 * Three composables wrap BarcodeScanner to add, find or remove stockpile items by matching each
 * scanned string against item barcodes. Each reports the raw scan through onScan before looking up
 * the first item with an equal barcode. The scan lambda returns null when the scan was handled, or
 * a message string otherwise. Changes leave through onSave as a closure that produces the updated
 * item, so the caller decides when it runs.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import com.fenletix.android.feature.camerax.BarcodeScanner
import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.format

@Composable
fun StockpileAddUsingBarcodeScanner(
        stockpile: Stockpile,
        onScan: (s: String) -> Unit,
        onNew: (s: String) -> Unit,
        onSave: ((() -> StockpileItem) -> Unit)
) {
    // Holds the matched item while the add dialog is shown; null means no dialog.
    val (existingItem, setExistingItem) = remember {
        mutableStateOf<StockpileItem?>(null)
    }
    existingItem?.let { item ->
        StockpileAddItemDialog(item, { setExistingItem(null) }) {
            // Clears the match first so the dialog closes, then hands the dialog's item-producing
            // closure to onSave.
            setExistingItem(null)
            onSave(it)
        }
    }
    // A known barcode opens the dialog for that item and an unknown one goes to onNew; both paths
    // return null.
    BarcodeScanner(onScan = { s ->
        onScan(s)
        stockpile.items.firstOrNull { it.barcode == s }
            ?.let { setExistingItem(it) }
            ?: onNew(s)
        null
    })
}

@Composable
fun StockpileFindUsingBarcodeScanner(
        stockpile: Stockpile,
        onScan: (s: String) -> Unit,
        onOpen: (i: StockpileItem) -> Unit
) {
    BarcodeScanner(onScan = { s ->
        onScan(s)
        val item = stockpile.items.firstOrNull { it.barcode == s }
        if (item == null) {
            "Item with $s not found"
        } else {
            onOpen(item)
            null
        }
    })
}

@Composable
fun StockpileRemoveUsingBarcodeScanner(
        stockpile: Stockpile,
        onScan: (s: String) -> Unit,
        onSave: ((() -> StockpileItem) -> Unit)
) {
    // Read here because LocalContext.current is only available in composable scope, and onScan is
    // a plain lambda.
    val context = LocalContext.current
    BarcodeScanner(onScan = { s ->
        onScan(s)
        stockpile.items.firstOrNull { it.barcode == s }
            ?.let { i ->
                i.expirationDates.minOrNull()
                    ?.let { e ->
                        onSave {
                            // Runs only when the caller invokes the closure, and remove drops a
                            // single matching entry, so duplicate dates count as separate units.
                            i.expirationDates.remove(e)
                            i
                        }
                        context.getString(R.string.stockpile_removed, i.name, e.format(currentTimeZoneOffset(), Decoration.DATE))
                    }
                    ?: context.getString(R.string.stockpile_no_more_items, i.name)
            }
            ?: context.getString(R.string.stockpile_cannot_remove_no_such_item, s)
    })
}
