/*
 * Supplies row content, such as a button's content slot, that shows a delete icon followed by the
 * remove-from-stock label. The same string resource serves as the icon's content description, so
 * both stay in sync.
 */
package com.fenletix.stockpile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.stockpile.R

@Suppress("FunctionName")
@JvmField
internal val LandingPageRemoveFromStockButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Filled.Delete,
        contentDescription = stringResource(R.string.stockpile_remove_from_stock)
    )
    Text(stringResource(R.string.stockpile_remove_from_stock))
}
