package com.fenletix.android.support

/**
 * Method that returns the value stored under the given key in [ParameterViewModel.parameters]
 */
object LifecyclePropertyGetter : (ParameterViewModel, String) -> Any? {
    /**
     * A missing key yields null, which makes the delegate fall back to its manual, default or
     * initial value.
     */
    override fun invoke(viewModel: ParameterViewModel, key: String): Any? = viewModel.parameters[key]
}
