package com.fenletix.stockpile.ui

import androidx.compose.runtime.MutableState

internal class ExpertModeClickCounter(private val onExpertMode: () -> Unit,
									  private val clickCount: MutableState<Int>,
									  private val lastClick: MutableState<Long>) : () -> Unit {
    override fun invoke() {
        val clock = System.currentTimeMillis()
        // The count before this click is checked, so the 22nd click triggers expert mode when it
        // too comes within 1000 ms of the previous one.
        if (clickCount.value > 20 && clock - lastClick.value <= 1000) {
            clickCount.value = 0
            lastClick.value = 0
            onExpertMode()
        } else {
            // Clicks within 1000 ms of the previous one extend the chain, and a slower click
            // restarts it at 1.
            clickCount.value = if (clock - lastClick.value <= 1000) (clickCount.value + 1) else 1
            lastClick.value = clock
        }
    }
}
