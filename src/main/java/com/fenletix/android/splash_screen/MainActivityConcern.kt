/*
 * Ties an activity's startup and foreground work to its lifecycle callbacks. onCreate prepares
 * persistence, notification channels and the action menu. onResume and onPause register and
 * unregister two non-exported receivers as a pair, and onResume also runs any action id or deep
 * link carried by the launch intent, then swaps the intent so it is handled once. When an Apollo
 * client is present, onStart queries service info, copies the result into UpstreamServiceInfo and
 * the version preferences, and only on the first start decides whether to show an update dialog.
 * VersionReminded stores the last announced version the user acted on.
 */
package com.fenletix.android.splash_screen

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.injection.ApplicationLifecycleOwner
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.ActionActivityBroadcastReceiver
import com.fenletix.android.interaction.ActionMenuProvider
import com.fenletix.android.interaction.DeepLink
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.interaction.gotoAppStore
import com.fenletix.android.interaction.receivers.UpdateBroadcastReceiver
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.preferences.Auto
import com.fenletix.android.preferences.SynchronizationPreferences
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.api.PluginOnForeground
import com.fenletix.android.support.getApplicationVersionCode
import com.fenletix.android.ui.tint
import com.fenletix.logbook.graphql.GetInfoQuery
import java.util.concurrent.atomic.AtomicBoolean

/**
 * When apolloClient is null, onStart only clears the first-start flag and makes no query.
 */
class MainActivityConcern(val context: Context,
                          val account: ApplicationAccount,
                          val persistenceHelper: PersistenceHelper,
                          val apolloClient: ApolloClient?,
                          val mainHandler: Handler,
                          val activity: ComponentActivity,
                          val interaction: Interaction) : ActivityConcern, LifecycleAwareConcern {

    /**
     * Created on the first onResume, then the same instance is registered and unregistered on
     * every resume and pause.
     */
    private val actionReceiver by lazy { ActionActivityBroadcastReceiver(interaction) }

    /**
     * An update broadcast invalidates the options menu, so the added ActionMenuProvider builds it
     * again.
     */
    private val updateReceiver = UpdateBroadcastReceiver { activity.invalidateOptionsMenu() }

    /** Whether the startup dialog may still be shown; cleared on the first onStart */
    private val showStartupDialog = AtomicBoolean(true)

    /**
     * Runs once per activity instance, so the menu provider is added only once.
     */
    override fun onCreate(owner: LifecycleOwner) {
        persistenceHelper.configure()
        context.createNotificationChannels()
        activity.addMenuProvider(ActionMenuProvider(interaction))
    }

    override fun onResume(owner: LifecycleOwner) {
        // The shared application lifecycle is moved to STARTED and then RESUMED each time this
        // activity resumes.
        ApplicationLifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.STARTED
        ApplicationLifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        // Only registered plugins that implement PluginOnForeground are told the app is in the
        // foreground.
        AppRegistry.plugins.filterIsInstance<PluginOnForeground>().forEach { it.onForeground() }

        // Each registration here must be matched by the unregister calls in onPause, because
        // unregistering a receiver that is not registered throws.
        ContextCompat.registerReceiver(context, actionReceiver, IntentFilter().apply {
            addAction("com.fenletix.android.action.SHOW")
            addAction(Intent.ACTION_VIEW)
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(context, updateReceiver, IntentFilter("com.fenletix.android.action.UPDATE"),
                ContextCompat.RECEIVER_NOT_EXPORTED)

        // The intent holds no action on every resume after the first.
        Action.registry.values.toList()
                .find { it.id == activity.intent?.getStringExtra("actionId") }
                ?.call(interaction)

        // Gets the same launch intent as the action lookup above, before the reset below replaces
        // it.
        DeepLink.resolve(interaction, activity.intent)

        // Reset the intent to a plain one for this activity so it is not handled again
        activity.intent = Intent(activity, activity.javaClass)
    }

    override fun onPause(owner: LifecycleOwner) {
        // These two calls depend on onResume having registered both receivers first.
        context.unregisterReceiver(actionReceiver)
        context.unregisterReceiver(updateReceiver)
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override fun onStart(owner: LifecycleOwner) {
        // Only the first onStart of this instance gets true, so the update dialog is considered at
        // most once per instance.
        val firstStart = showStartupDialog.compareAndSet(true, false)
        if (apolloClient != null) {
            // The query is only built here; it runs when subscribe is called below, after Firebase
            // is set up.
            val observable = Rx2Apollo.from(apolloClient.query(GetInfoQuery()))
            // Make sure Firebase is initialized before subscribing
            if (FirebaseApp.getApps(context).isEmpty()) {
                // Initialization is attempted only when no FirebaseApp exists yet, and a
                // NullPointerException from it does not stop onStart.
                try {
                    FirebaseApp.initializeApp(context)
                } catch (e: NullPointerException) {
                }
            }
            // The error handler is empty, so a failed query leaves every stored value unchanged
            // and shows no dialog. UI work in this callback is posted to mainHandler.
            observable.subscribe({
                // With no data or result, nothing is copied and the version values below stay 0.
                it.data?.result?.let { result ->
                    UpstreamServiceInfo.appVersion.set(result.appVersion)
                    UpstreamServiceInfo.backendVersion.set(result.backendVersion)
                    UpstreamServiceInfo.requiresVersion.set(result.requiresVersion)
                    UpstreamServiceInfo.rateItEnabled.set(result.rateItEnabled)
                    UpstreamServiceInfo.announcementEnabled.set(result.announcementEnabled)
                    UpstreamServiceInfo.announcementTitle.set(result.announcementTitle)
                    UpstreamServiceInfo.announcementIcon.set(result.announcementIcon)
                    UpstreamServiceInfo.announcementContent.set(result.announcementContent)
                    UpstreamServiceInfo.announcementOneTime.set(result.announcementOneTime)
                    UpstreamServiceInfo.announcementActionId.set(result.announcementActionId)
                    UpstreamServiceInfo.announcementIsTest.set(result.announcementIsTest)
                    UpstreamServiceInfo.premiumAdditionalInfo.set(result.premiumAdditionalInfo)
                    UpstreamServiceInfo.premiumForFree.set(result.premiumForFree)
                }
                var requiredApplicationVersion = 0
                it.data?.result?.requiresVersion?.let { version ->
                    CommonPreferences.VersionStringRequired.set(context, version)
                    // Only the third dotted part counts: "1.4.57" gives 57, while "1.4" or "1.4.x"
                    // gives 0.
                    requiredApplicationVersion = version.split(".")
                            .takeIf { it.size == 3 }
                            ?.getOrNull(2)
                            ?.toIntOrNull()
                            ?: 0
                }
                // A 0 from a missing or malformed version leaves the previously stored
                // VersionRequired as it was.
                if (requiredApplicationVersion > 0) {
                    CommonPreferences.VersionRequired.set(context, requiredApplicationVersion)
                }
                if (firstStart) {
                    // The installed version code is compared directly with the third part of the
                    // version strings.
                    val currentApplicationVersion = context.getApplicationVersionCode()
                    val announcedApplicationVersion = it.data?.result?.appVersion
                    var announcedVersion = 0
                    if (announcedApplicationVersion != null) {
                        val parts = announcedApplicationVersion.split(".")
                        if (parts.size == 3) {
                            announcedVersion = parts.getOrNull(2)?.toIntOrNull() ?: 0
                        }
                    }
                    // Both branches require this: the announced version must be at least the
                    // required one, and the installed code must be at least 2.
                    val isSupported = announcedVersion >= requiredApplicationVersion
                            && currentApplicationVersion >= 2
                    // A required update is only offered to signed-in users with automatic sync on,
                    // and only while the required version is newer than the last reminded one.
                    val mandatoryUpdate = isSupported
                            && currentApplicationVersion < requiredApplicationVersion
                            && requiredApplicationVersion > ApplicationPreferences.VersionReminded.get(context)
                            && SynchronizationPreferences.Auto.get(context)
                            && account.isSignedIn
                    // Example: required "1.0.30", announced "1.0.35", installed 28, reminded 0.
                    // Both flags are true and the required-update message is shown. Either button
                    // then stores 35, so on a later first start both 30 > 35 and 35 > 35 fail and
                    // no dialog appears.
                    val newVersion = isSupported
                            && currentApplicationVersion < announcedVersion
                            && announcedVersion > ApplicationPreferences.VersionReminded.get(context)
                    // With no dialog to show, the callback only recreates the notification
                    // channels on the main thread.
                    if (!mandatoryUpdate && !newVersion) {
                        mainHandler.post { context.createNotificationChannels() }
                    } else {
                        mainHandler.post {
                            // Skips the dialog if the activity is already finishing by the time
                            // the posted block runs.
                            if (activity.isFinishing) return@post
                            // Stores the announced version, not the required one, so one reminder
                            // covers both kinds of update until a newer version is announced.
                            fun markReminded() {
                                ApplicationPreferences.VersionReminded.set(context, announcedVersion)
                            }
                            try {
                                MaterialAlertDialogBuilder(activity)
                                        .setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_system_update)
                                                ?.also { drawable -> drawable.tint(activity, R.color.dialogForeground) })
                                        .setTitle(R.string.new_version_title)
                                        .setMessage(context.getString(if (mandatoryUpdate) R.string.new_version_required_content else R.string.new_version_content, announcedApplicationVersion))
                                        .setPositiveButton(R.string.new_version_goto) { dialog, _ ->
                                            dialog.dismiss()
                                            markReminded()
                                            activity.gotoAppStore()
                                        }
                                        .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                            dialog.dismiss()
                                            markReminded()
                                        }
                                        .create().show()
                            } catch (e: Exception) {
                                // Any exception from building or showing the dialog is sent to
                                // Crashlytics instead of crashing the activity.
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                    }
                }
            }, {})
        }
    }
}
