/*
 * Registers the shopping-list Realm module, its migration and a product photo backup directory
 * when the plugin is constructed. Outside testing, prepare() runs an async query for shopping list
 * items that have a barcode, pushes them into the products store once, and pushes them again on
 * every change listener call. prepare() then, in one transaction, deletes lists that have
 * deletedAt set and drops entries that share an originId in the remaining lists. The sync adds a
 * USER product when no product for the barcode has the device language, and fills quantity and
 * unit on products missing either.
 */
package com.fenletix.android.feature.shopping_list

import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.backup.BackupRegistry
import com.fenletix.android.feature.products.ProductsSyncPersistenceHelper
import com.fenletix.android.feature.products.realm.Product
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListRealmModule
import com.fenletix.android.feature.shopping_list.realm.migrateShoppingList
import com.fenletix.android.fs.DIRECTORY_PRODUCTS
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmMigrationCollection
import com.fenletix.android.persistence.transaction
import com.fenletix.android.support.RuntimeConfig
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import io.realm.RealmResults
import java.util.HashSet
import java.util.Locale
import java.util.UUID

/**
 * Shopping list feature with product database synchronisation.
 * Shopping list items with a barcode are synchronised with the product database. If no product
 * in the current language exists for the barcode, a new user product is added. Products missing
 * quantity or unit get these values from the shopping list item.
 */
class ShoppingListPlugin(internal val account: ApplicationAccount,
                         private val persistenceHelper: PersistenceHelper,
                         private val productsSyncPersistenceHelper: ProductsSyncPersistenceHelper)
	: Plugin, PluginPrepare {

	/**
	 * Kept in a field so the async query result, and the listener attached to it, stay referenced
	 * after prepare() returns; stays null when testing.
	 */
	private var results: RealmResults<ShoppingListItem>? = null

	init {
		PersistenceHelper.realmModules.add(ShoppingListRealmModule())
		RealmMigrationCollection.register(::migrateShoppingList)

		// Register product photos directory for backup
		BackupRegistry.registerDirectory("products",
				R.string.photos,
				DIRECTORY_PRODUCTS,
				true)
	}

	override fun cleanup() {}

	override fun prepare() {
		if (!RuntimeConfig.testing) {
			results = persistenceHelper.realm
					.where(ShoppingListItem::class.java)
					.isNotEmpty("barcode")
					.findAllAsync()
					.apply {
						this?.uploadToMongo()
					}
			results?.addChangeListener { result -> result.uploadToMongo() }
		}
		// HashSet.add returns false for an originId already seen, so only the first entry per
		// originId survives, in order: originIds A, B, A keep the first A and B. A null originId
		// counts as one value too.
		persistenceHelper.transaction { realm ->
			// Remove deleted lists and duplicate entries
			realm.where(ShoppingList::class.java).findAll().forEach { item ->
				if (item.deletedAt != null) {
					item.deleteFromRealm()
				} else {
					item.items.run {
						val unique = HashSet<UUID?>()
						filterTo(ArrayList()) { unique.add(it.originId) }
					}.also { list ->
						item.items.clear()
						item.items.addAll(list)
					}
					item.products.run {
						val unique = HashSet<UUID?>()
						filterTo(ArrayList()) { unique.add(it.originId) }
					}.also { list ->
						item.products.clear()
						item.products.addAll(list)
					}
				}
			}
		}
	}

	private fun RealmResults<ShoppingListItem>.uploadToMongo() {
		// Detached copies let the items be read inside a transaction on the products helper's
		// Realm.
		val list = realm.copyFromRealm(this)
		productsSyncPersistenceHelper.transaction { realmAsync ->
			list.mapNotNull { item -> item.barcode?.let { Pair(it, item) } }.forEach { (barcode, item) ->
				val products = realmAsync.where(Product::class.java).equalTo("barcode", barcode).findAll()
				// Compares only the language code of the default locale, so a product stored only
				// in another language still leads to a new USER product.
				if (products.none { it.language == Locale.getDefault().language }) {
					realmAsync.insert(Product(ownerId = account.deviceId,
							categoryName = item.product?.name,
							name = item.name,
							barcode = barcode,
							_quantity = item._quantity,
							_unit = item._unit,
							language = Locale.getDefault().language,
							source = "USER"))
				}
				// Both fields are overwritten when either is null: a product with quantity 2 and
				// no unit takes the item's quantity and unit, even if the item's values are null.
				products
						.filter { it._quantity == null || it._unit == null }
						.forEach { product ->
							product._quantity = item._quantity
							product._unit = item._unit
						}
			}
		}
	}
}
