/*
 * Optionally inflates a menu resource, applies visibility predicates and handles clicks for its
 * own item ids. onCreateMenu tags each handled item's intent with the non-default extra, so
 * ActionMenuProvider returns false for those items and the click reaches only the matching lambda
 * here.
 */
package com.fenletix.android.interaction

import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider

class CustomMenuProvider(
	private val menuId: Int?,
	private val creates: Int?,
	private val condition: Boolean,
	private val visibility: Map<Int, (MenuItem) -> Boolean>,
	private val onCreate: (Menu, MenuInflater) -> Unit,
	private val actions: Map<Int, (MenuItem) -> Boolean>
	) : MenuProvider {

	override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
		// Inflate only if the menu does not contain the created item yet
		menuId?.takeIf { creates?.let { menu.findItem(it)?.let { true } ?: false } != true && condition }
			?.let { menuInflater.inflate(it, menu) }
		visibility.forEach { (id, condition) -> menu.findItem(id)?.also { it.isVisible = condition(it) } }
		// This replaces any intent the item already had.
		actions.forEach { (id, _) -> menu.findItem(id)?.intent = Intent().putExtra("com.fenletix.android.interaction.menuItemActionNonDefault", true) }
		onCreate(menu, menuInflater)
	}

	override fun onPrepareMenu(menu: Menu) {
	}

	/**
	 * Ids not in actions return false, leaving the item to other providers.
	 */
	override fun onMenuItemSelected(menuItem: MenuItem) = actions.firstNotNullOfOrNull { if (menuItem.itemId == it.key) it.value else null }?.invoke(menuItem) ?: false

	override fun onMenuClosed(menu: Menu) {
	}

}
