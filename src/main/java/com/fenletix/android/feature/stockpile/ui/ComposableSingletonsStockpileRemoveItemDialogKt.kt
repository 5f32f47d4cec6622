/*
 * Supplies the fixed parts of the remove-item dialog. The two button labels are RowScope lambdas,
 * the receiver type a Material button's content slot takes. The title is a row holding an icon and
 * heading text. Every string is resolved with stringResource during composition, so the text
 * follows the current configuration.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.feature.stockpile.R

/**
 * Shared composable lambdas of StockpileRemoveItemDialog.kt.
 */
object ComposableSingletonsStockpileRemoveItemDialogKt {
    /** Cancel button label. */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(stringResource(android.R.string.cancel))
    }

    /** Remove button label. */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.remove))
    }

    /** Dialog title with icon. */
    internal val lambda_3: @Composable () -> Unit = {
        Row {
            // Accessibility services read this icon with the R.string.add text, and the 8.dp end
            // padding keeps it apart from the title.
            Icon(
                    Icons.Filled.Inventory,
                    contentDescription = stringResource(R.string.add),
                    modifier = Modifier.padding(end = 8.dp)
            )
            // The text comes after the icon in the Row, so it sits on the icon's end side, and
            // that side is mirrored in right-to-left layouts.
            Text(stringResource(R.string.stockpile_remove_item_from_stock))
        }
    }
}
