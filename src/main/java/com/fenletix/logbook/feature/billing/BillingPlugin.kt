/*
 * Wires the billing feature into the app when constructed: it adds the billing Realm module,
 * registers a migration that keeps the PurchaseHistory schema in shape, mirrors upstream premium
 * settings into PremiumPreferences and registers the premium-subscription navigation action. The
 * action handler reads the fragment manager's back stack to decide between replacing the
 * subscription screen in place and clearing the stack before pushing it anew. The prepare step
 * wipes stored purchase history inside a persistence transaction.
 */
package com.fenletix.logbook.feature.billing

import android.content.Context
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.TransitionAnimation
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmMigrationCollection
import com.fenletix.android.persistence.dump
import com.fenletix.android.persistence.ensureField
import com.fenletix.android.persistence.getAttributes
import com.fenletix.android.persistence.getOrCreate
import com.fenletix.android.persistence.transaction
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.logbook.feature.billing.realm.BillingRealmModule
import com.fenletix.logbook.feature.billing.realm.ConsumedDefault
import com.fenletix.logbook.feature.billing.realm.ConsumedDefaultIfMissing
import com.fenletix.logbook.feature.billing.realm.PurchaseHistory
import com.fenletix.logbook.feature.billing.realm.TimeDefault
import com.fenletix.logbook.feature.billing.realm.TimeDefaultIfMissing
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionFragment

import io.realm.FieldAttribute

import java.util.Date
import java.util.UUID

class BillingPlugin(private val context: Context, private val persistenceHelper: PersistenceHelper) : Plugin, PluginPrepare {

    companion object {
        internal var isTrial = false
        var isLegacy = true
    }

    init {
        // Added to the shared module list on PersistenceHelper, so it runs once per plugin
        // instance.
        PersistenceHelper.realmModules.add(BillingRealmModule())
        // Each ensureField call describes one PurchaseHistory column, with id as the primary key
        // and the date columns marked required or indexed as listed.
        RealmMigrationCollection.register { realm ->
            with(realm.schema) {
                getOrCreate("PurchaseHistory").also {
                    it.ensureField("id", UUID::class.java, FieldAttribute.PRIMARY_KEY)
                    it.ensureField("sku", String::class.java)
                    it.ensureField("orderId", String::class.java)
                    // The time and consumed columns get attributes from getAttributes together
                    // with default objects of 0L and false respectively.
                    it.ensureField("time", Long::class.java, getAttributes(true, false), TimeDefault(0L), TimeDefaultIfMissing(0L))
                    it.ensureField("purchaseToken", String::class.java)
                    it.ensureField("consumed", Boolean::class.java, getAttributes(true, false), ConsumedDefault(false), ConsumedDefaultIfMissing(false))
                    it.ensureField("synchronizedAt", Date::class.java, FieldAttribute.INDEXED)
                    it.ensureField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
                    it.ensureField("updatedAt", Date::class.java, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
                    it.ensureField("deletedAt", Date::class.java, FieldAttribute.INDEXED)
                    it.dump()
                }
            }
        }
        // Every value emitted upstream is written straight into preferences using the plugin's
        // context.
        UpstreamServiceInfo.premiumAdditionalInfo.subscribe { PremiumPreferences.AdditionalInfo.set(context, it) }
        UpstreamServiceInfo.premiumForFree.subscribe { PremiumPreferences.IsForFree.set(context, it) }
        // Navigation handler for the premium subscription action; it runs each time the action is
        // triggered.
        Action.register(context, R.id.action_premium_subscription, action@{ interaction, _ ->
            val fragment: Fragment = PremiumSubscriptionFragment()
            val animations = TransitionAnimation.SLIDE
            val fragmentManager = interaction.fragmentManager
            // A destroyed fragment manager cannot begin transactions, so the handler does nothing.
            if (fragmentManager.isDestroyed) return@action
            val fragmentName = PremiumSubscriptionFragment::class.simpleName

            // Name of the topmost back stack entry, or null when the stack is empty; it is
            // compared with the name used by addToBackStack below.
            val topName = fragmentManager
                .takeIf { it.backStackEntryCount > 0 }
                ?.let { it.getBackStackEntryAt(it.backStackEntryCount - 1) }
                ?.name
            // The subscription screen is already the only entry on the back stack: replace it in place
            if (fragmentManager.backStackEntryCount == 1 && topName == fragmentName) {
                // The fragment is created just above with no arguments, so arguments is null,
                // forceRefresh is false and the early return below is not taken.
                val forceRefresh = fragment.arguments
                    ?.takeIf { it.containsKey("forceRefresh") }
                    ?.getBoolean("forceRefresh")
                    ?: false
                if (!forceRefresh && fragment.arguments?.isEmpty() == true) return@action
                fragmentManager.beginTransaction()
                    .replace(AppRegistry.mainActivityContainerId, fragment)
                    .commit()
                return@action
            }

            // Clear the whole back stack
            while (fragmentManager.backStackEntryCount > 0) {
                try {
                    fragmentManager.popBackStackImmediate()
                } catch (e: ClassCastException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    break
                } catch (e: IllegalStateException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    break
                }
            }

            // Hide the soft keyboard
            val activity = interaction.activity
            (activity.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.let { manager ->
                    activity.currentFocus?.let { manager.hideSoftInputFromWindow(it.windowToken, 0) }
                }

            try {
                // Read after the clearing loop, so it is zero unless that loop stopped early on an
                // exception.
                val backStackEntryCount = fragmentManager.backStackEntryCount
                val transaction = fragmentManager.beginTransaction()
                // Transition animations are set only when entries remain or the new fragment
                // matches the registry's default fragment type.
                if (backStackEntryCount > 0 || AppRegistry.defaultFragmentType.isInstance(fragment)) {
                    transaction.setCustomAnimations(
                        animations.enter,
                        animations.exit,
                        animations.popEnter,
                        animations.popExit
                    )
                }
                // Pushed under fragmentName, so a later trigger with this as the only entry takes
                // the in-place replace path.
                transaction.replace(AppRegistry.mainActivityContainerId, fragment)
                    .addToBackStack(fragmentName)
                    .commit()
            } catch (e: IllegalStateException) {
                // Not reported
            } catch (e: Exception) {
                // Crashlytics receives the custom key "context" with the value
                // "fragment:PremiumSubscriptionFragment" before the exception is recorded.
                val details = mapOf("fragment" to fragmentName)
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("context", details.entries.joinToString { "${it.key}:${it.value}" })
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        })
    }

    override fun cleanup() {
        // Nothing to clean up
    }

    /**
     * Deletes every PurchaseHistory row in a single transaction.
     */
    override fun prepare() {
        persistenceHelper.transaction { realm ->
            realm.delete(PurchaseHistory::class.java)
        }
    }
}
