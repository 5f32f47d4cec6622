/*
 * Adapts a Kotlin function to an RxJava Consumer by casting it and calling it for each value.
 */
package com.fenletix.android.preferences

import io.reactivex.rxjava3.functions.Consumer

class RuntimeValueCallback(private val target: Any) : Consumer<Any> {
	override fun accept(value: Any) {
		(target as (Any?) -> Unit)(value)
	}
}
