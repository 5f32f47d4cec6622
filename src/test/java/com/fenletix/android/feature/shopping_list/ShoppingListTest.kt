/*
 * Tests deleting a shopping list, transferring a list into a stockpile with
 * ShoppingListMergerActivityConcern, and the product photo lookup. Lists and items are saved
 * through ShoppingListActionActivityConcern, and every check reads back through the app
 * persistence helper in its own use block. The transfer tests run the merge twice to show that a
 * repeat adds dates rather than duplicate items or products.
 */
package com.fenletix.android.feature.shopping_list

import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.feature.shopping_list.concerns.ShoppingListActionActivityConcern
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.fs.productPhotoFile
import com.fenletix.android.persistence.appPersistenceHelper
import com.fenletix.android.persistence.enrich
import com.fenletix.android.persistence.transaction
import com.fenletix.stockpile.ShoppingListMergerActivityConcern
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ShoppingListTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The item links to the list's first product and has count 3 with one expiration date, so each
     * transfer adds three dates.
     */
    private fun item(list: ShoppingList) = ShoppingListItem(name = "Rice 1kg", barcode = "4001", product = list.products.first(),
        _quantity = "1", _price = "1.50", count = 3, expirationDate = Date(2_000_000_000_000L))

    @Test
    fun deletingAListDeletesItsProductsAndItems() {
        val helper = appPersistenceHelper(context)
        val actions = ShoppingListActionActivityConcern(helper)
        actions.saveShoppingList {
            ShoppingList(name = "Weekly").apply { products.add(ShoppingListProduct(category = "Food", name = "Rice", _quantity = "2")) }
        }
        // The stored list is read back so that the item and the deletion refer to what was saved.
        val saved = helper.use { it.where(ShoppingList::class.java).findFirst()!! }
        actions.saveShoppingListItem(saved) { item(saved) }
        // Deleting the list must also remove its item and its product; all three counts must drop
        // to zero.
        actions.deleteShoppingList(saved)
        helper.use { realm ->
            assertEquals(0, realm.where(ShoppingList::class.java).findAll().size)
            assertEquals(0, realm.where(ShoppingListItem::class.java).findAll().size)
            assertEquals(0, realm.where(ShoppingListProduct::class.java).findAll().size)
        }
    }

    @Test
    fun aSecondTransferMatchesTheStockpileItemByBarcode() {
        val helper = appPersistenceHelper(context)
        val actions = ShoppingListActionActivityConcern(helper)
        val stockpile = Stockpile(name = "Home").apply { enrich() }
        helper.transaction { it.insertOrUpdate(stockpile) }
        actions.saveShoppingList {
            ShoppingList(name = "Weekly").apply { products.add(ShoppingListProduct(category = "Food", name = "Rice", _quantity = "2")) }
        }
        val list = helper.use { it.where(ShoppingList::class.java).findFirst()!! }
        actions.saveShoppingListItem(list) { item(list) }

        ShoppingListMergerActivityConcern(context, helper).merge(list, stockpile)
        helper.use { realm ->
            val item = realm.where(Stockpile::class.java).findFirst()!!.items.single()
            // The first transfer creates one stockpile item that copies the name and barcode and
            // links to a product with the list product's name.
            assertEquals(Triple("Rice 1kg", "4001", "Rice"), Triple(item.name, item.barcode, item.product?.name))
        }

        // The second transfer matches the stockpile item by its barcode and only adds the dates (one per piece)
        ShoppingListMergerActivityConcern(context, helper).merge(list, stockpile)
        helper.use { realm ->
            assertEquals(1, realm.where(StockpileItem::class.java).findAll().size)
            // Two transfers of count 3 give 3 + 3 = 6 dates on the single matched item.
            assertTrue(realm.where(StockpileItem::class.java).findFirst()!!.expirationDates.size == 6)
        }
    }

    @Test
    fun anItemWithoutAProductIsTransferredIntoOneUnknownStockpileProduct() {
        val helper = appPersistenceHelper(context)
        val actions = ShoppingListActionActivityConcern(helper)
        val stockpile = Stockpile(name = "Home").apply { enrich() }
        helper.transaction { it.insertOrUpdate(stockpile) }
        actions.saveShoppingList { ShoppingList(name = "Weekly") }
        val list = helper.use { it.where(ShoppingList::class.java).findFirst()!! }
        // The item has no product and count 1, so each transfer adds one date.
        actions.saveShoppingListItem(list) { ShoppingListItem(name = "Bread", _quantity = "1", count = 1, expirationDate = Date(2_000_000_000_000L)) }

        // Running the merge twice must not create a second catch-all product: one product named
        // "Other" in category "Other", the single item linked to it, and 1 + 1 = 2 dates.
        repeat(2) { ShoppingListMergerActivityConcern(context, helper).merge(list, stockpile) }
        helper.use { realm ->
            val home = realm.where(Stockpile::class.java).findFirst()!!
            val item = home.items.single()
            assertEquals(listOf("Other"), home.products.filter { it.name == "Other" }.map { it.category })
            assertEquals(home.products.single { it.name == "Other" }.originId, item.product?.originId)
            assertEquals(2, item.expirationDates.size)
        }
    }

    @Test
    fun aSavedPhotoShowsWhenItsBarcodeHasNone() {
        // The photo files live in external storage, which Robolectric must report as mounted for
        // productPhotoFile to return a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val item = ShoppingListItem(name = "Tea", barcode = "5012345678900")
        // The photo is written under the item's own originId; the item has a barcode, yet the
        // lookup returns this same file.
        val photo = item.originId!!.productPhotoFile(context)!!.apply { writeText("jpeg") }
        assertEquals(photo, item.productPhotoFile(context))
    }
}
