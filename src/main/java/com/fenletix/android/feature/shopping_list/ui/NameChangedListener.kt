/*
 * Stores every edited name in its state without filtering, then reports the current changed flag,
 * which is read after the write.
 */
package com.fenletix.android.feature.shopping_list.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class NameChangedListener(
    private val onChanged: (Boolean) -> Unit,
	private val nameState: MutableState<String>,
	private val isChanged: State<Boolean>
) : (String) -> Unit {

	override fun invoke(name: String) {
		nameState.value = name
		onChanged(isChanged.value)
	}

}
