/*
 * Provides a shared callback that takes no arguments and does nothing when called.
 */
package com.fenletix.stockpile.ui

@Suppress("FunctionName")
@JvmField
internal val LandingPageNoOpCallback13: () -> Unit = {}
