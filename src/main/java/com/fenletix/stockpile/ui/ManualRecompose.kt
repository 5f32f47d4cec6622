/*
 * Forwards the showcase scope and the items and products callbacks unchanged to Manual, under
 * Manual's own parameter names.
 */
package com.fenletix.stockpile.ui

import androidx.compose.runtime.Composable
import com.fenralin.lib.showcase.IntroShowCaseScope

@Composable
fun ManualRecompose(
    introScope: IntroShowCaseScope,
    onItems: () -> Unit,
    onProducts: () -> Unit
) = Manual(
            introScope,
            onShowItems = onItems,
            onShowProducts = onProducts
        )
