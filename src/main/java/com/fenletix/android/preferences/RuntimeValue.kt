package com.fenletix.android.preferences

import com.google.android.gms.internal.measurement.zzap
import com.google.android.gms.internal.measurement.zzbf
import com.google.android.gms.internal.measurement.zzg

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Holds either an observable runtime value, or a zzg paired with a name that zza binds a value to.
 */
class RuntimeValue<T : Any> : zzbf {
	val defaultValue: Any
	val subject: Any

	constructor(defaultValue: T) {
		this.defaultValue = defaultValue
		this.subject = BehaviorSubject.createDefault(defaultValue)
	}

	constructor(defaultValue: zzg, subject: String) {
		this.defaultValue = defaultValue
		this.subject = subject
	}

	fun set(value: T) {
		// A null held value counts as the default, so setting the default on an empty subject
		// emits nothing.
		val current = (subject as BehaviorSubject<T?>).value ?: defaultValue
		if (value != current) {
			subject.onNext(value)
		}
	}

	fun subscribe(onNext: (T) -> Unit) {
		(subject as BehaviorSubject<T?>)
			.subscribe(RuntimeValueCallback(onNext))
	}

	/**
	 * Stores the value under the name held in subject and marks that name true in zzd.
	 */
	override fun zza(value: zzap): zzg {
		val copy = (defaultValue as zzg).zza()
		val name = subject as String
		copy.zze(name, value)
		copy.zzd.put(name, true)
		return copy
	}
}
