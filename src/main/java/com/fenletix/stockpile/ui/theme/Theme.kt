/*
 * Supplies the app's dark and light Material color palettes and a composable that wraps content in
 * MaterialTheme with one of them, following the system dark setting unless the caller passes
 * darkTheme.
 */
package com.fenletix.stockpile.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// region Overrides

@JvmField
val DarkColors: Colors = darkColors(
    primary = Color(0xFF00BCD4),
    primaryVariant = Color(0xFF00BCD4),
    secondary = Color(0xFF4CAF50),
    secondaryVariant = Color(0xFF4CAF50),
    background = Color(0xFF121212),
    surface = Color(0xFF292929),
    error = Color(0xFFFF5252),
    onPrimary = Color(0xFF000000),
    onSecondary = Color(0xFF000000),
    onBackground = Color(0xFFFFFFFF),
    onSurface = Color(0xFFFFFFFF),
    onError = Color(0xFF000000)
)

/**
 * Only primary, secondary and onSecondary are overridden here; every other slot keeps the
 * lightColors defaults.
 */
@JvmField
val LightColors: Colors = lightColors(
    primary = Color(0xFF0277BD),
    secondary = Color(0xFF388E3C),
    onSecondary = Color(0xFFFFFFFF)
)

// endregion
/**
 * The theme definition for the application
 */
@Composable
fun StockpileAndroidTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // darkTheme alone picks the palette, so passing false on a dark-mode device still applies
    // LightColors.
    MaterialTheme(colors = if (darkTheme) DarkColors else LightColors, content = content)
}
