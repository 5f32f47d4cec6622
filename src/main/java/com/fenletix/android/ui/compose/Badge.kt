/*
 * Draws a compact badge: a Column with a 2dp shadow and a background rounded to 5dp wraps one bold
 * 10sp text, with colors defaulting to the theme's premium() and onPremium() values.
 */
package com.fenletix.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Small bold label on a rounded, shadowed background, using the premium colors by default.
 */
@Composable
fun Badge(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.premium(),
    textColor: Color = MaterialTheme.colors.onPremium()
) {
    // The caller's modifier comes before shadow and background, so any padding or size it sets
    // applies outside the colored area.
    Column(
        modifier = modifier
            .shadow(2.dp)
            .background(color,
                shape = RoundedCornerShape(5.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This padding of 5dp horizontal and 2dp vertical lies inside the background, so the color
        // shows that far around the text.
        Text(
            modifier = Modifier.padding(5.dp, 2.dp),
            text = text,
            color = textColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
