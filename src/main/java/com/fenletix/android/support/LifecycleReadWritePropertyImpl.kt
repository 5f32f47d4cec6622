package com.fenletix.android.support

import android.annotation.SuppressLint
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Real implementation of the delegate property of a [ViewModel]. Normally one should not really interact with this
 * class as it is only returned by invocation of [PropertyDelegateProvider.provideDelegate].
 *
 * @param propertyName Name of the property. This will be used to be set/retrieved in the [ViewModel]
 * @param initialValue Initial value of the returning properties
 * @param viewModelKlass [ViewModel] class the property should be retrieved/stored in
 * @param default Method two supply a default [viewModelKlass] attribute with the default getter does not return a value
 * @param isWriteable Method to decide if can value can be set. If it cannot be set it is not possible to change the value
 * later via [setValue]
 * @param getter Value getter for the given [viewModelKlass]
 * @param setter Value setter for the given [viewModelKlass]
 * @param onDestroy Method that is called on destruction of the lifecycle
 * @param onSet Method to handle changes of this property
 *
 * @see PropertyDelegateProvider.provideDelegate
 * @see DefaultLifecycleObserver
 */
@SuppressLint("StaticFieldLeak")
@Suppress("unused")
internal class LifecycleReadWritePropertyImpl<T, VM : ViewModel>(
        private val propertyName: String,
        private val initialValue: T?,
        private val viewModelKlass: KClass<VM>,
        private val default: ((String) -> T?)?,
        private val isWriteable: (() -> Boolean)?,
        private val getter: (VM, String) -> Any?,
        private val setter: (VM, String, T?) -> Unit,
        private val onDestroy: ((T?) -> Unit)?,
        private val onSet: ((T, T) -> Unit)?
) : DefaultLifecycleObserver, ReadWriteProperty<Any, T> {
    private var viewModel: VM? = null
    private var manualValue: T? = initialValue

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // A null isWriteable means always writable. When it returns false, both the write and
        // onSet are skipped.
        if (isWriteable?.invoke() != false) {
            // The old value is read before writing so that onSet receives both the previous and
            // the new value.
            val oldValue = getValue(thisRef, property)
            val vm = viewModel
            when {
                vm != null -> setter(vm, propertyName, value)
            }
            when {
                // Until onCreate has found a view model, the value is kept locally. The same
                // applies for owners that are not a ViewModelStoreOwner.
                viewModel == null -> manualValue = value
            }
            onSet?.invoke(oldValue, value)
        }
    }

    override fun getValue(thisRef: Any, property: KProperty<*>) = getValue()

    @Suppress("UNCHECKED_CAST")
    private fun getValue(): T =
            (viewModel
                    ?.let { getter(it, propertyName) as T? }
                    ?: manualValue
                    ?: default?.invoke(propertyName)
                    ?: initialValue) as T

    override fun onCreate(owner: LifecycleOwner) {
        val storeOwner = owner as? ViewModelStoreOwner
        viewModel = when {
            storeOwner != null -> ViewModelProvider(storeOwner).get(viewModelKlass.java)
            else -> null
        }?.let {
            // A value already in the view model wins. Otherwise the locally resolved value is
            // copied in, and manualValue is cleared so the view model is the only source
            // afterwards.
            @Suppress("UNCHECKED_CAST")
            val value = getter(it, propertyName) as T? ?: getValue()
            setter(it, propertyName, value)
            manualValue = null
            it
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Receives the value as resolved by the full lookup order.
        onDestroy?.invoke(getValue())
    }

    override fun toString(): String = "${getValue()}"
}
