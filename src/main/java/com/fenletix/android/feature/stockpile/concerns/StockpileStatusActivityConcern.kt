/*
 * Computes a status summary for the selected stockpile on a background handler and publishes it
 * through LiveData. updateStatus cancels any running or queued computation and posts a new one.
 * onResume starts a run and begins listening for changes to the selected stockpile id; onPause
 * stops listening and cancels. Each run opens a Realm through the persistence helper and builds
 * one item per product. It then puts items into insufficient and expiring lists. A shared
 * AtomicBoolean is the cancellation flag, checked between products and between items.
 */
package com.fenletix.android.feature.stockpile.concerns

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.feature.stockpile.StockpilePlugin
import com.fenletix.android.feature.stockpile.StockpilePreferences
import com.fenletix.android.feature.stockpile.expirationDeadline
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.model.StockpileStatusItem
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.count
import com.fenletix.android.feature.stockpile.realm.quantity
import com.fenletix.android.feature.stockpile.realm.quantityPerPersonAndDay
import com.fenletix.android.feature.stockpile.realm.unit
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.units.convertToAny
import io.realm.Realm
import com.fenletix.android.preferences.sharedPreferences
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class StockpileStatusActivityConcern(private val context: Context,
                                     private val persistenceHelper: PersistenceHelper,
                                     private val backgroundHandler: Handler) : ActivityConcern, LifecycleAwareConcern, SharedPreferences.OnSharedPreferenceChangeListener {

	companion object {
		private val LOG_TAG = StockpileStatusActivityConcern::class.simpleName
	}

	private val _status: MutableLiveData<StockpileStatus> = MutableLiveData()

	val status: LiveData<StockpileStatus> = _status

	private val statusUpdaterCancelled = AtomicBoolean(false)

	/**
	 * The run clears the flag first, so the cancel raised by updateStatus just before posting
	 * stops only the earlier run. A run that sees the flag throws InterruptedException, which is
	 * swallowed, so no partial status is posted.
	 */
	private val statusUpdater: () -> Unit = {
		statusUpdaterCancelled.set(false)
		try {
			// If no stockpile matches the selected origin id, the stockpile named DEFAULT is used.
			// If neither exists, the IllegalArgumentException is reported to Crashlytics and no
			// status is posted.
			persistenceHelper.use { realm ->
				val stockpile: Stockpile = realm.where(Stockpile::class.java)
					.equalTo("originId", stockpileId)
					.findFirst()
					?: realm.where(Stockpile::class.java)
						.equalTo("name", StockpilePlugin.DEFAULT)
						.findFirst()
					?: throw IllegalArgumentException("No stockpile!")

				val insufficientStockpileItems = ArrayList<StockpileStatusItem>()
				val expiringStockpileItems = ArrayList<StockpileStatusItem>()
				val stockpileItems = calculateStatusItems(realm, stockpile)
				stockpileItems.values.forEach { i ->
					if (statusUpdaterCancelled.get()) throw InterruptedException()
					// An item can land in both lists when it expires soon and is also short.
					if (i.earliestExpiration.before(expirationDeadline))
						expiringStockpileItems.add(i)
					if (i.required > i.available)
						insufficientStockpileItems.add(i)
				}

				if (statusUpdaterCancelled.get()) throw InterruptedException()
				_status.postValue(StockpileStatus(insufficientStockpileItems,
					expiringStockpileItems,
					stockpileItems
				))
			}
		} catch (e: IllegalArgumentException) {
			FirebaseCrashlytics.getInstance().recordException(e)
		} catch (e: InterruptedException) {}
	}

	// Same instance for post and removeCallbacks, so pending runs can be removed
	private val statusUpdaterRunnable = Runnable { statusUpdater() }

	/**
	 * The NO_UUID sentinel stored in preferences is turned into null, meaning no stockpile is
	 * selected.
	 */
	private val stockpileId: UUID?
		get() = StockpilePreferences.SelectedStockpileId.get(context)
			.let { if (it == Preferences.NO_UUID) null else it }

	override fun onAttach(lifecycleOwner: LifecycleOwner) {
		super<LifecycleAwareConcern>.onAttach(lifecycleOwner)
	}

	override fun onCreate(owner: LifecycleOwner) {
	}

	override fun onResume(owner: LifecycleOwner) {
		updateStatus()
		context.sharedPreferences().registerOnSharedPreferenceChangeListener(this)
	}

	override fun onStart(owner: LifecycleOwner) {
	}

	override fun onPause(owner: LifecycleOwner) {
		context.sharedPreferences().unregisterOnSharedPreferenceChangeListener(this)
		statusUpdaterCancelled.set(true)
		// removeCallbacks drops a queued run, while the flag set above stops one already in
		// progress.
		backgroundHandler.removeCallbacks(statusUpdaterRunnable)
	}

	override fun onStop(owner: LifecycleOwner) {
	}

	override fun onDestroy(owner: LifecycleOwner) {
	}

	override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
		// Only a change to the selected stockpile key triggers a recompute; other preference
		// changes are ignored.
		if (key == StockpilePreferences.SelectedStockpileId.getKey(context)) updateStatus()
	}

	fun updateStatus() {
		statusUpdaterCancelled.set(true)
		backgroundHandler.removeCallbacks(statusUpdaterRunnable)
		backgroundHandler.post(statusUpdaterRunnable)
	}

	@Throws(InterruptedException::class)
	private fun calculateStatusItems(realm: Realm, stockpile: Stockpile): Map<UUID, StockpileStatusItem> {
		val result: MutableMap<UUID, StockpileStatusItem> = java.util.LinkedHashMap()
		for (stockpileProduct: StockpileProduct in stockpile.products) {
			if (statusUpdaterCancelled.get()) throw InterruptedException()
			// For example, 0.5 per person and day with 3 people gives 1.5 per day, and over 10
			// days a required total of 15.
			val personPerDayRequired = stockpileProduct.quantityPerPersonAndDay * stockpile.peopleCount.toBigDecimal()
			val required = personPerDayRequired * stockpile.dayCount.toBigDecimal()

			val stockpileItems = stockpile.items.asSequence().filter { s -> s.product == stockpileProduct }
			// Items whose unit cannot be converted to the product's unit give null and are
			// dropped, so they add nothing to the available amount.
			val availableQuantityString = stockpileItems
				.mapNotNull { i -> i.unit.convertToAny(stockpileProduct.unit, i.quantity * i.count.toBigDecimal()) }
				.sum().toString()
			val available = BigDecimal(availableQuantityString)
			// The quotient keeps the scale of available, so 4 / 1.5 rounds to 3 while 4.0 / 1.5
			// gives 2.7. A zero daily need yields 0 days instead of dividing by zero.
			val availableDays = if (personPerDayRequired > BigDecimal(0)) available.divide(personPerDayRequired, RoundingMode.HALF_EVEN) else BigDecimal(0)
			// Dates no later than one day after the epoch are ignored as unset. With no dates
			// left, a fallback about a century after the epoch is used.
			val earliestExpiration = stockpileItems
				.flatMap { i -> i.expirationDates }
				.filter { date -> date.after(Date(24L * 60L * 60L * 1000L)) }
				.minOrNull()
				?: Date(100 * 365 * 24L * 60L * 60L * 1000L)

			// copyFromRealm detaches the product so it stays readable after the Realm is closed.
			val statusItem = StockpileStatusItem(product = realm.copyFromRealm(stockpileProduct),
				required = required,
				available = available,
				ttl = availableDays,
				earliestExpiration = earliestExpiration)
			// Products without an originId are left out. The LinkedHashMap keeps the stockpile's
			// product order.
			stockpileProduct.originId?.let { result[it] = statusItem }
		}
		return result
	}
}
