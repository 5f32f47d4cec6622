/*
 * Lays out a row with a fixed-width button on each side of the caller's middle content, and each
 * button forwards its click to its own callback. The caller supplies both button labels and the
 * middle content as RowScope lambdas, so they can use row-scoped modifiers.
 */
package com.fenletix.android.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun SideButtons(
	leftButton: @Composable RowScope.() -> Unit,
	rightButton: @Composable RowScope.() -> Unit,
	onLeftClick: () -> Unit,
	onRightClick: () -> Unit,
	modifier: Modifier = Modifier,
	roundedCorner: Dp = 5.dp,
	content: @Composable RowScope.() -> Unit
) {
	Row(
		modifier = modifier,
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		// Only the start-side corners of the left button take the radius, so its edge facing the
		// content stays square. Zero content padding lets the 36 dp width hold the label without
		// the default inset.
		Button(
			onClick = onLeftClick,
			contentPadding = PaddingValues(0.dp),
			shape = RoundedCornerShape(roundedCorner, 0.dp, 0.dp, roundedCorner),
			modifier = Modifier
				.align(Alignment.CenterVertically)
				.padding(0.dp)
				.height(IntrinsicSize.Max)
				.width(36.dp),
			content = leftButton
		)
		// The middle content sits between the buttons at its own size. The row top-aligns its
		// children, but both buttons override this to centre vertically.
		content()
		// This mirrors the left button with only its end-side corners rounded. With both buttons
		// in place, the outer corners of the row are rounded and the inner edges are square.
		Button(
			onClick = onRightClick,
			contentPadding = PaddingValues(0.dp),
			shape = RoundedCornerShape(0.dp, roundedCorner, roundedCorner, 0.dp),
			modifier = Modifier
				.align(Alignment.CenterVertically)
				.padding(0.dp)
				.height(IntrinsicSize.Max)
				.width(36.dp),
			content = rightButton
		)
	}
}
