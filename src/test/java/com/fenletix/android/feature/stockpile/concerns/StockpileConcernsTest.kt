/*
 * Robolectric tests that drive StockpileActionActivityConcern against a real realm from
 * appPersistenceHelper, covering saves and deletes of stockpiles, products and items, the plan
 * status computed by StockpileStatusActivityConcern, and overlapping barcode look-ups. Each test
 * builds its own helper, status concern and action concern, all sharing one main-looper handler,
 * and the status concern is passed into the action concern. The status test idles the main looper
 * before it reads status.status.value, so work posted through the handler has run by then. The
 * look-up test uses an ApolloClient whose OkHttp interceptor holds each answer behind a latch,
 * which fixes the order in which answers arrive.
 */
package com.fenletix.android.feature.stockpile.concerns

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.apollographql.apollo.ApolloClient
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.persistence.appPersistenceHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StockpileConcernsTest {
    /**
     * The application context that Robolectric provides; every concern and helper in these tests
     * is built from it.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Work posted to this handler runs when the test idles the main looper, as the status test
     * does before it reads the result.
     */
    private val handler = Handler(Looper.getMainLooper())

    @Test
    fun savesAndDeletesStockpileProductAndItemWithTwoExpiryDates() {
        val helper = appPersistenceHelper(context)
        val status = StockpileStatusActivityConcern(context, helper, handler)
        // The last argument is the ApolloClient, passed as null because these tests make no remote
        // look-up.
        val actions = StockpileActionActivityConcern(context, status, helper, handler, null)
        // saveStockpile takes a builder lambda, and the query below already finds the stockpile,
        // so the save has been written by the time it returns.
        actions.saveStockpile { Stockpile(name = "{stockpile_default}", peopleCount = 2, dayCount = 10) }
        helper.realm.use { realm ->
            val stockpile = realm.where(Stockpile::class.java).findFirst()!!
            actions.saveProduct(stockpile) { StockpileProduct(category = "{stockpile_category_main_cereal}", name = "Rice") }
            // A category typed as the shown text is stored as the key of the matching existing one
            actions.saveProduct(stockpile) { StockpileProduct(category = "Cereals, bread and potatoes", name = "Oats") }
            // Both products carry the same key, so the display text typed for Oats was mapped back
            // to the category key.
            assertEquals(listOf("{stockpile_category_main_cereal}", "{stockpile_category_main_cereal}"), stockpile.products.map { it.category })

            val rice = stockpile.products.first()
            actions.saveItem(stockpile) {
                StockpileItem(name = "Rice 1kg", product = rice, _quantity = "1").apply {
                    // The dates are added later-first, and the check below shows the item keeps
                    // them in insertion order rather than sorting them.
                    expirationDates.addAll(listOf(Date(300_000_000L), Date(200_000_000L)))
                }
            }
            val item = realm.where(StockpileItem::class.java).findFirst()!!
            assertEquals(listOf(Date(300_000_000L), Date(200_000_000L)), item.expirationDates.toList())
            // Saving an item also links it into the stockpile's items list.
            assertEquals(1, stockpile.items.size)

            // The item is deleted before its product; afterwards the item is gone from the realm
            // and only Oats is left among the products.
            actions.deleteItem(item)
            actions.deleteProduct(rice)
            assertEquals(0, stockpile.items.size)
            assertEquals(listOf("Oats"), stockpile.products.map { it.name })
            assertNull(realm.where(StockpileItem::class.java).findFirst())
        }
    }

    @Test
    fun statusListsProductMissingWhenPlanExceedsStockAndConvertsItemUnits() {
        val helper = appPersistenceHelper(context)
        val status = StockpileStatusActivityConcern(context, helper, handler)
        val actions = StockpileActionActivityConcern(context, status, helper, handler, null)
        actions.saveStockpile { Stockpile(name = "{stockpile_default}", peopleCount = 2, dayCount = 10) }
        helper.realm.use { realm ->
            val stockpile = realm.where(Stockpile::class.java).findFirst()!!
            // 2 people x 10 days x 100 g = 2000 g of rice, 100 g of salt
            actions.saveProduct(stockpile) { StockpileProduct(name = "Rice", _quantityPerPersonAndDay = "100", _unit = "GRAM") }
            actions.saveProduct(stockpile) { StockpileProduct(name = "Salt", _quantityPerPersonAndDay = "5", _unit = "GRAM") }
            // This destructuring relies on products keeping the order in which they were saved.
            val (rice, salt) = stockpile.products.toList()
            // Two packs of 0.5 kg rice: 1000 g
            actions.saveItem(stockpile) {
                // Two expiry dates count as two packs, so 2 x 0.5 kg = 1000 g is available, which
                // is the figure the checks below expect.
                StockpileItem(name = "Rice", product = rice, _quantity = "0.5", _unit = "KILOGRAMS").apply {
                    expirationDates.addAll(listOf(Date(), Date()))
                }
            }
            actions.saveItem(stockpile) {
                StockpileItem(name = "Salt", product = salt, _quantity = "1", _unit = "KILOGRAMS").apply {
                    // This date is about 400 days away, so salt stays out of expiringSoon, while
                    // rice, dated now, is in it.
                    expirationDates.add(Date(System.currentTimeMillis() + 400L * 24 * 3600 * 1000))
                }
            }
        }
        // Runs the status work posted to the main looper, so status.status holds a computed value.
        shadowOf(Looper.getMainLooper()).idle()

        val result = status.status.value!!
        assertEquals(listOf("Rice"), result.missing.map { it.product.name })
        // compareTo is used because BigDecimal.equals also compares scale, so 1000 and 1000.0
        // would not be equal under it.
        assertEquals(0, BigDecimal(1000).compareTo(result.missing.single().available))
        // Missing is the 2000 g the plan needs minus the 1000 g in stock.
        assertEquals(0, BigDecimal(1000).compareTo(result.missing.single().missing))
        assertEquals(listOf("Rice"), result.expiringSoon.map { it.product.name })
        // 1000 g salt at 10 g a day
        assertEquals(0, BigDecimal(100).compareTo(result.all.values.last().ttl))
    }

    @Test
    fun aSecondLookUpDropsThePendingFirstOne() {
        // Each barcode's answer waits until its gate opens; the first answer comes first
        val gates = mapOf("4001" to CountDownLatch(1), "4002" to CountDownLatch(1))
        // The interceptor answers every call itself and never proceeds, so nothing listens at this
        // URL.
        val client = ApolloClient.builder().serverUrl("http://localhost/api/graphql")
            .okHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
                val body = Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8()
                // Blocks this call's thread until the test opens the gate for that barcode.
                gates.entries.first { body.contains(it.key) }.value.await()
                // Every answer is a 200 with a null result; the test only checks which callback
                // runs, not what it receives.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("""{"data":{"result":null}}""".toResponseBody("application/json".toMediaType())).build()
            }.build()).build()
        val helper = appPersistenceHelper(context)
        val actions = StockpileActionActivityConcern(context, StockpileStatusActivityConcern(context, helper, handler), helper, handler, client)
        // A thread-safe list, because the look-up callbacks may run on threads other than the test
        // thread.
        val found = CopyOnWriteArrayList<String>()
        val second = CountDownLatch(1)
        actions.searchBarcode("4001") { found.add("4001") }
        // A second search starts while the first is still waiting at its gate.
        actions.searchBarcode("4002") { found.add("4002"); second.countDown() }
        // The 4001 answer is released first, and the 300 ms pause lets it arrive before the 4002
        // answer is released.
        gates.getValue("4001").countDown()
        Thread.sleep(300)
        gates.getValue("4002").countDown()
        // Waits at most five seconds; if the second callback never runs, found stays empty and the
        // assertion fails.
        second.await(5, TimeUnit.SECONDS)
        // Only 4002 is recorded, so the earlier answer for 4001 reached no callback after the
        // second search began.
        assertEquals(listOf("4002"), found)
    }
}
