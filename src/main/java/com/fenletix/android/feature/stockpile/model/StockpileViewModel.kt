/*
 * Exposes Realm-backed stockpile data to the UI as LiveData and tracks which stockpile is
 * selected. One Realm instance is opened lazily and shared by every query, then closed in
 * onCleared. The selected id comes from preferences, falling back to the stockpile named
 * StockpilePlugin.DEFAULT, which is then saved. setStockpileId swaps the query behind the existing
 * stockpile LiveData, so observers keep their subscription.
 */
package com.fenletix.android.feature.stockpile.model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.fenletix.android.feature.stockpile.StockpilePlugin
import com.fenletix.android.feature.stockpile.StockpilePreferences
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmLiveDataObject
import com.fenletix.android.persistence.asLiveData
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.support.isMainThread
import io.realm.Realm
import io.realm.RealmResults
import java.util.UUID

class StockpileViewModel(private val context: Context,
                         private val persistenceHelper: PersistenceHelper) : ViewModel() {
    /**
     * Throws if this is first touched off the main thread; lazy caches the instance, so later
     * reads skip the check.
     */
    private val realm: Realm by lazy {
        if (!isMainThread)
            throw IllegalAccessError("Must run on main thread!")
        persistenceHelper.realm
    }

    val stockpile: LiveData<Stockpile> by lazy {
        RealmLiveDataObject(getStockpileResult(getStockpileId()))
    }

    /**
     * Rows with a non-null deletedAt are excluded; queries run asynchronously and are sorted by
     * name.
     */
    val stockpiles: LiveData<RealmResults<Stockpile>> by lazy {
        realm.where(Stockpile::class.java)
            .isNull("deletedAt")
            .sort("name")
            .findAllAsync()
            .asLiveData()
    }

    val allProducts: LiveData<RealmResults<StockpileProduct>> by lazy {
        realm.where(StockpileProduct::class.java)
            .isNull("deletedAt")
            .sort("name")
            .findAllAsync()
            .asLiveData()
    }

    val allItems: LiveData<RealmResults<StockpileItem>> by lazy {
        realm.where(StockpileItem::class.java)
            .isNull("deletedAt")
            .sort("name")
            .findAllAsync()
            .asLiveData()
    }

    private fun getDefaultStockpileId(): UUID? =
        realm.where(Stockpile::class.java)
            .equalTo("name", StockpilePlugin.DEFAULT)
            .findFirst()
            ?.originId

    private fun getStockpileResult(stockpileId: UUID) =
        realm.where(Stockpile::class.java)
            .equalTo("originId", stockpileId)
            .findFirstAsync() ?: throw IllegalArgumentException("No stockpile with originId=$stockpileId")

    /**
     * Uses the stored id unless it equals NO_UUID, otherwise the default stockpile's id, which is
     * persisted. Returns NO_UUID when neither exists.
     */
    fun getStockpileId(): UUID = StockpilePreferences.SelectedStockpileId.let {
        (it.get(context).takeIf { it != Preferences.NO_UUID } ?: getDefaultStockpileId()?.also { defaultSelected ->
            it.set(context, defaultSelected)
        }) ?: Preferences.NO_UUID
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    /**
     * NO_UUID falls back to the default; if no default exists, nothing is saved or changed.
     */
    fun setStockpileId(value: UUID) {
        ((value.takeIf { it != Preferences.NO_UUID } ?: getDefaultStockpileId())?.also {
            StockpilePreferences.SelectedStockpileId.set(context, it)
        })?.let {
            (stockpile as? RealmLiveDataObject<Stockpile>)?.let { safeStockpile ->
                val stockpileResults = getStockpileResult(it)
                // Detaching first stops the old query from pushing updates into this LiveData.
                safeStockpile.realmObject.removeChangeListener(safeStockpile.listener)
                safeStockpile.realmObject = stockpileResults
                // The async result may not be loaded yet, so this emits null until the listener
                // fires.
                safeStockpile.value = (stockpileResults.takeIf { r -> r.isLoaded })
                // The listener is reattached only while the LiveData is active.
                if (safeStockpile.isActive.get()) {
                    safeStockpile.realmObject.addChangeListener(safeStockpile.listener)
                }
            }
        }
    }
}
