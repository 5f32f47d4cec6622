package com.fenralin.lib.showcase

import androidx.compose.runtime.mutableStateMapOf

/**
 * The showcase steps of a screen, by index.
 */
class IntroShowCaseState {
    internal val targets = mutableStateMapOf<Int, IntroShowcaseTargets>()
}
