/*
 * Opens the new shopping list screen with a prefilled name. The navigator is a function value that
 * callers invoke.
 */
package com.fenletix.stockpile

import android.content.Context
import android.net.Uri

import androidx.navigation.NavHostController

import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.format

import java.util.Date

internal class NewShoppingListNavigator(
    private val applicationContext: Context,
    private val stockpile: Stockpile,
    private val navController: NavHostController
) : (Stockpile) -> Unit {

    /**
     * Builds the route shopping_list/new with a name query parameter. The name always comes from
     * the stockpile passed to the constructor, not from the argument. Uri.encode keeps spaces,
     * slashes or ampersands in the formatted text from breaking the route.
     */
    override fun invoke(it: Stockpile) {
        // The initial name combines the stockpile name with the current short date-time in the
        // local offset, encoded as a query value.
        navController.navigate(
            "shopping_list/new?name=${
                Uri.encode(applicationContext.getString(
                    R.string.stockpile_shopping_list_initial_name,
                    stockpile.name(applicationContext),
                    Date().format(currentTimeZoneOffset(), Decoration.DATE_TIME_SHORT)
                ))
            }"
        )
    }
}
