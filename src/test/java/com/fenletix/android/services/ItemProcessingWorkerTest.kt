/*
 * Runs ItemProcessingWorker once through WorkManager's test builder. The test first seeds the
 * running queue and the incomplete-change list in preferences, then registers a callable factory
 * for its own WorkItem type. After doWork it checks that each item's callables ran in queue order
 * and that the queue kept going past a callable that threw. It also checks that the running queue
 * ends empty and only the failed change stays incomplete.
 */
package com.fenletix.android.services

import android.app.NotificationManager
import android.content.Context
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestWorkerBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ItemProcessingWorkerTest {
    class Note(var text: String = "") : WorkItem

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun runsTheCallablesOfEachQueuedItem() {
        val done = mutableListOf<String>()
        val changes = mapOf("a" to UUID.randomUUID(), "bad" to UUID.randomUUID())
        // Both change ids start out incomplete. The assertion at the end expects only the id of
        // the throwing callable to remain.
        ItemProcessingWorker.Incomplete.set(context, changes.values.toList())
        // Turns each Note into a single callable, whose changedId is looked up in changes by the
        // note's text.
        ItemProcessingWorker.registerCallableGetter<Note> { note ->
            listOf(object : WorkItemCallable() {
                override val firebaseAnalyticsParams = emptyMap<String, Any>()
                // changes has no entry for "b", so the third note's callable reports a null
                // changedId.
                override val changedId get() = changes[note.text]
                override fun doWork() {
                    // A failing callable is logged and the queue goes on.
                    if (note.text == "bad") throw IllegalStateException(note.text)
                    done.add(note.text)
                }
            })
        }
        // The queue is kept as JSON naming each item's class.
        ItemProcessingWorker.Running.set(context, listOf(Note("a"), Note("bad"), Note("b")))
        assertEquals(listOf("a", "bad", "b"), ItemProcessingWorker.Running.getAll(context).map { (it as Note).text })

        val worker = TestWorkerBuilder<ItemProcessingWorker>(context, Executors.newSingleThreadExecutor())
            .setWorkerFactory(object : WorkerFactory() {
                // The worker's constructor takes the notification and power managers, so a custom
                // factory supplies them from the system services.
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                    ItemProcessingWorker(appContext, workerParameters,
                        appContext.getSystemService(NotificationManager::class.java)!!,
                        appContext.getSystemService(PowerManager::class.java)!!)
            })
            .build()

        // doWork reports success even though the "bad" callable threw.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertEquals(listOf("a", "b"), done)
        // The failed change stays incomplete
        assertEquals(listOf(changes["bad"]), ItemProcessingWorker.Incomplete.getAll(context))
        assertEquals(emptyList<WorkItem>(), ItemProcessingWorker.Running.getAll(context))
    }
}
