package com.fenletix.stockpile.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenralin.lib.showcase.IntroShowCaseScope
import com.fenletix.stockpile.R

/** Outline of a highlighted element. */
enum class ShapeType { CIRCLE, ROUNDED_RECTANGLE }

/** Highlight ids in the order they were first shown: the showcase steps over them in this order. */
private val highlightIds = mutableListOf<String>()

/**
 * Marks [content] as a showcase step explained by [title] and [description], with [premiumAlert]
 * below them for a premium feature.
 */
@Composable
fun IntroShowCaseScope.ItemFeatureHighlight(
	title: String,
	description: String,
	id: String,
	premiumAlert: (@Composable () -> Unit)? = null,
	shapeType: ShapeType = ShapeType.CIRCLE,
	cornerRadius: Dp = 8.dp,
	dismissOnBackPress: Boolean = true,
	showAllHighlights: Boolean = true,
	content: @Composable () -> Unit
) {
	val index = highlightIds.indexOf(id).takeIf { it >= 0 } ?: highlightIds.size.also { highlightIds += id }
	Box(modifier = Modifier.introShowCaseTarget(index) {
		Column {
			Text(text = title, color = Color.White)
			Text(text = description, color = Color.White)
			premiumAlert?.invoke()
		}
	}) {
		content()
	}
}

/** The note of a premium feature in its showcase step, with a button to [onPremium]. */
fun Context.getPremiumFeatureAlert(onPremium: () -> Unit): @Composable () -> Unit = {
	TextButton(onClick = onPremium) {
		Text(text = getString(R.string.premium))
	}
}
