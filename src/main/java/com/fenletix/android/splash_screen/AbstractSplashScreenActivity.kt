/*
 * Splash-screen base activity that applies the chosen night mode to its base context, optionally
 * shows a rooted-device warning, runs the registered startup procedures and then starts and binds
 * a foreground preparation service. The service reports progress and completion through listeners;
 * these are posted onto mainHandler and end in updateProgress, which feeds the view model, or in
 * onFinish followed by finish. The bound and binding flags guard prepare and onDestroy so that
 * bind and unbind each happen only once. Subclasses supply versionCode, createView and onFinish,
 * and the initializers run in init must set the lateinit fields before they are used.
 */
package com.fenletix.android.splash_screen

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.IBinder

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.LocalBinder
import com.fenletix.android.support.log
import com.fenletix.android.support.toIsoLocalDateTimeString
import com.fenletix.android.ui.defaultNightMode
import com.fenletix.android.ui.tint
import com.scottyab.rootbeer.RootBeer

import java.util.Date

/**
 * Receives the activity and a callback that calls prepare; returning false stops startup from
 * preparing by itself, which leaves the procedure to invoke the callback later.
 */
typealias StartupProcedure = (AbstractSplashScreenActivity, () -> Unit) -> Boolean

abstract class AbstractSplashScreenActivity : FragmentActivity() {

    final override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed through unchanged.
        super.attachBaseContext(newBase?.let { context ->
            val configuration = Configuration(context.resources?.configuration)
            val nightMode = defaultNightMode(context)
            // Only explicit day/night modes force the night flag of the configuration
            val uiModeNight = when (nightMode) {
                AppCompatDelegate.MODE_NIGHT_NO -> Configuration.UI_MODE_NIGHT_NO
                AppCompatDelegate.MODE_NIGHT_YES -> Configuration.UI_MODE_NIGHT_YES
                else -> null
            }
            AppCompatDelegate.setDefaultNightMode(nightMode)
            if (uiModeNight != null) {
                // Clears the night bits with the mask and sets only the chosen one, so a
                // UI_MODE_NIGHT_YES (0x20) configuration under MODE_NIGHT_NO becomes 0x10 while
                // its other uiMode bits are kept.
                configuration.uiMode = uiModeNight or (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
                context.createConfigurationContext(configuration)
            } else context
        })
    }

    /**
     * Holds the progress text, the percentage and the rooted-warning flag that the view created by
     * createView can observe.
     */
    val splashScreenViewModel by viewModels<SplashScreenViewModel>()

    /**
     * Must be assigned before the service connects, or posting a service callback throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mainHandler: Handler

    protected lateinit var concernRegistry: ConcernRegistry.Activity

    var isApplicationMigrationServiceBound = false

    /**
     * True while a bind request is pending, and set again during the unbind in onDestroy.
     */
    var isApplicationMigrationServiceBinding = false

    private val applicationMigrationServiceConnection = object : ServiceConnection {

        private var applicationPrepareService: ApplicationPrepareService? = null

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Only an in-process LocalBinder is accepted; a binder of any other type throws
            // ClassCastException.
            applicationPrepareService = (service as LocalBinder).service as ApplicationPrepareService
            // Progress is posted so that updateProgress runs on mainHandler's thread.
            applicationPrepareService?.progressListener = { message, progress, max ->
                mainHandler.post(ProgressUpdateRunnable(this@AbstractSplashScreenActivity, message, progress, max))
            }
            applicationPrepareService?.finishListener = { success ->
                mainHandler.post(Runnable {
                    if (success) {
                        updateProgress(0, 0, "")
                        // Records this version as opened, but only raises VersionReminded: a
                        // stored 5 with versionCode 7 becomes 7, while a stored 9 stays 9.
                        ApplicationPreferences.VersionOpened.set(applicationContext, versionCode)
                        ApplicationPreferences.VersionReminded.apply {
                            if (get(applicationContext) < versionCode)
                                set(applicationContext, versionCode)
                        }
                        onFinish()
                        finish()
                    } else {
                        // Both the button and any dismissal finish the activity, so a failed
                        // preparation always ends the splash screen.
                        MaterialAlertDialogBuilder(this@AbstractSplashScreenActivity).apply {
                            setTitle(R.string.failed_to_start_dialog_title)
                            setIcon(ContextCompat.getDrawable(this@AbstractSplashScreenActivity, R.drawable.ic_error)?.apply { tint(this@AbstractSplashScreenActivity, R.color.dialogForeground) })
                            setMessage(R.string.failed_to_start_dialog_message)
                            setPositiveButton(R.string.close) { _, _ -> finish() }
                            setOnDismissListener { finish() }
                        }.create().show()
                    }
                })

            }
            isApplicationMigrationServiceBound = true
            isApplicationMigrationServiceBinding = false
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // No-op listeners stop the service from posting into this activity once it is gone.
            applicationPrepareService?.progressListener = { _, _, _ -> }
            applicationPrepareService?.finishListener = { _ -> }
            isApplicationMigrationServiceBound = false
            isApplicationMigrationServiceBinding = false
        }
    }

    init {
        // Runs at construction, before onCreate, so the registry initializers can assign
        // concernRegistry and mainHandler.
        AppRegistry.initializeRegistry.forEach { it.invoke(this) }
    }

    abstract val versionCode: Int

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The injected registry creates this activity's concerns as its lifecycle goes on.
        concernRegistry.onAttach(this)
        // Keeps the orientation fixed while preparing, and onDestroy restores
        // SCREEN_ORIENTATION_USER.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        createView()

        // With max 0 the progress becomes -1f.
        updateProgress(0, 0, "")
        log("app_open", mapOf("start_date" to Date().toIsoLocalDateTimeString()))

        val rootBeer = RootBeer(this)
        // The root check is skipped once the user has acknowledged the warning.
        if (!DoNotShowRootedWarning.get(this) && rootBeer.isRooted)
            try {
                showRootedDeviceWarning()
                splashScreenViewModel.showRootedDeviceWarning.value = true
            } catch (ex: Resources.NotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                startup()
            }
        else startup()
    }

    final override fun onDestroy() {
        // Unbinds only when bound and no bind is pending. An unbind brings no disconnect call, so
        // the connection drops the service's listeners into this activity itself.
        if (isApplicationMigrationServiceBound && !isApplicationMigrationServiceBinding) {
            isApplicationMigrationServiceBinding = true
            unbindService(applicationMigrationServiceConnection)
            applicationMigrationServiceConnection.onServiceDisconnected(ComponentName(this, ApplicationPrepareService::class.java))
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        super.onDestroy()
    }

    fun prepare() {
        // Forwards the activity's launch extras and adds versionCode for the service.
        val prepareIntent = Intent(applicationContext, ApplicationPrepareService::class.java).apply {
            intent.extras?.let { putExtras(it) }
            putExtra("versionCode", versionCode)
        }
        ContextCompat.startForegroundService(applicationContext, prepareIntent)

        // Repeated calls send the start intent again but bind only once.
        if (!isApplicationMigrationServiceBound && !isApplicationMigrationServiceBinding) {
            isApplicationMigrationServiceBinding = true
            bindService(prepareIntent, applicationMigrationServiceConnection, BIND_AUTO_CREATE)
        }
    }

    abstract fun onFinish()

    @Deprecated("Migrate to Compose")
    open fun showRootedDeviceWarning() {
        MaterialAlertDialogBuilder(this).apply {
            setTitle(R.string.rooted_dialog_title)
            setIcon(ContextCompat.getDrawable(this@AbstractSplashScreenActivity, R.drawable.ic_error)?.apply { tint(this@AbstractSplashScreenActivity, R.color.dialogForeground) })
            setMessage(R.string.rooted_dialog_message)
            setPositiveButton(R.string.understood) { _, _ ->
                DoNotShowRootedWarning.set(this@AbstractSplashScreenActivity, true)
                startup()
            }
            // Dismissing the dialog by other means only clears the flag, and startup then runs
            // only through the positive button.
            setOnDismissListener { splashScreenViewModel.showRootedDeviceWarning.value = false }
        }.create().show()
    }

    // Prepares the application only when every registered startup procedure lets it proceed
    fun startup() {

        val proceed: () -> Unit = { prepare() }
        // `any` stops at the first procedure that returns false, so the procedures after it are
        // not invoked.
        if (!AppRegistry.startupRegistry.any { !it.invoke(this, proceed) }) {
            prepare()
        }
    }

    abstract fun createView()

    fun updateProgress(progress: Int, max: Int, message: CharSequence) {
        splashScreenViewModel.text.value = message.toString()
        // Converts to a percentage: progress 3 of max 12 gives 25f, and max 0 or a negative
        // progress gives -1f.
        splashScreenViewModel.progress.value = if (max > 0 && progress >= 0) (if (max > 0) (100f * progress / max) else 0f) else -1f
    }
}
