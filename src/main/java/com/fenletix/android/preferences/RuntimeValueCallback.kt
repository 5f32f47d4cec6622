package com.fenletix.android.preferences

import android.util.Log

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId

import io.reactivex.rxjava3.functions.Consumer

import org.bson.json.JsonStringConverter

class RuntimeValueCallback(private val target: Any) :
	Continuation<CrashlyticsReportWithSessionId, Boolean>, Consumer<Any?> {
	/**
	 * The report file is deleted only after a successful enqueue; a failed delete is logged but
	 * still returns true.
	 */
	override fun then(task: Task<CrashlyticsReportWithSessionId>): Boolean {
		return if (task.isSuccessful) {
			val result = task.result
			val logger = JsonStringConverter.DEFAULT_LOGGER
			logger.d("Crashlytics report successfully enqueued to DataTransport: " + result.sessionId)
			val reportFile = result.reportFile
			if (reportFile.delete()) {
				logger.d("Deleted report file: " + reportFile.path)
			} else {
				logger.w("Crashlytics could not delete report file: " + reportFile.path, null)
			}
			true
		} else {
			Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
				task.exception)
			false
		}
	}

	/**
	 * Target must be an (Any?) -> Unit; subscribe uses this to forward each emission.
	 */
	override fun accept(y: Any?) {
		(target as (Any?) -> Unit)(y)
	}
}
