package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.feature.stockpile.R

/**
 * Each property is built once when this object initialises and is then reused, so no new lambda is
 * allocated each time it is read.
 */
@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
internal object `ComposableSingletons$StockpileAddItemDialogKt` {
    //region lambda-1
    /** Cancel button label. */
    val `lambda-1`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(54482562, false) { RowScope: RowScope, composer: Composer, integer: Int ->
        // Recompose unless the inputs are unchanged and the composer allows skipping
        if ((integer and 0x51) != 16 || !composer.skipping) {
            // Tracing only happens while a trace is being recorded. Start and end share the same
            // guard, so they always come in pairs.
            if (isTraceInProgress()) {
                // This key is the same one given to composableLambdaInstance above, which ties the
                // trace events to this lambda.
                traceEventStart(54482562, integer, -1, "com.fenletix.android.feature.stockpile.ui.ComposableSingletons\$StockpileAddItemDialogKt.lambda-1.<anonymous> (StockpileAddItemDialog.kt:99)")
            }
            // This label comes from the platform's own resources, not this module's strings.
            Text(stringResource(id = android.R.string.cancel))

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps what this lambda emitted last time. The group must still be closed
            // here so the composer's position stays in step.
            composer.skipToGroupEnd()
        }
    } as (RowScope, Composer, Int) -> Unit
    //endregion

    //region lambda-2
    /** Add button label. */
    val `lambda-2`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-173740743, false) { RowScope: RowScope, composer: Composer, integer: Int ->
        if ((integer and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-173740743, integer, -1, "com.fenletix.android.feature.stockpile.ui.ComposableSingletons\$StockpileAddItemDialogKt.lambda-2.<anonymous> (StockpileAddItemDialog.kt:102)")
            }
            Text(stringResource(id = R.string.add))

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (RowScope, Composer, Int) -> Unit
    //endregion

    //region lambda-3
    /** Dialog title with an inventory icon. */
    val `lambda-3`: (Composer, Int) -> Unit = composableLambdaInstance(-848873680, false) { composer: Composer, integer: Int ->
        if ((integer and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-848873680, integer, -1, "com.fenletix.android.feature.stockpile.ui.ComposableSingletons\$StockpileAddItemDialogKt.lambda-3.<anonymous> (StockpileAddItemDialog.kt:65)")
            }
            // Row lays the icon and the title out side by side, icon first.
            Row {
                // The add label doubles as the icon's content description for accessibility. The
                // 8dp end padding keeps the icon off the title text.
                Icon(Icons.Filled.Inventory, stringResource(id = R.string.add), modifier = Modifier.padding(end = 8.dp))
                Text(stringResource(id = R.string.stockpile_add_item_to_stock))
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit
    //endregion

    //region lambda-4
    /** Expiration date label. */
    val `lambda-4`: (Composer, Int) -> Unit = composableLambdaInstance(1617182611, false) { composer: Composer, integer: Int ->
        if ((integer and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1617182611, integer, -1, "com.fenletix.android.feature.stockpile.ui.ComposableSingletons\$StockpileAddItemDialogKt.lambda-4.<anonymous> (StockpileAddItemDialog.kt:82)")
            }
            Text(stringResource(id = R.string.expiration_date))

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit
    //endregion
}
