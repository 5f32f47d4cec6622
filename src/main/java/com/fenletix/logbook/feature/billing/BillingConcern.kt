/*
 * Connects to the Play billing service while its host is started, loads product details and
 * prices, tracks subscription and donation state, and starts purchase flows. onStart builds the
 * BillingClient and starts the connection; after a successful setup, product, purchase and history
 * queries run, and onResume repeats them while connected. Purchase results from those queries and
 * from PurchaseUpdateListener go to handlePurchases, which acknowledges or consumes them and
 * publishes premium and multiple-subscription state through LiveData and preferences. Prices pass
 * through the mapper lambdas into a companion-level cache, and the stored ProductDetails let
 * purchase launch a flow, which needs a connected client and details fetched earlier.
 */
package com.fenletix.logbook.feature.billing

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.Concern
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.support.debugToast
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningDialog
import kotlin.reflect.KClass
import kotlin.reflect.full.safeCast

/**
 * Subclasses supply only getListener, which decides whether the hosting activity or fragment
 * receives the raw product-details and purchase-history callbacks.
 */
abstract class BillingConcern(
	val context: Context,
	val activity: FragmentActivity,
	protected val fragmentManager: FragmentManager,
	protected val mainHandler: Handler
) : Concern, LifecycleAwareConcern {

	/**
	 * productPriceCache lives in the companion, so every instance shares it and it outlives any
	 * single host; a newly created concern starts its productPrice LiveData with prices loaded
	 * earlier.
	 */
	companion object {

		val LOG_TAG = BillingConcern::class.simpleName

		/**
		 * Caching property for product IDs and their prices
		 */
		private val productPriceCache: MutableMap<String, Pair<String, String?>> = mutableMapOf()
	}

	/**
	 * [BillingClient] instance to access the underlying billing service
	 */
	private var billingClient: BillingClient? = null

	/**
	 * Checks if the billing service is connected
	 */
	private var connected: Boolean = false

	/**
	 * Contains [ProductDetails] for the product IDs
	 */
	internal val productDetails: MutableMap<ProductInterface, ProductDetails> = mutableMapOf()

	/**
	 * [MutableLiveData] containing a translation map for product IDs to actual prices; see caching property [productPriceCache].
	 */
	private val _productPrice: MutableLiveData<MutableMap<String, Pair<String, String?>>> by lazy { MutableLiveData(productPriceCache) }

	/**
	 * Product IDs and their prices (with offer token), as read by the premium screen.
	 */
	val productPrice: LiveData<MutableMap<String, Pair<String, String?>>> get() = _productPrice

	/**
	 * [MutableLiveData] containing the sum of donations made by in-app purchases.
	 */
	val donationSumCache: MutableLiveData<Int> by lazy { MutableLiveData(0) }

	/**
	 * Cached [MutableLiveData] for "multiple subscriptions" warning
	 */
	val multipleSubscriptionsCache: MutableLiveData<Boolean> = MutableLiveData(false)

	/**
	 * Cached [MutableLiveData] for current app premium status
	 */
	val isPremiumCache: MutableLiveData<Boolean> = MutableLiveData(PremiumPreferences.Enabled.get(context))

	/**
	 * Listener for purchase updates
	 */
	val purchaseUpdateListener: PurchasesUpdatedListener = PurchaseUpdateListener(this)

	/**
	 * Listener to track [billingClient] setup, init and connection status
	 */
	private val billingClientStateListener = object : BillingClientStateListener {

		/**
		 * Handler for billing service disconnection
		 */
		override fun onBillingServiceDisconnected() {
			Log.i(LOG_TAG, "[onBillingServiceDisconnected]")
			// Only the flag is cleared and billingClient is kept, so queries are skipped until a
			// later onStop and onStart build and connect a new client.
			connected = false
		}

		/**
		 * Handler for billing service setup
		 */
		override fun onBillingSetupFinished(result: BillingResult) {
			val responseCode = result.responseCode
			// Any non-OK setup result leaves connected false, so every query and purchase call
			// does nothing until the next onStart.
			if (responseCode == BillingClient.BillingResponseCode.OK) {
				connected = true
				// onResume skips its queries while connected is false, so the first round after a
				// new connection starts here, on the handler's thread.
				mainHandler.post {
					queryAvailableProducts()
					refreshPurchases()
					refreshPurchaseHistory()
				}
			}
		}
	}


	/**
	 * Acknowledges subscriptions and consumes in-app products of a completed [purchase].
	 */
	private fun handlePurchase(purchase: Purchase) {
		// Only PURCHASED purchases are processed; pending ones are neither acknowledged nor
		// consumed.
		if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
			// Product IDs not found in ProductRegistry are dropped, and product types other than
			// SUBS and INAPP fall through the when with no action.
			purchase.products.mapNotNull { ProductRegistry.fromId(it) }.forEach { product ->
				when (product.type) {

					BillingClient.ProductType.SUBS -> {
						// Acknowledge the purchase if it hasn't already been acknowledged.
						if (!purchase.isAcknowledged) {
							val acknowledgePurchaseParams = AcknowledgePurchaseParams
								.newBuilder()
								.setPurchaseToken(purchase.purchaseToken)
								.build()
							// The acknowledgement result is ignored; an already acknowledged
							// subscription skips this call but still has its ID and token stored
							// below.
							billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { }
						}
						// If one purchase holds several subscription products, the last one
						// processed wins these two preferences.
						BillingPreferences.SubscriptionId.set(context, product.id)
						BillingPreferences.SubscriptionToken.set(context, purchase.purchaseToken)
					}

					// In-app products are consumed each time they are reported, so the same
					// donation product can be bought again.
					BillingClient.ProductType.INAPP -> {
						val consumeParams = ConsumeParams
							.newBuilder()
							.setPurchaseToken(purchase.purchaseToken)
							.build()
						billingClient?.consumeAsync(consumeParams) { result, _ ->
							if (result.responseCode == BillingClient.BillingResponseCode.OK)
								// Refreshing history after a successful consume lets
								// donationSumCache include the new donation.
								refreshPurchaseHistory()
						}
					}
				}
			}
		}
	}


	/**
	 * Handles [purchases] and updates the premium status and the "multiple subscriptions" warning.
	 */
	fun handlePurchases(purchases: List<Purchase>) {
		Log.i(LOG_TAG, "handlePurchases")
		purchases.forEach { handlePurchase(it) }
		Log.i(LOG_TAG, "onHandlePurchases: purchases=${purchases.joinToString(", ") { it.originalJson }}")
		// Counts subscription products, not purchases. Two purchases with one subscription product
		// each give 2, and IDs unknown to the registry are not counted.
		val subscriptionCount = purchases
			.flatMap { it.products }
			.mapNotNull { ProductRegistry.fromId(it) }
			.count { it.type == BillingClient.ProductType.SUBS }
		Log.i(LOG_TAG, "onHandlePurchases: subscriptionCount=$subscriptionCount isPremium=${PremiumPreferences.Enabled.get(context)}")

		// Premium follows the given list alone, so a call with no subscription purchases turns
		// premium off.
		val premium = subscriptionCount > 0
		isPremiumCache.postValue(premium)
		// The preference is written, and in legacy mode the activity recreated, only when the
		// status differs from the stored one.
		if (premium != PremiumPreferences.Enabled.get(context)) {
			PremiumPreferences.Enabled.set(context, premium)
			if (BillingPlugin.isLegacy) activity.recreate()
		}

		// With more than one subscription the warning is raised only while
		// MultipleSubscriptionsWarned is unset; if it is set, nothing is posted and the cache
		// keeps its value.
		if (subscriptionCount > 1 && !BillingPreferences.MultipleSubscriptionsWarned.get(context)) {
			multipleSubscriptionsCache.postValue(true)
			if (BillingPlugin.isLegacy)
				MultipleSubscriptionsWarningDialog().show(fragmentManager, null)
		} else if (subscriptionCount <= 1) {
			// Dropping back to one subscription or none clears the warned flag, so a later second
			// subscription warns again.
			BillingPreferences.MultipleSubscriptionsWarned.reset(context)
			multipleSubscriptionsCache.postValue(false)
		}
	}

	/**
	 * Called when the owner is created.
	 */
	override fun onCreate(owner: LifecycleOwner) = Unit

	/**
	 * Called when the owner is started.
	 */
	override fun onStart(owner: LifecycleOwner) {
		Log.i(LOG_TAG, "onStart: client=${billingClient != null}")
		// The null check keeps repeated onStart calls from building a second client; onStop nulls
		// the field, so the next start connects afresh.
		if (billingClient == null) {
			// The connection is asynchronous; connected stays false until
			// billingClientStateListener reports a successful setup.
			billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(purchaseUpdateListener).build()
			billingClient?.startConnection(billingClientStateListener)
		}
	}

	/**
	 * Called when the owner is stopped.
	 */
	override fun onStop(owner: LifecycleOwner) {
		// The old client's connection is closed before the reference is dropped, and connected is
		// reset so no query or purchase uses it meanwhile.
		billingClient?.endConnection()
		billingClient = null
		connected = false
	}

	/**
	 * Called when the owner is resumed.
	 */
	override fun onResume(owner: LifecycleOwner) {
		// Refreshes on every resume once connected; before the first successful setup this does
		// nothing, and the setup callback runs the queries instead.
		if (connected) {
			queryAvailableProducts()
			refreshPurchases()
			refreshPurchaseHistory()
		}
	}

	/**
	 * Called when the owner is paused.
	 */
	override fun onPause(owner: LifecycleOwner) = Unit

	/**
	 * Called when the owner is destroyed.
	 */
	override fun onDestroy(owner: LifecycleOwner) = Unit


	/**
	 * Returns the host as a listener of the given [type], if it implements it.
	 */
	abstract fun <E : Any> getListener(type: KClass<E>): E?


	/**
	 * Generates a purchase flow based on [product] selection. Optional selection of [token] offer.
	 */
	fun purchase(product: ProductInterface, token: String? = null) {
		// Without a connection, or before queryAvailableProducts has stored details for this
		// product, the call silently does nothing.
		if (connected) {
			// Each flow sends a single product; the offer token, such as the one paired with a
			// price in productPrice, is added only when it is not null.
			productDetails[product]?.let { details ->
				val productDetailsParamsList = listOf(
					BillingFlowParams
						.ProductDetailsParams
						.newBuilder()
						.setProductDetails(details)
						.apply { if (token != null) setOfferToken(token) }
						.build()
				)
				val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()
				// An empty Intent is assigned only when none exists, so an existing launch intent
				// is left untouched.
				if (activity.intent == null) activity.intent = Intent()
				// Only the immediate launch result is checked, and a non-OK code shows a debug
				// toast; the outcome of the flow itself arrives later through
				// purchaseUpdateListener.
				billingClient?.launchBillingFlow(activity, billingFlowParams)?.let {
					if (it.responseCode != BillingClient.BillingResponseCode.OK)
						debugToast(context, message = "Result: ${it.responseCode}/${billingClientResponseCode(context, it.responseCode)}", length = Toast.LENGTH_LONG)
				}
			}
		}
	}


	/**
	 * Queries available products for purchase
	 */
	private fun queryAvailableProducts() {
		if (!connected)
			return

		// One request is sent per product type that has registry entries. With two subscriptions
		// and one in-app product that makes two requests, and a type with no entries sends none.
		listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)
			.map { type -> ProductRegistry.products.filter { it.type == type } }
			.filterNot { it.isEmpty() }
			.forEach { products ->
				billingClient?.queryProductDetailsAsync(
					QueryProductDetailsParams.newBuilder()
						.setProductList(
							products.map {
								QueryProductDetailsParams.Product.newBuilder()
									.setProductId(it.id)
									.setProductType(it.type)
									.build()
							}
						)
						.build()
				) { result, details ->
					if (result.responseCode == BillingClient.BillingResponseCode.OK) {
						// Details with IDs unknown to the registry are dropped, and the rest are
						// stored in productDetails for purchase. Those that yield a price become
						// id to (formatted price, offer token) entries, replacing earlier entries
						// for the same ID.
						productPriceCache.putAll(details
							.mapNotNull { ProductDetailsPairMapper(it) }
							.onEach { ProductDetailsStore(this, it) }
							.mapNotNull { PairMapper(it) })
						// The shared map object itself is posted, so the post after the second
						// response carries entries from both type requests.
						_productPrice.postValue(productPriceCache)
					}

					// The host listener, if any, is told of every response, failed ones included.
					getListener(ProductDetailsResponseListener::class)?.onProductDetailsResponse(result, details)
				}
			}

		Log.i(LOG_TAG, "[queryAvailableProducts] Sent")
	}


	/**
	 * Queries purchases history
	 */
	private fun refreshPurchaseHistory() {
		if (!connected)
			return

		// History is queried separately for in-app products and subscriptions, and each callback
		// is handled on its own.
		arrayOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS).forEach { type ->
			billingClient?.queryPurchaseHistoryAsync(
				QueryPurchaseHistoryParams.newBuilder().setProductType(type).build()
			) { result, records ->
				if (result.responseCode == BillingClient.BillingResponseCode.OK && records != null) {
					val donations = donationSumCache
					// Only in-app products whose toString() matches SUPPORT_<amount>_EUR add to
					// the sum. Records for SUPPORT_5_EUR and SUPPORT_10_EUR give 15, and no match
					// gives 0.
					donations.value = records
						.flatMap { it.products }
						.mapNotNull { ProductRegistry.fromId(it) }
						.filter { it.type == BillingClient.ProductType.INAPP }
						.mapNotNull { Regex("SUPPORT_(\\d+)_EUR").matchEntire(it.toString())?.groupValues?.getOrNull(1)?.toIntOrNull() }
						.reduceOrNull { x, y -> x + y } ?: 0
				}
				// Forwarded on every response, also when it failed or records is null.
				getListener(PurchaseHistoryResponseListener::class)?.onPurchaseHistoryResponse(result, records)
			}
		}
	}


	/**
	 * Refreshes subscription purchases
	 */
	private fun refreshPurchases() {
		Log.i(LOG_TAG, "refreshPurchases: connected=$connected, client=${billingClient != null}")
		if (!connected)
			return

		// Only subscriptions are queried, so handlePurchases sees no in-app purchases from this
		// path and its premium count covers the subscriptions returned.
		listOf(BillingClient.ProductType.SUBS).forEach { type ->
			billingClient
				?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result: BillingResult, purchases: MutableList<Purchase> ->
					Log.i(LOG_TAG, "queryPurchasesAsync: result=${result.responseCode}, message=${result.debugMessage}")
					// A failed query leaves premium state unchanged, since handlePurchases is not
					// called.
					if (result.responseCode == BillingClient.BillingResponseCode.OK)
						handlePurchases(purchases)
				}
		}
	}

	/**
	 * Billing concern hosted by an activity; the activity serves as listener.
	 */
	class Activity(
		context: Context,
		activity: FragmentActivity,
		fragmentManager: FragmentManager,
		mainHandler: Handler
	) : BillingConcern(context, activity, fragmentManager, mainHandler), ActivityConcern {

		/**
		 * safeCast returns the activity when it is an instance of type and null otherwise, so an
		 * activity that does not implement a listener gets no callbacks.
		 */
		override fun <E : Any> getListener(type: KClass<E>): E? = type.safeCast(activity)

		/**
		 * Delegates to the onAttach inherited through BillingConcern.
		 */
		override fun onAttach(lifecycleOwner: LifecycleOwner) = super<BillingConcern>.onAttach(lifecycleOwner)
	}

	/**
	 * Billing concern hosted by a fragment; the fragment serves as listener.
	 */
	class Fragment(
		context: Context,
		activity: FragmentActivity,
		fragmentManager: FragmentManager,
		val fragment: androidx.fragment.app.Fragment,
		mainHandler: Handler
	) : BillingConcern(context, activity, fragmentManager, mainHandler), FragmentLifecycleAwareConcern {

		/**
		 * The fragment, not its activity, is the listener; it gets callbacks only if it implements
		 * the requested type.
		 */
		override fun <E : Any> getListener(type: KClass<E>): E? = type.safeCast(fragment)

		/**
		 * Attachment goes through FragmentLifecycleAwareConcern's onAttach, which takes the
		 * fragment.
		 */
		override fun onAttach(fragment: androidx.fragment.app.Fragment) = super<FragmentLifecycleAwareConcern>.onAttach(fragment)

		override fun onViewCreated(fragment: androidx.fragment.app.Fragment) = Unit

		override fun onDestroyView(fragment: androidx.fragment.app.Fragment) = Unit
	}
}
