/*
 * Drains a queue of WorkItems persisted in Running. For each item it looks up the handlers
 * registered for the item's class, runs the WorkItemCallables they return in order, and removes a
 * callable's changedId from Incomplete when it finishes without throwing. After each item the
 * remaining list is written back to Running. A preference listener reloads the queue when another
 * component writes to the store, while skipUpdates makes it ignore the worker's own writes.
 * onStopped sets isCanceled, stops listening, cancels the foreground notification and clears
 * Running.
 */
package com.fenletix.android.services

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.PowerManager
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.preferences.CollectionPreferences
import com.fenletix.android.support.AppRegistry
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * Worker to process list of [WorkItem]s in background.
 *
 * Each work item is expected to produce [WorkItemCallable]s that run in background.
 *
 * @param context Calling context
 * @param params _Worker_ parameters
 * @param notificationManager Notification manager used for foreground worker task
 * @param powerManager Power manager used for foreground worker task
 */
class ItemProcessingWorker(
    context: Context,
    params: WorkerParameters,
    private val notificationManager: NotificationManager,
    private val powerManager: PowerManager
) : Worker(context, params), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set of UUIDs stored with "|" as separator in the worker's own preferences file; entries
     * leave only when a matching callable completes.
     */
    object Incomplete : CollectionPreferences<UUID>(
        UUID::class, "incomplete", "|", sharedPreferences = ItemProcessingWorker.Companion::getSharedPreferences
    )

    /**
     * The input queue: read at the start of doWork and rewritten after each item.
     */
    object Running : CollectionPreferences<WorkItem>(
        WorkItem::class, "running", "|", sharedPreferences = ItemProcessingWorker.Companion::getSharedPreferences
    )

    companion object {
        /**
         * Taken once per process from the shared counter so it differs from other ids drawn from
         * NotificationId.index.
         */
        private val NOTIFICATION_ID = NotificationId.index.getAndIncrement()
        /**
         * Keyed by exact runtime class, so a handler registered for a supertype is not found for a
         * subclass item; several handlers per class have their results concatenated.
         */
        @PublishedApi
        internal val callableGetter =
            mutableMapOf<KClass<*>, MutableList<ItemProcessingWorker.(WorkItem) -> List<WorkItemCallable>?>>()
        fun getSharedPreferences(context: Context) =
            context.getSharedPreferences("${ItemProcessingWorker::class.simpleName}_preferences", Context.MODE_PRIVATE)

        /** Registers callable retrieval handler for work item */
        inline fun <reified T : WorkItem> registerCallableGetter(crossinline block: ItemProcessingWorker.(T) -> List<WorkItemCallable>?) {
            // The wrapper is stored under T::class and looked up by item::class, so each item it
            // receives has runtime class T.
            @Suppress("UNCHECKED_CAST")
            callableGetter.getOrPut(T::class) { mutableListOf() }.add { item -> block(item as T) }
        }
    }

    private var callable: WorkItemCallable? = null
    /**
     * Set by onStopped and checked before each callable; the outer loop still walks the remaining
     * items, skipping their callables.
     */
    private var isCanceled: Boolean = false
    private var items: List<WorkItem> = emptyList()
    /**
     * Number of the worker's own Running writes whose change callback is still to be ignored.
     */
    private val skipUpdates = AtomicInteger(0)

    /**
     * Lazy because the cancel action needs this worker's id; one builder is reused so the
     * lastTitle check has effect.
     */
    private val notificationBuilder: NotificationCompat.Builder by lazy {
        NotificationCompat.Builder(context, "channel_task")
            .setSmallIcon(AppRegistry.ic_launcher_simple)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, AppRegistry.ic_launcher))
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setShowWhen(false)
            .setAutoCancel(false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .addAction(
                android.R.drawable.ic_delete, context.getString(android.R.string.cancel),
                WorkManager.getInstance(context).createCancelPendingIntent(this.id)
            )
    }

    @SuppressLint("WakelockTimeout")
    override fun doWork(): Result {
        // An empty queue succeeds at once, without a wake lock or listener.
        items = Running.getAll(applicationContext).takeIf { it.isNotEmpty() }
            ?: return Result.success()

        getSharedPreferences(applicationContext).registerOnSharedPreferenceChangeListener(this)

        // A failed acquire is recorded and the work continues without a lock.
        val wakeLock = try {
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ItemProcessingWorker::class.java.name)
                ?.apply { acquire() }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }

        try {
            // While there are items...
            while (items.isNotEmpty()) {

                // Get next item (if not null)
                val item = items.getOrNull(0) ?: break

                // Get callables for item
                val callables = callableGetter[item::class]
                    ?.mapNotNull { it.invoke(this, item) }
                    ?.flatten()
                    ?.toMutableList()

                // For each callable in item
                while (!isCanceled && callables?.isNotEmpty() == true) {

                    // Take the next one and run it
                    callable = callables.removeFirstOrNull()
                    // A failing callable is recorded and the next one runs; InterruptedException
                    // ends only this item's callables, and the outer loop moves on.
                    try {
                        callable?.run()
                        Incomplete.removeIf(applicationContext) { it == callable?.changedId }
                    } catch (e: InterruptedException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        break
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                callable = null

                // Remove item from list and save to preference
                items = items.subList(1, items.size)
                // Incremented before the write: the counter goes 0 to 1, the resulting callback
                // sees 1 and drops it back to 0 instead of reloading items.
                skipUpdates.incrementAndGet()
                Running.set(applicationContext, items)
            }

            // Unregister listener and reset running items
            getSharedPreferences(applicationContext).unregisterOnSharedPreferenceChangeListener(this)
            Running.reset(applicationContext)

        } finally {
            // Released only if it was acquired.
            wakeLock?.release()
        }

        return Result.success()
    }

    private var lastTitle = ""

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (skipUpdates.get() == 0) {
            // Any key change reloads the whole stored queue, so items added elsewhere during the
            // run are processed.
            items = Running.getAll(applicationContext)
        } else {
            skipUpdates.decrementAndGet()
        }
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        // Channels are created before the notification is built on "channel_task".
        applicationContext.createNotificationChannels()
        return CallbackToFutureAdapter.getFuture<ForegroundInfo> { completer ->
            val title = applicationContext.getString(R.string.app_name)
            // setProgress(0, 0, true) shows an indeterminate bar; the future is completed inside
            // the callback.
            val notification = notificationBuilder
                .apply {
                    // Update the title only when it changed
                    if (title != lastTitle) {
                        setTicker(title)
                        setContentTitle(title)
                        lastTitle = title
                    }
                }
                .setProgress(0, 0, true)
                .build()
            completer.set(ForegroundInfo(NOTIFICATION_ID, notification))
        }
    }

    override fun onStopped() {
        getSharedPreferences(applicationContext).unregisterOnSharedPreferenceChangeListener(this)
        isCanceled = true

        setProgressAsync(workDataOf("progressPercent" to Int.MAX_VALUE))
        notificationManager.cancel(NOTIFICATION_ID)
        // Cleared so the stored queue is empty after a stop.
        Running.reset(applicationContext)
    }
}
