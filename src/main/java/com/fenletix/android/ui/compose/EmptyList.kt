/*
 * Shows an empty-list placeholder: an hourglass icon above a message, both centered in a column
 * that fills the available space, with the message taken from the caller or from the string
 * resource.
 */
package com.fenletix.android.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/**
 * "Liste ist leere" Screen
 *
 * @param text strings.xml's `R.string.empty_list` oder anderer Text
 */
@Composable
fun EmptyList(text: String = stringResource(R.string.empty_list)) {
    Column(modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The icon's content description reuses the message, so accessibility services announce
        // the same text for the icon.
        Icon(imageVector = Icons.Filled.HourglassEmpty, contentDescription = text)
        Text(text)
    }
}
