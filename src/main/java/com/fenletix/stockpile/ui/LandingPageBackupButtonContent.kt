/*
 * Supplies row content, such as a button's content slot, showing a save icon followed by the
 * backup label. The same string resource is used as the icon's content description.
 */
package com.fenletix.stockpile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.stockpile.R

@Suppress("FunctionName")
@JvmField
internal val LandingPageBackupButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Filled.Save,
        contentDescription = stringResource(R.string.backup),
    )
    Text(stringResource(R.string.backup))
}
