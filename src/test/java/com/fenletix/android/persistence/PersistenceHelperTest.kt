/*
 * Robolectric tests of the persistence layer on a real realm file: full create, update and delete
 * through PersistenceHelper transactions and a raw reread of the file; a migration of a schema
 * version 6 file built from the old classes; concurrent sync queries before the first login; and
 * LiveData in StockpileViewModel following commits. The CRUD, migration and live-results tests go
 * through appPersistenceHelper, which opens default.realm. The migration test writes that file
 * first, so the helper migrates it when it opens.
 */
package com.fenletix.android.persistence

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.feature.products.realm.ProductsSyncRealmModule
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.stockpile.model.StockpileViewModel
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.StockpileRealmModule
import com.fenletix.android.feature.stockpile.realm.quantity
import com.fenletix.android.persistence.old.OldModule
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.mongodb.sync.Subscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.math.BigDecimal
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.thread
import com.fenletix.android.persistence.old.ShoppingListItem as OldShoppingListItem
import com.fenletix.android.persistence.old.Stockpile as OldStockpile
import com.fenletix.android.persistence.old.StockpileItem as OldStockpileItem
import com.fenletix.android.persistence.old.StockpileProduct as OldStockpileProduct

@RunWith(RobolectricTestRunner::class)
class PersistenceHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun savesQueriesUpdatesDeletesAndReadsBackFromTheFile() {
        val helper = appPersistenceHelper(context)
        helper.transaction { realm ->
            val rice = StockpileProduct(category = "{stockpile_category_main_cereal}", name = "Rice").apply { enrich() }
            // A synchronizedAt date marks Oil as synchronized, so deleting it below only marks it
            // deleted.
            val oil = StockpileProduct(name = "Oil", synchronizedAt = Date(1000)).apply { enrich() }
            val item = StockpileItem(name = "Rice 1kg", barcode = "123", product = rice, _quantity = "1").apply {
                expirationDates.add(Date(200_000_000L))
                enrich()
            }
            // Inserting the stockpile also writes the products and the item it links to.
            realm.insertOrUpdate(Stockpile(name = "Home").apply {
                products.addAll(listOf(rice, oil))
                items.add(item)
                enrich()
            })
        }

        helper.transaction { realm ->
            val item = realm.where(StockpileItem::class.java).equalTo("barcode", "123").findFirst()!!
            // A nested transaction reuses the open one
            helper.transaction { item.quantity = BigDecimal("2.5") }
            // Rice was never synchronized, so it is removed outright, and the item's product link
            // reads null afterwards.
            realm.deleteEntity(item.product!!) { }
            // Synchronized once, so only marked deleted
            realm.deleteEntity(realm.where(StockpileProduct::class.java).equalTo("name", "Oil").findFirst()!!) { }
        }

        helper.use { realm ->
            val home = realm.where(Stockpile::class.java).equalTo("name", "Home").findFirst()!!
            assertEquals(listOf("Oil"), home.products.map { it.name })
            assertNotNull(home.products[0].deletedAt)
            // The 2.5 written in the nested transaction was committed with the outer one.
            assertEquals(BigDecimal("2.5"), home.items[0].quantity)
            assertNull(home.items[0].product)
            // For a newly enriched item, id and originId are the same.
            assertEquals(home.items[0].id, home.items[0].originId)
        }

        // A fresh read of the realm file from the app's files folder
        File(context.filesDir, "default.realm").copyTo(File(context.filesDir, "reopened.realm"))
        // Schema version 7 matches the version appPersistenceHelper sets, and only the stockpile
        // module is needed for these classes.
        val reopened = RealmConfiguration.Builder().name("reopened.realm").schemaVersion(7)
            .modules(StockpileRealmModule()).build()
        Realm.getInstance(reopened).use { realm ->
            val home = realm.where(Stockpile::class.java).findFirst()!!
            assertEquals("Home", home.name)
            assertEquals(listOf("Oil"), home.products.map { it.name })
            // The quantity is stored as the text "2.5".
            assertEquals("2.5", home.items[0]._quantity)
            assertEquals(listOf(Date(200_000_000L)), home.items[0].expirationDates)
        }
    }

    @Test
    fun migratesAnOlderFileWithTheAppsMigrations() {
        // Realm must be initialized before a RealmConfiguration is built directly.
        Realm.init(context)
        val productId = UUID.randomUUID()
        val itemId = UUID.randomUUID()
        // No name is set, so this writes the same default file that appPersistenceHelper then
        // opens and migrates from version 6.
        val old = RealmConfiguration.Builder().schemaVersion(6).modules(OldModule()).build()
        Realm.getInstance(old).use { realm ->
            realm.executeTransaction {
                // After migration, this old item with 3 becomes three copies of the second date,
                // keeps itemId as its originId and links to the product with productId.
                val item = OldStockpileItem(itemId, "Beans", OldStockpileProduct(productId.toString(), "Beans"), 3, Date(5_000_000_000L), Date(6_000_000_000L))
                it.insert(OldStockpile(UUID.randomUUID()).apply { items.add(item) })
                // An id that is not a UUID is replaced, and the checks below show the product gets
                // a UUID id equal to its originId.
                it.insert(OldStockpileProduct("not a uuid", "Peas"))
                // Two shopping list items with numbered keys 1 and 2, which must become two
                // different UUIDs.
                it.insert(OldShoppingListItem(1))
                it.insert(OldShoppingListItem(2))
            }
        }

        appPersistenceHelper(context).use { realm ->
            assertEquals(6L, RealmMigrationCollection.migratedFrom)
            assertEquals(7L, RealmMigrationCollection.migratedTo)
            val item = realm.where(StockpileItem::class.java).findFirst()!!
            assertEquals(itemId, item.originId)
            assertEquals(List(3) { Date(6_000_000_000L) }, item.expirationDates.toList())
            assertEquals(productId, item.product!!.id)
            // The migrated item has "0" as its quantity text.
            assertEquals("0", item._quantity)
            val peas = realm.where(StockpileProduct::class.java).equalTo("name", "Peas").findFirst()!!
            assertNotNull(peas.id)
            assertEquals(peas.id, peas.originId)
            assertEquals(1, realm.where(Stockpile::class.java).findFirst()!!.items.size)
            // The old count field is gone from the migrated schema.
            assertFalse(realm.schema.get("StockpileItem")!!.hasField("count"))

            // Numbered keys become distinct UUIDs
            assertEquals(2, realm.where(ShoppingListItem::class.java).findAll().mapNotNull { it.id }.toSet().size)
            val listItem = realm.where(ShoppingListItem::class.java).findFirst()!!
            assertEquals(listItem.id, listItem.originId)
            // Migrated shopping list items get an empty name, count 1 and price "0".
            assertEquals("", listItem.name)
            assertEquals(1, listItem.count)
            assertEquals("0", listItem._price)
        }
    }

    @Test
    fun syncQueriesIssuedBeforeTheFirstLoginAllRun() {
        Realm.init(context)
        // An anonymous subclass with no subscriptions, enough to drive the query path without real
        // sync data.
        val sync = object : SyncPersistenceHelper(listOf(ProductsSyncRealmModule())) {
            override fun getSubscriptions(realm: Realm) = emptyList<Subscription>()
        }
        // The lock is private, so it is read by reflection in order to stall both queries at
        // chosen points.
        val lock = SyncPersistenceHelper::class.java.getDeclaredField("syncedRealmLock")
            .apply { isAccessible = true }.get(sync) as ReentrantReadWriteLock
        val ran = AtomicInteger()
        // Holding the write lock makes both query threads block on the lock.
        lock.writeLock().lock()
        val queries = List(2) { thread { sync.query { ran.incrementAndGet() } } }
        // Waits until both threads are queued on the lock.
        while (lock.queueLength < 2) Thread.sleep(10)
        // Both queries find no config and log in; then each login result waits for the other
        lock.readLock().lock()
        lock.writeLock().unlock()
        // Spins until both threads are inside the write lock's code, each waiting for the write
        // lock while the test holds the read lock.
        while (!queries.all { q -> q.stackTrace.any { it.className.endsWith("\$WriteLock") } }) Thread.sleep(10)
        // Releasing the read lock lets both threads take the write lock in turn and finish.
        lock.readLock().unlock()
        queries.forEach { it.join() }
        // Both query blocks ran, so neither caller was lost while the logins raced.
        assertEquals(2, ran.get())
    }

    @Test
    fun liveResultsFollowCommits() {
        val helper = appPersistenceHelper(context)
        helper.transaction { it.insertOrUpdate(Stockpile(name = "{stockpile_default}").apply { enrich() }) }
        // The view model reads through the same helper, so commits made with helper.transaction
        // reach its LiveData.
        val viewModel = StockpileViewModel(context, helper)
        val names = mutableListOf<List<String>>()
        val stockpiles = viewModel.stockpiles
        // A named observer is kept so it can be removed later in the test.
        val observer = androidx.lifecycle.Observer<io.realm.RealmResults<Stockpile>> { r -> names.add(r.map { it.name }) }
        stockpiles.observeForever(observer)
        val selected = mutableListOf<String?>()
        viewModel.stockpile.observeForever { selected.add(it?.name) }
        // Lets the first query result reach the observers.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one delivery so far, holding the default stockpile only.
        assertEquals(listOf(listOf("{stockpile_default}")), names)

        val cellar = Stockpile(name = "Cellar").apply { enrich() }
        helper.transaction { it.insertOrUpdate(cellar) }
        shadowOf(Looper.getMainLooper()).idle()
        // A commit produces a new delivery, with Cellar listed before the default stockpile.
        assertEquals(listOf("Cellar", "{stockpile_default}"), names.last())

        // Selects the stockpile by its originId; the check right after shows the selection is
        // delivered without idling the looper.
        viewModel.setStockpileId(cellar.originId!!)
        assertEquals("Cellar", selected.last())
        // Renaming the selected stockpile reaches the selection observer after the looper runs.
        helper.transaction { it.where(Stockpile::class.java).equalTo("name", "Cellar").findFirst()!!.name = "Basement" }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Basement", selected.last())
        // Deleted, the selected stockpile is given as null
        helper.transaction { it.where(Stockpile::class.java).equalTo("name", "Basement").findFirst()!!.deleteFromRealm() }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(selected.last())

        // Once the observer is removed, a further commit must add no list, and seen being nonzero
        // shows the observer had been receiving.
        stockpiles.removeObserver(observer)
        val seen = names.size
        helper.transaction { it.insertOrUpdate(Stockpile(name = "Attic").apply { enrich() }) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(seen, names.size)
        assertNotEquals(0, seen)
    }
}
