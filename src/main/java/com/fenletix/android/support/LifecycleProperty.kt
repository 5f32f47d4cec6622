package com.fenletix.android.support

import androidx.lifecycle.LifecycleOwner

/**
 * Method to generate a delegate property based on the [ParameterViewModel]
 *
 * @param initialValue Initial value of the returning properties
 * @param default Method two supply a default [ParameterViewModel] attribute with the default getter does not return a value
 * @param isWriteable Method to decide if can value can be set. If it cannot be set it is not possible to change the value
 * later via [setValue]
 * @param onDestroy Method that is called on destruction of the lifecycle
 * @param onSet Method to handle changes of this property
 *
 * @see ParameterViewModel
 */
fun <T> LifecycleOwner.property(
        initialValue: T? = null,
        default: ((String) -> T?)? = null,
        isWriteable: (() -> Boolean)? = null,
        onDestroy: ((T?) -> Unit)? = null,
        onSet: ((T, T) -> Unit)? = null
) = LifecyclePropertyDelegateProviderImpl(owner = this,
        initialValue = initialValue,
        viewModelKlass = ParameterViewModel::class,
        default = default,
        isWriteable = isWriteable,
        getter = LifecyclePropertyGetter,
        setter = LifecyclePropertySetter,
        onDestroy = onDestroy,
        onSet = onSet)
