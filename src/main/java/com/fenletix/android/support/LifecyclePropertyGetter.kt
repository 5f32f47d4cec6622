package com.fenletix.android.support

/**
 * Method that returns the value stored under the given key in [ParameterViewModel.parameters]
 */
object LifecyclePropertyGetter : (ParameterViewModel, String) -> Any? {
    /**
     * A missing key yields null, which makes the delegate fall back to its manual, default or
     * initial value.
     */
    override fun invoke(p1: ParameterViewModel, p2: String): Any? = p1.parameters[p2]
}
