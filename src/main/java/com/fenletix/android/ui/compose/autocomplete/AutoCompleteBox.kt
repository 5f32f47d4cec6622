package com.fenletix.android.ui.compose.autocomplete

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** An entry that can be offered as a suggestion while the user types. */
interface AutoCompleteEntity {
  fun filter(query: String): Boolean
}

/** A suggestion holding [value]; it matches a typed text when [filter] says so. */
class ValueAutoCompleteEntity<T>(val value: T, private val filter: (T, String) -> Boolean) : AutoCompleteEntity {
  override fun filter(query: String): Boolean = filter(value, query)
}

fun <T> List<T>.asAutoCompleteEntities(filter: (T, String) -> Boolean): List<ValueAutoCompleteEntity<T>> =
    map { ValueAutoCompleteEntity(it, filter) }

/** What the field inside an [AutoCompleteBox] uses to drive the suggestions. */
class AutoCompleteScope<T : AutoCompleteEntity> {
  internal var query by mutableStateOf("")
  internal var isSearching by mutableStateOf(false)
  internal var onItemSelected: (T) -> Unit = { }

  fun onItemSelected(block: (T) -> Unit) {
    onItemSelected = block
  }

  fun filter(query: String) {
    this.query = query
  }

  fun setSearching(searching: Boolean) {
    isSearching = searching
  }
}

/** A field ([content]) with the [items] matching its text listed below it while searching. */
@Composable
fun <T : AutoCompleteEntity> AutoCompleteBox(
    items: List<T>,
    itemContent: @Composable (T) -> Unit,
    content: @Composable AutoCompleteScope<T>.() -> Unit
) {
  val scope = remember { AutoCompleteScope<T>() }
  Column(modifier = Modifier.fillMaxWidth()) {
    scope.content()
    if (scope.isSearching) {
      items.filter { it.filter(scope.query) }.forEach { item ->
        Column(modifier = Modifier
            .fillMaxWidth()
            .testTag("AUTOCOMPLETE_ITEM")
            .clickable { scope.onItemSelected(item) }) {
          itemContent(item)
        }
      }
    }
  }
}

/** One suggestion's text. */
@Composable
fun ValueAutoCompleteItem(text: String) {
  Text(text = text, modifier = Modifier.padding(8.dp).fillMaxWidth())
}
