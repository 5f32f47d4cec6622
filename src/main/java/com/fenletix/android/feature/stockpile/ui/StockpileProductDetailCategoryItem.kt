/*
 * Renders one category suggestion in an autocomplete list by passing only the second string of the
 * entity's pair to ValueAutoCompleteItem, so the first string is never shown.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.Composable
import com.fenletix.android.ui.compose.autocomplete.ValueAutoCompleteEntity
import com.fenletix.android.ui.compose.autocomplete.ValueAutoCompleteItem

internal object StockpileProductDetailCategoryItem {
    val itemContent: @Composable (ValueAutoCompleteEntity<Pair<String, String>>) -> Unit = {
        ValueAutoCompleteItem(it.value.second)
    }
}
