/*
 * Wraps a BehaviorSubject seeded with the default, so new subscribers get the latest value first;
 * set emits only when the value differs from the current one.
 */
package com.fenletix.android.preferences

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Holds an observable runtime value.
 */
class RuntimeValue<T : Any> {
	val defaultValue: Any
	val subject: Any

	constructor(defaultValue: T) {
		this.defaultValue = defaultValue
		this.subject = BehaviorSubject.createDefault(defaultValue)
	}

	fun set(value: T) {
		val current = (subject as BehaviorSubject<T?>).value ?: defaultValue
		if (value != current) {
			subject.onNext(value)
		}
	}

	fun subscribe(onNext: (T) -> Unit) {
		(subject as BehaviorSubject<T>)
			.subscribe(RuntimeValueCallback(onNext))
	}

}
