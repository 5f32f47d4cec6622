/*
 * Builds text validators as (String) -> Int? lambdas that return an error string resource ID, or
 * null when the input passes.
 */
package com.fenletix.android.ui.compose

import com.fenletix.android.support.RegEx

object Validations {

	val NUMBER = { input: String ->
		if (!RegEx.NUMBER.matches(input))
			R.string.error_number
		else null
	}

	val DECIMAL = { input: String ->
		if (!RegEx.DECIMAL.matches(input))
			R.string.error_invalid
		else null
	}

	val REQUIRED = { input: String ->
		if (input.isBlank())
			R.string.error_required_field
		else null
	}

	/**
	 * Blank entries are dropped once, when the validator is built. Input equal to current passes,
	 * so an edited item can keep its own value.
	 */
	fun unique(current: String, existing: ArrayList<String>) = with(existing.filter { it.isNotBlank() }) {
		{ input: String ->
			if (input != current && input in this)
				R.string.error_duplicate
			else null
		}
	}
}

/**
 * Another runs only if this passes, so the first error wins.
 */
infix fun ((String) -> Int?).and(another: (String) -> Int?) = { input: String ->
	this(input) ?: another(input)
}
