/*
 * Leaves breadcrumbs in Crashlytics custom keys: trails kept in caller-owned lists and written
 * joined by " > ", and lifecycle milestones keyed by type and direction. A per-type counter
 * numbers every milestone, and lock-guarded maps remember the last class seen per key.
 */
package com.fenletix.android.support

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write

private val crashlytics get() = FirebaseCrashlytics.getInstance()

enum class CrashlyticsLifecycleDirection { In, Out }

/** Last events of different items */
private val lifeCycleLastLock = ReentrantReadWriteLock()
private val lifecycleLast = mutableMapOf<String, String?>()

private val lifeCycleSequenceLock = ReentrantReadWriteLock()
private val lifecycleSequence = mutableMapOf<String, Long>()

/**
 * The caller's list is changed in place, and the whole trail is rewritten, so ["A", "B"] gives "A
 * > B".
 */
fun MutableList<String>.crashlyticsAddCustomKey(key: String, value: String) {
    add(value)
    crashlytics.setCustomKey(
        key,
        joinToString(" > ")
    )
}

/**
 * On an empty list this only appends.
 */
fun MutableList<String>.crashlyticsReplaceLastCustomKey(key: String, value: String) {
    removeLastOrNull()
    add(value)
    crashlytics.setCustomKey(
        key,
        joinToString(" > ")
    )
}

fun crashlyticsSetCustomKey(key: String, value: String) {
    crashlytics.setCustomKey(key, value)
}

/**
 * Entering with type "Screen" writes key "ScreenIn" as "Class/milestone (n)" and blanks
 * "ScreenOut" if the same class was last seen there. A null direction uses the key "Screen" and
 * skips that bookkeeping.
 */
fun crashlyticsLifecycle(type: String, direction: CrashlyticsLifecycleDirection?, instance: Any, milestone: String) {
    val directionString = type + (direction ?: "")
    // simpleName is null for anonymous classes, which then appear as "null".
    val itemString = instance::class.simpleName
    if (direction != null) {
        val antiDirection = when (direction) {
            CrashlyticsLifecycleDirection.In -> CrashlyticsLifecycleDirection.Out
            else -> CrashlyticsLifecycleDirection.In
        }
        val antiDirectionString = type + antiDirection
        lifeCycleLastLock.write {
            if (lifecycleLast[antiDirectionString] == itemString) {
                crashlyticsSetCustomKey(antiDirectionString, "")
                lifecycleLast[antiDirectionString] = null
            }
            lifecycleLast[directionString] = itemString
        }
    }
    // One counter per type is shared by both directions; the first call gives 1.
    val sequence = lifeCycleSequenceLock.write() {
        (lifecycleSequence.getOrPut(type) { 0L } + 1L).also { lifecycleSequence[type] = it }
    }
    crashlyticsSetCustomKey(key = directionString, value = "$itemString/$milestone ($sequence)")
}
