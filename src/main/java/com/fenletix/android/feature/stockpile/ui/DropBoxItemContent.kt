/*
 * Draws one drop-down row and picks its text style by the kind of entry: products are indented,
 * the null entry is italic, and every other value is shown bold as a header.
 */
package com.fenletix.android.feature.stockpile.ui

import android.content.Context

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.support.getString

@Composable
fun DropBoxItemContent(
    item: Any?,
    stringGetter: (StockpileProduct) -> String,
    addText: String?,
    context: Context,
    categoryIds: List<Int>
) {
        when {
            item is StockpileProduct ->
                Text(
                    text = stringGetter(item),
                    modifier = Modifier.padding(start = 8.dp)
                )

            // The null entry shows addText, or an empty string when addText is null, so the row is
            // still drawn without a label.
            item == null ->
                Text(
                    text = addText ?: "",
                    fontStyle = FontStyle.Italic
                )

            // Anything else is a category header
            else -> Text(
                text = context.getString(item.toString(), categoryIds),
                fontWeight = FontWeight.Bold
            )
        }
    }
