/*
 * MainActivity hosts the whole Compose screen: it collects LiveData from the stockpile and
 * shopping list view models, the status and billing concerns and a WorkManager query for backup
 * work, and passes their current values plus action callbacks into MainActivityCompose. Saves,
 * deletes, merges and barcode searches are handed straight to the injected concerns. A backup
 * request becomes unique WorkManager work, whose reported progress comes back through
 * progressValue and progressMessage to a progress dialog. onCreate refreshes the status, registers
 * the backup observer, sets the content and then offers a start dialog, in that order.
 */
package com.fenletix.stockpile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.MutableLiveData
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.fenletix.android.backup.workers.BackupWorker
import com.fenletix.android.feature.shopping_list.concerns.ShoppingListActionActivityConcern
import com.fenletix.android.feature.shopping_list.model.ShoppingListViewModel
import com.fenletix.android.feature.stockpile.concerns.StockpileActionActivityConcern
import com.fenletix.android.feature.stockpile.concerns.StockpileStatusActivityConcern
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.model.StockpileViewModel
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.OnStartDialog
import com.fenletix.android.ui.compose.ProgressDialog
import com.fenletix.logbook.feature.billing.BillingConcern
import com.fenletix.logbook.feature.billing.BillingPreferences
import com.fenletix.logbook.feature.billing.PremiumPreferences
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningComposeDialog
import com.fenletix.stockpile.ui.theme.StockpileAndroidTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

	@Inject
	lateinit var interaction: Interaction

	@Inject
	lateinit var mainHandler: Handler

	@Inject
	lateinit var billingConcern: BillingConcern.Activity

	@Inject
	lateinit var persistenceHelper: PersistenceHelper

	@Inject
	lateinit var stockpileActionActivityConcern: StockpileActionActivityConcern

	@Inject
	lateinit var stockpileStatusActivityConcern: StockpileStatusActivityConcern

	@Inject
	lateinit var shoppingListActionActivityConcern: ShoppingListActionActivityConcern

	@Inject
	lateinit var shoppingListMergerActivityConcern: ShoppingListMergerActivityConcern

	private val stockpileViewModel by viewModels<StockpileViewModel>()
	private val shoppingListViewModel by viewModels<ShoppingListViewModel>()

	/**
	 * Lazy because applicationContext is not usable while the activity is being constructed; the
	 * first access happens in onCreate.
	 */
	private val workManager by lazy { WorkManager.getInstance(applicationContext) }
	/**
	 * Tracks every WorkInfo carrying the "BackupWorker" tag, including finished ones, which report
	 * no progress.
	 */
	private val backupWorkInfoItems by lazy { workManager.getWorkInfosByTagLiveData("BackupWorker") }
	/**
	 * Null hides the progress dialog; any number shows it.
	 */
	private val progressValue = MutableLiveData<Int?>(null)
	private val progressMessage = MutableLiveData<String?>(null)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		stockpileStatusActivityConcern.updateStatus()
		// Example: two tagged works, one reporting 40 and one reporting nothing, map to [40,
		// Int.MAX_VALUE], filter to [40] and show 40. When none report, minOrNull gives null and
		// the dialog closes.
		backupWorkInfoItems.observe(this) { work ->
			// Lowest reported progress of running backups, Int.MAX_VALUE meaning none reported
			progressValue.value = work
					.map { it.progress.getInt("progressPercent", Int.MAX_VALUE) }
					.filter { it < Int.MAX_VALUE }
					.minOrNull()
			// Takes the first work's message, which may be null; the dialog then falls back to its
			// default text.
			progressMessage.value = work
					.map { it.progress.getString("progressMessage") }
					.firstOrNull()
		}
		setContent {
			StockpileAndroidTheme {
				// The initial values here are shown until each LiveData emits for the first time.
				val stockpile by stockpileViewModel.stockpile.observeAsState(Stockpile())
				val stockpiles by stockpileViewModel.stockpiles.observeAsState(emptyList())
				val allProducts by stockpileViewModel.allProducts.observeAsState(emptyList())
				val allItems by stockpileViewModel.allItems.observeAsState(emptyList())
				val status by stockpileStatusActivityConcern.status.observeAsState(StockpileStatus())
				val shoppingLists by shoppingListViewModel.lists.observeAsState(emptyList())
				val allShoppingProducts by shoppingListViewModel.allProducts.observeAsState(emptyList())
				val allShoppingItems by shoppingListViewModel.allItems.observeAsState(emptyList())

				val progress by progressValue.observeAsState()
				val progressText by progressMessage.observeAsState()
				val skuPrice by billingConcern.productPrice.observeAsState(emptyMap())
				val donationSum by billingConcern.donationSumCache.observeAsState(0)
				val showMultipleSubscriptionWarning by billingConcern.multipleSubscriptionsCache.observeAsState(false)
				// Starts from the stored premium flag, so the first frame matches the last known
				// state before the billing cache emits.
				val isPremium by billingConcern.isPremiumCache.observeAsState(PremiumPreferences.Enabled.get(applicationContext))
				// Read from the preference once and remembered across recompositions; only the
				// toggle callback below changes it.
				val expertMode = remember { mutableStateOf(CommonPreferences.ExpertMode.get(applicationContext)) }

				// Shown only while progressValue is non-null, i.e. while some backup work reports
				// a percentage.
				if (progress != null) ProgressDialog(progress ?: -1, progressText ?: "Backing up, please wait ...")
				// On confirm, the warning is cleared and marked as already shown, so it should not
				// come back, and the store's subscription page opens in its own task with no
				// history entry.
				if (showMultipleSubscriptionWarning) MultipleSubscriptionsWarningComposeDialog {
					billingConcern.multipleSubscriptionsCache.postValue(false)
					BillingPreferences.MultipleSubscriptionsWarned.set(billingConcern.context, true)
					billingConcern.activity.startActivity(Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse("https://play.google.com/store/account/subscriptions"))
							.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK))
				}

				// Arguments are positional and must keep the order of MainActivityCompose's
				// parameters. Selecting a stockpile without an originId does nothing.
				MainActivityCompose(stockpile, stockpiles, allProducts, allItems, status, shoppingLists,
					allShoppingProducts, allShoppingItems,
						isPremium, donationSum, skuPrice, expertMode.value,
						{ it.originId?.let { originId -> stockpileViewModel.setStockpileId(originId) } },
						stockpileActionActivityConcern::saveStockpile,
						stockpileActionActivityConcern::deleteStockpile,
						{ stockpileActionActivityConcern.saveProduct(stockpile, it) },
						stockpileActionActivityConcern::deleteProduct,
						{ stockpileActionActivityConcern.saveItem(stockpile, it) },
						stockpileActionActivityConcern::deleteItem,
						shoppingListActionActivityConcern::saveShoppingList,
						shoppingListActionActivityConcern::deleteShoppingList,
						shoppingListActionActivityConcern::saveShoppingListItem,
						{ shoppingListMergerActivityConcern.merge(it, stockpile) },
						::finish,
						stockpileActionActivityConcern::savePicture,
						{ stockpileActionActivityConcern.playBeep() },
						{ uri, options ->
							val data = Data.Builder()
									.putString("uri", uri?.toString())
									.putStringArray("selectedIds", options.map { it.key }.toTypedArray())
									.build()
							// The "BackupWorker" tag must match the tag observed in
							// backupWorkInfoItems, or this backup's progress never reaches the
							// dialog. When the expedited quota is used up, the request runs as
							// regular work rather than being dropped.
							val work = OneTimeWorkRequestBuilder<BackupWorker>()
									.setInputData(data)
									.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
									.addTag("ProgressWorker")
									.addTag("BackupWorker")
									.build()
							// REPLACE cancels any pending or running "BackupWork" before this
							// request is enqueued, so only one backup runs at a time.
							workManager.enqueueUniqueWork("BackupWork", ExistingWorkPolicy.REPLACE, work)
						},
						{
									// Restore restarts the app through the registered splash
									// activity, flagged with restore=true. If none is registered,
									// the app only closes.
									AppRegistry.splashScreenActivity?.let { cls ->
										val intent = Intent(interaction.context, cls.java)
										// NEW_TASK is needed because the process ends right after
										// this call, so the new activity cannot belong to the
										// current task.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
										intent.putExtra("restore", "true")
										interaction.activity.startActivity(intent)
									}
									// The current activity is finished before the process is
									// killed.
									interaction.activity.finish()
									// Ending the process means nothing held in memory by the
									// running app carries over into the restarted one.
									Runtime.getRuntime().exit(0)
								},
						stockpileActionActivityConcern::searchBarcode,
						{ product, text -> billingConcern.purchase(product, text) }) {
					// The trailing lambda toggles expert mode: it flips the stored preference and
					// then reads it back into state.
					CommonPreferences.ExpertMode.set(applicationContext, !CommonPreferences.ExpertMode.get(applicationContext))
					// Assigning the remembered state triggers recomposition, so
					// MainActivityCompose receives the new flag.
					expertMode.value = CommonPreferences.ExpertMode.get(applicationContext)
					Toast.makeText(this@MainActivity, "Expert mode ${if (expertMode.value) "activated" else "deactivated"}", Toast.LENGTH_SHORT).show()
				}
			}
		}
		// At most one of the registered start dialogs (such as the rating dialog) shows
		OnStartDialog.show(this)
	}
}
