package com.fenletix.android.support

import androidx.lifecycle.ViewModel

/**
 * Holds the values of lifecycle properties by name, so they outlive a configuration change.
 */
class ParameterViewModel : ViewModel() {
    val parameters = mutableMapOf<String, Any?>()
}
