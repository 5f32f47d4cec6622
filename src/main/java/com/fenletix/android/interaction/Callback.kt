/*
 * Generic holder for a mutable list of listeners taking a C and an optional E; POST_RESTORE is one
 * shared instance.
 */
package com.fenletix.android.interaction

import android.content.Context

class Callback<C, E> {
	val registry = mutableListOf<(C, E?) -> Unit>()

	companion object {

		val POST_RESTORE = Callback<Context, Void>()
	}
}
