/*
 * Runs app startup preparation as a bound, started foreground service. onStartCommand shows an
 * ongoing progress notification, then on backgroundHandler runs plugin prerequisites and the
 * database migration. It also queues cache and preference cleanup, plugin prepare and
 * after-preparation hooks, a conditional worker enqueue and plugin cleanup on queueHandler, where
 * they run in posting order. Progress flows through notify, which updates the notification and
 * progressListener. finish, posted to mainHandler here, cancels the notification, reports the
 * result through finishListener and stops the service; bound callers reach the service through
 * LocalBinder to set the listeners.
 */
package com.fenletix.android.splash_screen

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.apollographql.apollo.ApolloClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.interaction.RequestCode
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.LocalBinder
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPreparationAware
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.api.PluginPrerequisite
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AndroidEntryPoint
class ApplicationPrepareService : Hilt_ApplicationPrepareService() {
    companion object {
        /**
         * Both ids are drawn from shared counters when the class initializes, so they differ from
         * other ids taken from the same counters.
         */
        internal val NOTIFICATION_PREPARATION_ID = NotificationId.index.getAndIncrement()
        internal val REQUEST_CODE_SPLASH_SCREEN_OPEN = RequestCode.index.getAndIncrement()
    }

    /**
     * Created lazily by the first notify call and reused, so later calls update the same
     * notification.
     */
    var builder: NotificationCompat.Builder? = null

    @Inject
    protected lateinit var account: ApplicationAccount

    @Inject
    protected lateinit var apolloClient: ApolloClient

    @Inject
    protected lateinit var persistenceHelper: PersistenceHelper

    @Inject
    protected lateinit var backgroundHandler: Handler

    @Inject
    lateinit var queueHandler: Handler
        protected set

    @Inject
    protected lateinit var mainHandler: Handler

    private val binder = LocalBinder(this)
    /**
     * The result of super.onBind is discarded; binding always hands back the local binder.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * Receives the text, progress and max after notify has scaled them into Int range.
     */
    var progressListener: (CharSequence, Int, Int) -> Unit = { _, _, _ -> }

    /** Listener called with true when the preparation was successful or false if not */
    var finishListener: (success: Boolean) -> Unit = {}
    /**
     * -1 means no version was passed; it disables the version-change cache cleanup below.
     */
    private var versionCode = -1
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, also yields -1.
        versionCode = intent?.getIntExtra("versionCode", -1) ?: -1
        createNotificationChannels()
        // With no arguments the notification shows empty text and an indeterminate bar, because
        // max is 0.
        notify()
        // These hooks run synchronously on the calling thread, before any background work is
        // posted.
        AppRegistry.plugins.filterIsInstance<PluginPreparationAware>().forEach { it.beforePreparationStarts() }
        backgroundHandler.post {
            // Prerequisites run on the background thread in ascending priority, each getting the
            // start intent and a callback into notify; an exception from any of them skips
            // everything after it and lands in the catch.
            try {
                // PREPARE AND ASSEMBLE
                AppRegistry.plugins.filterIsInstance<PluginPrerequisite>()
                    .sortedBy { it.priority }
                    .forEach { it.prerequisite(intent) { text, progress, max -> notify(text, progress, max) } }
                queueHandler.post {
                    // This runs only when a version was passed and it differs from the stored
                    // opened version. Entries whose names start with "app-" are deleted from every
                    // external cache dir, the primary external cache dir and the internal cache
                    // dir; null listings are skipped.
                    if (versionCode != -1 && ApplicationPreferences.VersionOpened.get(applicationContext) != versionCode) {
                        this.externalCacheDirs?.forEach { file ->
                            file?.listFiles { _, name ->
                                name.startsWith("app-")
                            }?.forEach { it.deleteRecursively() }
                        }
                        this.externalCacheDir?.listFiles { _, name ->
                            name.startsWith("app-")
                        }?.forEach { it.deleteRecursively() }
                        this.cacheDir.listFiles { _, name ->
                            name.startsWith("app-")
                        }?.forEach { it.deleteRecursively() } // Clean cache on version update
                    }
                }
                queueHandler.post {
                    // Each listed key is removed with its own edit and apply.
                    getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
                        .let { prefs ->
                            listOf(
                                "compassType",
                                "preferencesMockLocation",
                                "preferencesSendLogs",
                                "targetLockType",
                                "targetPoiId",
                                "themeAmbientLight",
                            ).forEach { prefs.edit().remove(it).apply() }
                        }
                }
                queueHandler.post {
                    // Any positive versionCode clears these preferences, whether or not the
                    // version changed.
                    if (versionCode > 0) {
                        getSharedPreferences("device_id.xml", Context.MODE_PRIVATE)
                            .edit()
                            .clear()
                            .apply()
                    }
                }

                // MIGRATE
                notify("Migrating database ...")
                // The migration blocks the background thread, so the prepare and later tasks below
                // are posted only after it returns.
                persistenceHelper.configure(migrate = true)
                // Resets the notification to empty text and an indeterminate bar.
                notify()
                // Each plugin's prepare becomes a separate queued task, in plugin list order,
                // after the cleanup tasks above.
                AppRegistry.plugins.filterIsInstance<PluginPrepare>()
                    .forEach { queueHandler.post { it.prepare() } }
                AppRegistry.plugins.filterIsInstance<PluginPreparationAware>()
                    .forEach { queueHandler.post { it.afterPreparationFinishes() } }

                // Enqueue
                queueHandler.post {
                    // The worker is enqueued only when running items are recorded. KEEP leaves any
                    // existing "ItemWorker" unique work in place and drops this request; if no
                    // expedited quota is left, it runs as normal work with a linear 30-second
                    // backoff.
                    if (ItemProcessingWorker.Running.getAll(applicationContext).isNotEmpty()) {
                        OneTimeWorkRequestBuilder<ItemProcessingWorker>()
                            .addTag("ItemProcessingWorker")
                            .addTag("ProgressWorker")
                            .setInputData(
                                Data.Builder()
                                    .build()
                            )
                            .setInitialDelay(0, TimeUnit.SECONDS)
                            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                            .build()
                            .also {
                                WorkManager
                                    .getInstance(applicationContext)
                                    .enqueueUniqueWork("ItemWorker", ExistingWorkPolicy.KEEP, it)
                            }
                    }
                }

                // Cleanup and finish come after the tasks queued on queueHandler above.
                queueHandler.post {
                    // Because it is posted last, plugin cleanup follows every earlier queued task.
                    // finish then hops to the main thread.
                    AppRegistry.plugins.filterIsInstance<Plugin>().forEach { it.cleanup() }
                    mainHandler.post { finish(true) }
                }
            } catch (e: Exception) {
                // Tasks already posted to queueHandler are not removed and still run; cleanup here
                // runs directly on the background thread.
                FirebaseCrashlytics.getInstance().recordException(e)
                AppRegistry.plugins.filterIsInstance<Plugin>().forEach { it.cleanup() }
                mainHandler.post { finish(false) }
            }
        }
        // If the system restarts the service, the intent may be null, so versionCode falls back to
        // -1.
        return START_STICKY
    }

    /**
     * Removes the notification, reports the result, then leaves the foreground state and stops the
     * service.
     */
    fun finish(success: Boolean) {
        (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(
            NOTIFICATION_PREPARATION_ID
        )
        finishListener(success)
        // Passing true also removes the foreground notification.
        stopForeground(true)
        stopSelf()
    }

    fun notify(
        text: CharSequence? = null,
        progress: Long = 0,
        max: Long = 0
    ) {
        val builder = builder ?: NotificationCompat.Builder(applicationContext, "channel_task")
            .apply {
                setSmallIcon(AppRegistry.ic_launcher_simple)
                setLargeIcon(BitmapFactory.decodeResource(resources, AppRegistry.ic_launcher))
                setContentTitle(getString(R.string.preparation_notification_title))
                setPriority(NotificationCompat.PRIORITY_MIN)
                setShowWhen(false)
                setAutoCancel(false)
                setOngoing(true)
            }
                .also { this@ApplicationPrepareService.builder = it }
        // Scale values
        var intProgress = progress
        var intMax = max
        // Divides both values by 10 until they fit an Int, keeping their ratio roughly. For
        // example, progress 5,000,000,000 and max 10,000,000,000 become 500,000,000 and
        // 1,000,000,000.
        while (intProgress > Int.MAX_VALUE || intMax > Int.MAX_VALUE) {
            intProgress /= 10
            intMax /= 10
        }

        with(builder) {
            setContentText(text ?: "")
            // The bar is indeterminate whenever the original max is 0.
            setProgress(intMax.toInt(), intProgress.toInt(), max == 0L)
            // A new PendingIntent is built on every call; FLAG_CANCEL_CURRENT replaces the
            // previous one. It opens the registered splash activity or falls back to
            // AbstractSplashScreenActivity.
            setContentIntent(
                PendingIntent.getActivity(
                    applicationContext, REQUEST_CODE_SPLASH_SCREEN_OPEN,
                    Intent(applicationContext, (AppRegistry.splashScreenActivity ?: AbstractSplashScreenActivity::class).java),
                    PendingIntent.FLAG_CANCEL_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0),
                )
            )
            // Each call reposts the foreground notification with the updated content.
            startForeground(NOTIFICATION_PREPARATION_ID, build())
        }
        // Runs on whichever thread called notify; the prerequisite callbacks call it from the
        // background thread.
        progressListener.invoke(text ?: "", intProgress.toInt(), intMax.toInt())
    }
}
