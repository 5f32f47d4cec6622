package com.fenletix.android.services

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.log
import com.fenletix.android.support.toIsoLocalDateTimeString
import java.io.IOException
import java.util.Date
import java.util.UUID

/**
 * Runs doWork and logs start and end times plus the outcome; subclasses supply doWork and extra
 * analytics params, which override same-named base keys.
 */
abstract class WorkItemCallable : Runnable {
    abstract val firebaseAnalyticsParams: Map<String, Any>

    /** Id of the change this callable makes, kept in [ItemProcessingWorker.Incomplete] until it completes */
    open val changedId: UUID? get() = null

    abstract fun doWork()

    /**
     * Sends the exception to Crashlytics and logs an event named after its class, with the message
     * (or class name) in "success".
     */
    fun logError(e: Throwable, date: Date) {
        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        firebaseCrashlytics.recordException(e)
        log(
            null,
            e.javaClass.simpleName,
            mapOf(
                "item_id" to null,
                "start_date" to date.toIsoLocalDateTimeString(),
                "end_date" to Date().toIsoLocalDateTimeString(),
                "success" to (e.message ?: e.javaClass.kotlin.simpleName),
            ) + firebaseAnalyticsParams
        )
    }

    final override fun run() {
        // Captured before doWork so start_date to end_date spans the whole work.
        val date = Date()
        try {
            doWork()
            log(
                null,
                "WorkItemCallable",
                mapOf(
                    "item_id" to null,
                    "start_date" to date.toIsoLocalDateTimeString(),
                    "end_date" to Date().toIsoLocalDateTimeString(),
                    "success" to "YES"
                ) + firebaseAnalyticsParams,
            )
        } catch (e: InterruptedException) {
            // An interruption is logged here as a plain event and passed on, so the worker stops.
            log(
                null,
                "WorkItemCallable",
                mapOf(
                    "item_id" to null,
                    "start_date" to date.toIsoLocalDateTimeString(),
                    "end_date" to Date().toIsoLocalDateTimeString(),
                    "success" to (e.message ?: e.javaClass.kotlin.simpleName),
                ) + firebaseAnalyticsParams
            )
            throw e
        } catch (e: VerifyError) {
            logError(e, date)
        } catch (e: IOException) {
            logError(e, date)
            throw e
        } catch (e: Exception) {
            // Errors other than VerifyError are not caught here and leave run(). Exceptions are
            // logged and passed on, so the worker keeps the change as incomplete.
            logError(e, date)
            throw e
        }
    }
}
