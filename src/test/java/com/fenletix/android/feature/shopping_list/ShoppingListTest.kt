package com.fenletix.android.feature.shopping_list

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.feature.shopping_list.concerns.ShoppingListActionActivityConcern
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.shopping_list.realm.ShoppingListRealmModule
import com.fenletix.android.feature.shopping_list.realm.migrateShoppingList
import com.fenletix.android.feature.shopping_list.ui.SetDoneAtAction
import com.fenletix.android.feature.shopping_list.ui.ShoppingListDetail
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileRealmModule
import com.fenletix.android.feature.stockpile.realm.migrateStockpile
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmMigrationCollection
import com.fenletix.android.persistence.enrich
import com.fenletix.android.persistence.transaction
import com.fenletix.stockpile.ShoppingListMergerActivityConcern
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.fenletix.android.ComposeHostRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ShoppingListTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 0)
    val host = ComposeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    /** The realm modules and migrations StockpilePlugin and ShoppingListPlugin register, then the prepare service's configure. */
    private fun appHelper(): PersistenceHelper {
        if (PersistenceHelper.realmModules.none { it is StockpileRealmModule }) {
            PersistenceHelper.realmModules.add(StockpileRealmModule())
            RealmMigrationCollection.register(::migrateStockpile)
            PersistenceHelper.realmModules.add(ShoppingListRealmModule())
            RealmMigrationCollection.register(::migrateShoppingList)
        }
        PersistenceHelper.internalVersion = 7L
        return PersistenceHelper(context).apply { configure(migrate = true) }
    }

    private fun item(list: ShoppingList) = ShoppingListItem(name = "Rice 1kg", barcode = "4001", product = list.products.first(),
        _quantity = "1", _price = "1.50", count = 3, expirationDate = Date(2_000_000_000_000L))

    @Test
    fun createsAListFromMissingItemsAddsAnItemAndDeletesTheList() {
        val helper = appHelper()
        val actions = ShoppingListActionActivityConcern(helper)
        // A new list as ShoppingListDetailScreen builds it from the stockpile's missing items
        val list = ShoppingList(name = "Home, 12/17/26 10:00").apply {
            products.add(ShoppingListProduct(category = "Food", name = "Rice", _quantity = "2"))
        }
        var back: Boolean? = null
        compose.setContent {
            ShoppingListDetail(emptyList(), emptyList(), list, false, { back = it }, null, {}, actions::saveShoppingList)
        }
        compose.onNodeWithTag("SAVE").performClick()
        compose.waitForIdle()
        assertEquals(true, back)

        val saved = helper.use { it.where(ShoppingList::class.java).findAll().single() }
        assertEquals("Home, 12/17/26 10:00", saved.name)
        assertEquals(listOf("Rice" to "2"), saved.products.map { it.name to it._quantity })

        actions.saveShoppingListItem(saved) { item(saved) }
        helper.use { realm ->
            val stored = realm.where(ShoppingList::class.java).findFirst()!!.items.single()
            assertEquals(Triple("1.50", 3, "Rice"), Triple(stored._price, stored.count, stored.product?.name))
            assertNotNull(stored.createdAt)
        }

        actions.deleteShoppingList(saved)
        helper.use { realm ->
            assertEquals(0, realm.where(ShoppingList::class.java).findAll().size)
            assertEquals(0, realm.where(ShoppingListItem::class.java).findAll().size)
            assertEquals(0, realm.where(ShoppingListProduct::class.java).findAll().size)
        }
    }

    @Test
    fun finishesAListAndTransfersItsItemsIntoTheStockpile() {
        val helper = appHelper()
        val actions = ShoppingListActionActivityConcern(helper)
        val stockpile = Stockpile(name = "Home").apply { enrich() }
        helper.transaction { it.insertOrUpdate(stockpile) }
        actions.saveShoppingList {
            ShoppingList(name = "Weekly").apply { products.add(ShoppingListProduct(category = "Food", name = "Rice", _quantity = "2")) }
        }
        val list = helper.use { it.where(ShoppingList::class.java).findFirst()!! }
        actions.saveShoppingListItem(list) { item(list) }

        // Finishing the list (as the item list's finish dialog does), then the transfer
        actions.saveShoppingList(SetDoneAtAction(list))
        ShoppingListMergerActivityConcern(context, helper).merge(list, stockpile)

        helper.use { realm ->
            assertNotNull(realm.where(ShoppingList::class.java).findFirst()!!.doneAt)
            val home = realm.where(Stockpile::class.java).findFirst()!!
            assertEquals(listOf("Food/Rice"), home.products.map { "${it.category}/${it.name}" })
            val item = home.items.single()
            assertEquals(Triple("Rice 1kg", "4001", "Rice"), Triple(item.name, item.barcode, item.product?.name))
            assertEquals(listOf(Date(2_000_000_000_000L)), item.expirationDates.toList())
        }

        // A second transfer matches the stockpile item by its barcode and only adds the date
        ShoppingListMergerActivityConcern(context, helper).merge(list, stockpile)
        helper.use { realm ->
            assertEquals(1, realm.where(StockpileItem::class.java).findAll().size)
            assertTrue(realm.where(StockpileItem::class.java).findFirst()!!.expirationDates.size == 2)
        }
    }
}
