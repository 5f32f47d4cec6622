package com.fenletix.stockpile.ui

import androidx.compose.runtime.Composable
import com.fenralin.lib.showcase.IntroShowCaseScope

/**
 * Runs Manual inside the showcase scope so it can be passed as plain composable content.
 */
class ManualRecompose(
    private val introScope: IntroShowCaseScope,
    private val onItems: () -> Unit,
    private val onProducts: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = introScope.Manual(
            onItems = onItems,
            onProducts = onProducts
        )
}
