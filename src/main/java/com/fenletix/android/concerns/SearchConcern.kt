/*
 * Adds a search field to the host activity's menu each time the fragment's view is created, and
 * passes typed and submitted queries to onSearch. Its Boolean is false for live edits and true for
 * submits and closes. The menu provider is tied to the view lifecycle owner, so onDestroyView has
 * nothing to undo.
 */
package com.fenletix.android.concerns

import android.view.inputmethod.EditorInfo
import android.content.Context
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.fenletix.android.interaction.CustomMenuProvider

class SearchConcern(val context: Context) : FragmentLifecycleAwareConcern {
	var imeOptions: Int = EditorInfo.IME_ACTION_SEARCH
	var onSearch: (String?, Boolean) -> Unit = { _, _ -> }
	/**
	 * By default, closing reports a null, final query, which clears the search.
	 */
	var onClose: () -> Unit = { onSearch(null, true) }

	override fun onViewCreated(fragment: Fragment) {
		// The search menu is bound to the fragment's view lifecycle
		fragment.activity?.addMenuProvider(CustomMenuProvider(
				R.menu.search,
				null,
				true,
				emptyMap(),
				{ menu, _ ->
					(menu.findItem(R.id.search).actionView as SearchView).let {
						it.queryHint = "${context.getString(R.string.search)}..."
						// A zero value keeps the SearchView's own IME options.
						if (imeOptions != 0)
							it.imeOptions = imeOptions
						it.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
							override fun onQueryTextChange(newText: String?): Boolean {
								onSearch(newText, false)
								return false
							}

							// Returning true marks the submit as handled, so the SearchView skips
							// its default submit action.
							override fun onQueryTextSubmit(query: String): Boolean {
								onSearch(query, true)
								return true
							}
						})
						it.setOnCloseListener {
							onClose()
							// Returning false lets the SearchView keep its default close behaviour
							// of clearing and dismissing the field.
							false
						}
					}
				},
				emptyMap()), fragment.viewLifecycleOwner)
	}

	override fun onDestroyView(fragment: Fragment) = Unit
}
