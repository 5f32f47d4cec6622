/*
 * Renders one drop-down entry as Compose text, styled by the entry's runtime type: products show
 * their label indented, a null entry shows the optional add text in italics, and any other value
 * becomes a bold heading looked up from the context by its string form and the category ids.
 */
package com.fenletix.android.feature.shopping_list.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.support.getString

class DropBoxItemContent(
    private val stringGetter: (item: Any) -> String,
    private val addText: String?,
    private val context: Context,
    private val categoryIds: List<Int>
) {

	@Composable
	operator fun invoke(item: Any?) {
		when (item) {
			is ShoppingListProduct -> Text(
				text = stringGetter(item),
				modifier = Modifier.padding(start = 8.dp)
			)

			// A null addText gives an empty italic row rather than removing the row.
			null -> Text(text = addText ?: "", fontStyle = FontStyle.Italic)
			else ->
				Text(
					text = context.getString(item.toString(), categoryIds),
					fontWeight = FontWeight.Bold
				)
		}
	}
}
