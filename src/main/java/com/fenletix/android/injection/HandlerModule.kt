/*
 * Provides three background-priority handler threads, each created and started lazily on first
 * access and then reused for the rest of the process.
 */
package com.fenletix.android.injection

import android.os.HandlerThread
import android.os.Process

object HandlerModule {

	/**
	 * start() runs inside the lazy initializer, so every reader receives a thread that is already
	 * running.
	 */
	val backgroundHandlerThread: HandlerThread by lazy { HandlerThread("CommonBackground", Process.THREAD_PRIORITY_BACKGROUND).apply { start() } }

	val queueHandlerThread: HandlerThread by lazy { HandlerThread("QueueBackground", Process.THREAD_PRIORITY_BACKGROUND).apply { start() } }

	val sensorHandlerThread: HandlerThread by lazy { HandlerThread("SensorBackground", Process.THREAD_PRIORITY_BACKGROUND).apply { start() } }
}
