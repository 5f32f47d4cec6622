package com.fenletix.android.ui.compose

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * Temporarily add [OnBackPressedCallback] to the [OnBackPressedDispatcher].
 *
 * @param dispatcher The [OnBackPressedDispatcher] to which the callback will be attached.
 *                   If null, the callback will not be registered, by default it will be provided by `LocalOnBackPressedDispatcherOwner`.
 * @param onBackPressed Callback invoked when the back action is triggered.
 */
@Composable
fun BackPressHandler(
    dispatcher: OnBackPressedDispatcher? = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher,
    onBackPressed: () -> Unit
) {
    // rememberUpdatedState lets the single remembered callback always invoke the latest
    // onBackPressed, so a new lambda on recomposition never requires re-registering.
    val currentOnBackPressed by rememberUpdatedState(onBackPressed)
    val backCallback = remember {
        object : OnBackPressedCallback(enabled = true) {
            override fun handleOnBackPressed() {
                currentOnBackPressed()
            }
        }
    }

    // Keyed on dispatcher: when it changes, the callback is removed from the old one before being
    // added to the new. With null nothing is added.
    DisposableEffect(key1 = dispatcher) {
        dispatcher?.addCallback(backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}
