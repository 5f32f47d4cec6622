package com.fenletix.android.support

/**
 * Method to set value of [ParameterViewModel] fields
 */
object LifecyclePropertySetter : (ParameterViewModel, String, Any?) -> Unit {
    /**
     * Overwrites whatever the key held. Storing null makes the getter return null, so reads fall
     * back to the other sources.
     */
    override fun invoke(p1: ParameterViewModel, p2: String, p3: Any?) =
            p1.parameters.set(p2, p3)
}
