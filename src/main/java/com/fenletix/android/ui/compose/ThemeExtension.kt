/*
 * Adds theme-aware colour getters to Material Colors, and each one picks its light or dark variant
 * from the palette's isLight flag.
 */
package com.fenletix.android.ui.compose

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Returns light when the palette is light, otherwise dark.
 */
@Composable
fun Colors.color(light: Color, dark: Color) = if (isLight) light else dark

//Colors
@Composable
fun Colors.premium() = color(Color(0xFFE91E63), Color(0xFFE91E63))

@Composable
fun Colors.onPremium() = color(Color.White, Color.White)

@Composable
fun Colors.success() = color(Color(0xFF388E3C), Color(0xFF4CAF50))

@Composable
fun Colors.warning() = color(Color(0xFFF57C00), Color(0xFFFFA726))
