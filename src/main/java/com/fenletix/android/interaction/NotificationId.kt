/*
 * Holds a process-wide atomic counter that starts at 1.
 */
package com.fenletix.android.interaction

import java.util.concurrent.atomic.AtomicInteger

object NotificationId {
	val index = AtomicInteger(1)
}
