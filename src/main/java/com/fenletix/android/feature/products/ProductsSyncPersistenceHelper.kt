/*
 * Configures a synced Realm limited to ProductsSyncRealmModule. It subscribes to one query, named
 * products, for Product objects whose ownerId equals the account's deviceId.
 */
package com.fenletix.android.feature.products

import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.feature.products.realm.Product
import com.fenletix.android.feature.products.realm.ProductsSyncRealmModule
import com.fenletix.android.persistence.SyncPersistenceHelper
import io.realm.Realm
import io.realm.kotlin.where
import io.realm.mongodb.sync.Subscription

class ProductsSyncPersistenceHelper(val account: ApplicationAccount, )
    : SyncPersistenceHelper(modules = listOf(ProductsSyncRealmModule())) {
    /**
     * deviceId is read each time the subscriptions are built.
     */
    override fun getSubscriptions(realm: Realm): List<Subscription> = listOf(
        Subscription.create("products", realm.where<Product>().equalTo("ownerId", account.deviceId)),
    )
}
