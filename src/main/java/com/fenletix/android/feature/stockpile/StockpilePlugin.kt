/*
 * Wires the stockpile feature into the app's plugin framework: on construction it adds the
 * stockpile Realm module, its migration and a backup directory to shared registries. prepare keeps
 * every stockpile item that has a barcode mirrored into the products sync database through a live
 * query, moves item photos to product-photo paths, deletes soft-deleted stockpiles and removes
 * duplicate links. prerequisite makes sure a default stockpile exists. It either renames a legacy
 * one or seeds a fixed list of products with per-person daily amounts.
 */
package com.fenletix.android.feature.stockpile

import android.content.Context
import android.content.Intent

import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.backup.BackupRegistry
import com.fenletix.android.feature.products.ProductsSyncPersistenceHelper
import com.fenletix.android.feature.products.realm.Product
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.StockpileRealmModule
import com.fenletix.android.feature.stockpile.realm.migrateStockpile
import com.fenletix.android.fs.DIRECTORY_PRODUCTS
import com.fenletix.android.fs.photoFile
import com.fenletix.android.fs.productPhotoFile
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmMigrationCollection
import com.fenletix.android.persistence.enrich
import com.fenletix.android.persistence.transaction
import com.fenletix.android.support.RuntimeConfig
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.api.PluginPrerequisite

import io.realm.RealmResults

import java.util.Locale

class StockpilePlugin(
			private val context: Context,
			private val account: ApplicationAccount,
			private val persistenceHelper: PersistenceHelper,
			private val productsSyncPersistenceHelper: ProductsSyncPersistenceHelper
		) : Plugin, PluginPrepare, PluginPrerequisite {

	/**
	 * Reports low prerequisite priority to the plugin framework.
	 */
	override val priority: PluginPrerequisite.Priority
		get() = PluginPrerequisite.Priority.LOW

	/**
	 * Runs once per construction, so the module, migration and backup entry are in the shared
	 * registries before prepare or prerequisite open the stockpile realm.
	 */
	init {
		PersistenceHelper.realmModules.add(StockpileRealmModule())
		RealmMigrationCollection.register(::migrateStockpile)
		BackupRegistry.registerDirectory("products", R.string.photos, DIRECTORY_PRODUCTS, true)
	}

	/**
	 * Holds the async query from prepare so the results and their change listener stay reachable
	 * after prepare returns.
	 */
	private var results: RealmResults<StockpileItem>? = null;
	/**
	 * Does nothing; the listener added in prepare stays registered.
	 */
	override fun cleanup() {
	}

	/**
	 * Mirrors stockpile items into the products sync realm. For each item's barcode it adds a
	 * user-sourced product in the device language if none exists, and it fills gaps in existing
	 * products' quantity and unit.
	 */
	private fun uploadToMongo(results: RealmResults<StockpileItem>) {
		// Detaches the items from the stockpile realm so they can be read inside the other realm's
		// transaction.
		val items = results.realm.copyFromRealm(results)
		productsSyncPersistenceHelper.transaction { realm ->
			for ((barcode, item) in items.map { it.barcode to it }) {
				// The query runs inside the write transaction, so it sees products inserted for an
				// earlier item with the same barcode; of two items sharing a barcode, only the
				// first causes an insert.
				val products = realm.where(Product::class.java)
						.equalTo("barcode", barcode).findAll()

				// Matches only the language code of the default locale. A barcode that has only an
				// "en" product on a "de" device gets a new "de" product built from the item's
				// name, quantity and unit.
				if (products.none { p -> p.language == Locale.getDefault().language }) {
					realm.insert(Product(
							ownerId = account.deviceId,
							categoryName = item.product?.name,
							name = item.name,
							barcode = barcode,
							_quantity = item._quantity,
							_unit = item._unit,
							language = Locale.getDefault().language,
							source = "USER"
					))
				}

				// Only null fields are filled; a product that already has a quantity or unit keeps
				// it even when the item differs.
				products.filter { p -> p._quantity == null || p._unit == null }.forEach { p ->
					p._quantity = p._quantity ?: item._quantity
					p._unit = p._unit ?: item._unit
				}
			}
		}
	}

	/**
	 * Sets up syncing, then moves photos, then cleans stockpiles; the three steps use separate
	 * realm sessions.
	 */
	override fun prepare() {
		// In tests no live query or listener is created, but the photo move and cleanup still run.
		if (!RuntimeConfig.testing) {
			results = persistenceHelper.realm
					.where(StockpileItem::class.java)
					.isNotEmpty("barcode")
					.findAllAsync()
			// Syncs once right away, then again on every change to the set of barcoded items.
			results?.let { uploadToMongo(it) }
			results?.addChangeListener { items -> uploadToMongo(items) }
		}

		// For each item whose origin photo file exists, copies it to the product-photo paths keyed
		// by originId and by a non-blank barcode, then deletes the original.
		persistenceHelper.use { realm ->
			realm.where(StockpileItem::class.java)
					.findAll()
					.forEach { si ->
						si.originId?.let { originId -> originId.photoFile(context)?.takeIf { it.exists() } }?.let { oldFile ->
							si.originId
									?.let { it.productPhotoFile(context) }
									?.let { oldFile.copyTo(it, overwrite = true) }
							// A blank barcode skips this copy, so the photo ends up only under the
							// originId path.
							si.barcode.takeIf { it.isNotBlank() }
									?.let { it.productPhotoFile(context) }
									?.let { oldFile.copyTo(it, overwrite = true) }
							// A target that already exists, such as the photo of another item with the
							// same barcode, is replaced. The old file is deleted only after every copy
							// attempted has succeeded.
							oldFile.delete()
						}
					}
		}

		// All cleanup happens in one transaction, so deletion and deduplication are committed
		// together.
		persistenceHelper.transaction { realm ->
			realm.where(Stockpile::class.java)
					.findAll()
					.forEach {
						// A stockpile with deletedAt set is removed outright and not deduplicated.
						if (it.deletedAt != null) {
							it.deleteFromRealm()
							return@forEach
						}
						// distinctBy keeps the first occurrence per originId and builds a separate
						// list before the RealmList is cleared. For example, originIds [a, b, a]
						// become [a, b]. Items with a null originId collapse to the first of them.
						it.items.distinctBy { si -> si.originId }.let { list ->
							it.items.clear()
							it.items.addAll(list)
						}
						// Same first-wins deduplication for products, keyed by product originId.
						it.products.distinctBy { p -> p.originId }.let { list ->
							it.products.clear()
							it.products.addAll(list)
						}
					}
		}
	}

	/**
	 * Runs up to three steps, each only if the previous one did not find a usable default
	 * stockpile; intent and notify are not used.
	 */
	override fun prerequisite(intent: Intent?, notify: (String, Long, Long) -> Unit) {
		// Counts as existing only if a stockpile named DEFAULT has at least one product; an empty
		// one does not count.
		var exists = persistenceHelper.use { realm ->
			realm.where(Stockpile::class.java)
					.equalTo("name", DEFAULT)
					.findFirst()?.let { it.products.size > 0 } == true
		}

		// Falls back to a stockpile literally named "Default" and renames it to DEFAULT.
		if (!exists) {
			persistenceHelper.use { realm ->
				realm.where(Stockpile::class.java)
						.equalTo("name", "Default")
						.findFirst()
						?.also {
							// The rename needs its own write transaction. A renamed stockpile
							// counts as existing even when it has no products.
							realm.executeTransaction { r -> it.name = DEFAULT }
							exists = true
						}
			}
		}

		// Seeds a new DEFAULT stockpile with fixed products. Quantities are strings per person and
		// day, in the unit given by _unitType and _unit.
		if (!exists) {
			persistenceHelper.transaction { realm ->
				val products = mutableListOf(
						StockpileProduct(category = "{stockpile_category_main_cereal}", name = "{stockpile_category_wholemeal_bread}", _quantityPerPersonAndDay = "71", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_cereal}", name = "{stockpile_category_rusk}", _quantityPerPersonAndDay = "29", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_cereal}", name = "{stockpile_category_crispbread}", _quantityPerPersonAndDay = "71", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_cereal}", name = "{stockpile_category_pasta}", _quantityPerPersonAndDay = "36", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_cereal}", name = "{stockpile_category_rice}", _quantityPerPersonAndDay = "18", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_cereal}", name = "{stockpile_category_oatmeal}", _quantityPerPersonAndDay = "54", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_cereal}", name = "{stockpile_category_potatoes}", _quantityPerPersonAndDay = "71", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_vegetables_fruits}", name = "{stockpile_category_beans}", _quantityPerPersonAndDay = "57", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_vegetables_fruits}", name = "{stockpile_category_peas_carrots}", _quantityPerPersonAndDay = "64", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_vegetables_fruits}", name = "{stockpile_category_red_cabbage}", _quantityPerPersonAndDay = "50", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_vegetables_fruits}", name = "{stockpile_category_sauerkraut}", _quantityPerPersonAndDay = "50", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_vegetables_fruits}", name = "{stockpile_category_asparagus}", _quantityPerPersonAndDay = "29", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_vegetables_fruits}", name = "{stockpile_category_corn}", _quantityPerPersonAndDay = "29", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_vegetables_fruits}", name = "{stockpile_category_mushrooms}", _quantityPerPersonAndDay = "29", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_vegetables_fruits}", name = "{stockpile_category_cucumber}", _quantityPerPersonAndDay = "29", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_vegetables_fruits}", name = "{stockpile_category_beet}", _quantityPerPersonAndDay = "29", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_vegetables_fruits}", name = "{stockpile_category_onions}", _quantityPerPersonAndDay = "36", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fruit}", name = "{stockpile_category_cherries}", _quantityPerPersonAndDay = "50", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fruit}", name = "{stockpile_category_pears}", _quantityPerPersonAndDay = "18", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fruit}", name = "{stockpile_category_apricots}", _quantityPerPersonAndDay = "18", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fruit}", name = "{stockpile_category_tangerines}", _quantityPerPersonAndDay = "25", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fruit}", name = "{stockpile_category_pineapple}", _quantityPerPersonAndDay = "25", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fruit}", name = "{stockpile_category_raisins}", _quantityPerPersonAndDay = "14", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fruit}", name = "{stockpile_category_hazelnut}", _quantityPerPersonAndDay = "14", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fruit}", name = "{stockpile_category_plums}", _quantityPerPersonAndDay = "18", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fruit}", name = "{stockpile_category_fruit}", _quantityPerPersonAndDay = "71", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_drinks}", name = "{stockpile_category_water}", _quantityPerPersonAndDay = "2", _unitType = "VOLUME", _unit = "LITER"),
						StockpileProduct(category = "{stockpile_category_main_drinks}", name = "{stockpile_category_lemon_juice}", _quantityPerPersonAndDay = "0.01", _unitType = "VOLUME", _unit = "LITER"),
						StockpileProduct(category = "{stockpile_category_main_drinks}", name = "{stockpile_category_milk}", _quantityPerPersonAndDay = "0.21", _unitType = "VOLUME", _unit = "LITER"),
						StockpileProduct(category = "{stockpile_category_main_fish_meat}", name = "{stockpile_category_tuna}", _quantityPerPersonAndDay = "11", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fish_meat}", name = "{stockpile_category_sardines}", _quantityPerPersonAndDay = "7", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fish_meat}", name = "{stockpile_category_herring}", _quantityPerPersonAndDay = "7", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fish_meat}", name = "{stockpile_category_corned_beef}", _quantityPerPersonAndDay = "18", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fish_meat}", name = "{stockpile_category_bock_sausage}", _quantityPerPersonAndDay = "21", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fish_meat}", name = "{stockpile_category_veal_liver_sausage}", _quantityPerPersonAndDay = "21", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fish_meat}", name = "{stockpile_category_sausage}", _quantityPerPersonAndDay = "26", _unitType = "WEIGHT", _unit = "GRAM"),
						StockpileProduct(category = "{stockpile_category_main_fish_meat}", name = "{stockpile_category_eggs}", _quantityPerPersonAndDay = "1", _unitType = "COUNT", _unit = "ITEM"),
						StockpileProduct(category = "{stockpile_category_main_oil}", name = "{stockpile_category_oil}", _quantityPerPersonAndDay = "0.02", _unitType = "VOLUME", _unit = "LITER"))

				// Reuses the id of a stored StockpileProduct with the same name, so insertOrUpdate
				// replaces it instead of adding a duplicate; with no match the id stays null.
				products.forEach { p -> p.id = realm.where(StockpileProduct::class.java)
						.equalTo("name", p.name)
						.findFirst()?.id }

				// enrich is applied after the id lookup and before the products are stored.
				products.forEach { p -> p.enrich() }
				realm.insertOrUpdate(products)

				// The new stockpile links the same product objects that were just stored, and it
				// is enriched before being written.
				val stockpile = Stockpile(name = DEFAULT)
				stockpile.products.addAll(products)
				stockpile.enrich()
				realm.insertOrUpdate(stockpile)
			}
		}
	}

	companion object {
		/**
		 * Name of the default stockpile; prerequisite both looks it up and creates or renames
		 * stockpiles to it.
		 */
		const val DEFAULT = "{stockpile_default}"
	}

}
