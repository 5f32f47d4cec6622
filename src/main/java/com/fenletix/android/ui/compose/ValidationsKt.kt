package com.fenletix.android.ui.compose

/**
 * Runs another only when this passes, so the first error wins.
 */
infix fun ((String) -> Int?).and(another: (String) -> Int?) = { input: String ->
	this(input) ?: another(input)
}
