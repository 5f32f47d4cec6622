package com.fenletix.android.interaction

import java.util.concurrent.atomic.AtomicInteger

object RequestCode {
	/**
	 * Shared counter for pending intent request codes.
	 */
	val index = AtomicInteger(1)
}
