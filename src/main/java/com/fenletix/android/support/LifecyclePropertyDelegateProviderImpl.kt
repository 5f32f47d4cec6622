package com.fenletix.android.support

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * An implementation of a property delegate provider based on a lifecycle. The constructor params reflect that information
 * as well as the required information to generate the resulting [LifecycleReadWritePropertyImpl] delegate property.
 *
 * @param owner Owner of the lifecycle the property follows
 * @param initialValue Initial value of the returning properties
 * @param viewModelKlass [ViewModel] class the property should be retrieved/stored in
 * @param default Method two supply a default [viewModelKlass] attribute with the default getter does not return a value
 * @param isWriteable Method to decide if can value can be set. If it cannot be set it is not possible to change the value
 * later via [setValue]
 * @param getter Value getter for the given [viewModelKlass]
 * @param setter Value setter for the given [viewModelKlass]
 * @param onDestroy Method that is called on destruction of the lifecycle
 * @param onSet Method to handle changes of this property
 */
class LifecyclePropertyDelegateProviderImpl<T, VM : ViewModel>(
        val owner: LifecycleOwner,
        val initialValue: T?,
        val viewModelKlass: KClass<VM>,
        val default: ((String) -> T?)?,
        val isWriteable: (() -> Boolean)?,
        val getter: (VM, String) -> Any?,
        val setter: (VM, String, T?) -> Unit,
        val onDestroy: ((T?) -> Unit)?,
        val onSet: ((T, T) -> Unit)?
) : PropertyDelegateProvider<Any, ReadWriteProperty<Any, T>> {
    /**
     * Each delegated property gets its own delegate, registered as an observer of the owner's
     * lifecycle.
     */
    override fun provideDelegate(
            thisRef: Any,
            property: KProperty<*>
    ): ReadWriteProperty<Any, T> =
            owner
                    .let {
                        LifecycleReadWritePropertyImpl(
                                propertyName = "${thisRef::class}.${property.name}",
                                initialValue = initialValue,
                                viewModelKlass = viewModelKlass,
                                default = default,
                                isWriteable = isWriteable,
                                getter = getter,
                                setter = setter,
                                onDestroy = onDestroy,
                                onSet = onSet
                        ).also { impl -> it.lifecycle.addObserver(impl) }
                    }
}
