/*
 * Supplies row content, such as a button's content slot, that shows a file-open icon followed by
 * the restore label. The same string resource is reused as the icon's content description.
 */
package com.fenletix.stockpile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileOpen
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.stockpile.R

@Suppress("FunctionName")
@JvmField
internal val LandingPageRestoreButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Filled.FileOpen,
        contentDescription = stringResource(R.string.restore),
    )
    Text(stringResource(R.string.restore))
}
