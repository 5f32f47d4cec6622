package com.fenletix.android.support

/**
 * Method to set value of [ParameterViewModel] fields
 */
object LifecyclePropertySetter : (ParameterViewModel, String, Any?) -> Unit {
    /**
     * Overwrites whatever the key held. Storing null makes the getter return null, so reads fall
     * back to the other sources.
     */
    override fun invoke(viewModel: ParameterViewModel, key: String, value: Any?) =
            viewModel.parameters.set(key, value)
}
