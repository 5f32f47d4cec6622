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
 * Named without the compiler's $, which the Compose compiler itself generates for StockpileAddItemDialog.kt.
 * Each property is built once when this object initialises and is then reused, so no new lambda is
 * allocated each time it is read.
 */
@Suppress("ObjectPropertyName")
internal object ComposableSingletonsStockpileAddItemDialogKt {
    //region lambda-1
    /** Cancel button label. */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        // This label comes from the platform's own resources, not this module's strings.
        Text(stringResource(id = android.R.string.cancel))
    }
    //endregion

    //region lambda-2
    /** Add button label. */
    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.add))
    }
    //endregion

    //region lambda-3
    /** Dialog title with an inventory icon. */
    val `lambda-3`: @Composable () -> Unit = {
        // Row lays the icon and the title out side by side, icon first.
        Row {
            // The add label doubles as the icon's content description for accessibility. The
            // 8dp end padding keeps the icon off the title text.
            Icon(Icons.Filled.Inventory, stringResource(id = R.string.add), modifier = Modifier.padding(end = 8.dp))
            Text(stringResource(id = R.string.stockpile_add_item_to_stock))
        }
    }
    //endregion

    //region lambda-4
    /** Expiration date label. */
    val `lambda-4`: @Composable () -> Unit = {
        Text(stringResource(id = R.string.expiration_date))
    }
    //endregion
}
