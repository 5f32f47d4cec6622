/*
 * Keeps the activity window awake according to a stored preference, and lets the user toggle it
 * from a checkable menu item. onCreate registers a menu provider with two callbacks. One sets the
 * item's check mark from the preference. The other, mapped to the toggle item, flips the mark,
 * saves it and applies it at once. onResume applies the stored value again, and update is the one
 * place that sets or clears the keep-screen-on window flag.
 */
package com.fenletix.android.ui.concerns

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.interaction.CustomMenuProvider
import com.fenletix.android.ui.R
import com.fenletix.android.ui.UiPreferences

class KeepScreenAlwaysOnConcern(private val context: Context, private val activity: FragmentActivity) : ActivityConcern, LifecycleAwareConcern {
    override fun onCreate(owner: LifecycleOwner) {
        activity.addMenuProvider(
                CustomMenuProvider(
                        R.menu.screen_always_on,
                        null,
                        true,
                        emptyMap(),
                        { menu: Menu, _: MenuInflater ->
                            menu.findItem(R.id.action_screen_always_on_toggle)
                                    ?.let { it.isChecked = UiPreferences.ScreenAlwaysOn.get(context) }
                        },
                        mapOf(R.id.action_screen_always_on_toggle to { item: MenuItem ->
                            item.isChecked = !item.isChecked
                            // Saved before applying, so the menu callback and onResume later read
                            // the new value.
                            UiPreferences.ScreenAlwaysOn.set(context, item.isChecked)
                            this.update(item.isChecked)
                            true
                        })))
    }

    override fun onResume(owner: LifecycleOwner) {
        val enabled = UiPreferences.ScreenAlwaysOn.get(context)
        update(enabled)
    }

    /**
     * Only true keeps the screen on; false or null clears the flag. Nothing happens while the
     * activity has no window.
     */
    private fun update(enabled: Boolean?) {
        activity.window?.also {
            if (enabled == true) {
                it.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                it.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }


    override fun onDestroy(owner: LifecycleOwner) = Unit
    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) = Unit

    companion object {
        private val LOG_TAG: String? = KeepScreenAlwaysOnConcern::class.simpleName
    }
}
