package com.fenralin.lib.showcase

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * Scope in which composables mark themselves as showcase steps.
 */
class IntroShowCaseScope(private val state: IntroShowCaseState) {
    /**
     * Marks this element as the showcase step [index], explained by [content].
     */
    fun Modifier.introShowCaseTarget(
        index: Int,
        style: ShowcaseStyle = ShowcaseStyle.Default,
        content: @Composable BoxScope.() -> Unit,
    ): Modifier = bringIntoViewRequester(state.requesters.getOrPut(index) { BringIntoViewRequester() })
        .onGloballyPositioned(IntroShowCaseTargetCallback(state, index, style, content))
}
