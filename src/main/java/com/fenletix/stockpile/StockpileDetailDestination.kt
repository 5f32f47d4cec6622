/*
 * Renders the stockpile detail screen for the stockpile selected by the entry's originId argument,
 * or for a fresh one. The stockpiles list from the constructor serves the lookup, the default-name
 * choice and the screen itself. Unsaved edits are reported through preventBack, and saving goes
 * through onSaveStockpile.
 */
package com.fenletix.stockpile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fenletix.android.support.toUuidOrNull
import com.fenletix.android.feature.stockpile.getNextName
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.ui.StockpileDetail

/**
 * Edits a matched stockpile or starts a new one. StockpileDetail leaves the screen after saving.
 */
class StockpileDetailDestination(
    private val stockpiles: List<Stockpile>,
    private val allProducts: List<StockpileProduct>,
    private val onBack: (Boolean) -> Unit,
    private val preventBack: MutableState<Boolean>,
    private val wasBackPressed: MutableState<Boolean>,
    private val onSaveStockpile: (() -> Stockpile) -> Unit,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // A missing or unparsable originId gives null, which leads to the new-stockpile branch
        // just as an unknown id does. getNextName receives every existing name plus the localized
        // stockpile word as its base.
        val id = entry.arguments?.getString("originId")?.toUuidOrNull()
        // A new stockpile with the next free default name when none matches
        val stockpile = id?.let { uuid -> stockpiles.firstOrNull { it.originId == uuid } } ?: Stockpile(
            name = stockpiles.asSequence().map { it.name }.getNextName(
                stringResource(R.string.stockpile)
            )
        )
        // onChanged copies the screen's changed flag into preventBack. remember keyed on that
        // state keeps one lambda per state object across recompositions.
        StockpileDetail(
            stockpiles = stockpiles,
            allProducts = allProducts,
            stockpile = stockpile,
            wasBackPressed = wasBackPressed.value,
            onBack = onBack,
            onChanged = remember(preventBack) { { value: Boolean -> preventBack.value = value } },
            onSave = onSaveStockpile,
        )
    }
}
