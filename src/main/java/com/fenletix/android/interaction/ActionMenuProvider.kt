/*
 * Fallback menu handler that passes a selected item's id to Action.call, which resolves it to the
 * item's resource entry name as the action key. Creation, preparation and closing do nothing, and
 * the result is false when no action matches.
 */
package com.fenletix.android.interaction

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider

class ActionMenuProvider(private val interaction: Interaction) : MenuProvider {

	override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
	}

	override fun onPrepareMenu(menu: Menu) {
	}

	// Items marked as non-default are handled by their own menu provider
	override fun onMenuItemSelected(menuItem: MenuItem) =
		if (menuItem.intent?.getBooleanExtra("com.fenletix.android.interaction.menuItemActionNonDefault", false) == true) false
		else Action.call(menuItem.itemId, interaction)

	override fun onMenuClosed(menu: Menu) {
	}
}
