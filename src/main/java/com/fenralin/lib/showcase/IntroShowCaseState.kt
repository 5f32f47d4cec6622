package com.fenralin.lib.showcase

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.mutableStateMapOf

/**
 * The showcase steps of a screen, by index.
 */
class IntroShowCaseState {
    internal val targets = mutableStateMapOf<Int, IntroShowcaseTargets>()

    /** Scrolls each step's target into view, by index. */
    internal val requesters = mutableMapOf<Int, BringIntoViewRequester>()
}
