/*
 * Provides a callback taking a Uri and a string list that ignores both and does nothing.
 */
package com.fenletix.stockpile.ui

import android.net.Uri

@Suppress("FunctionName")
@JvmField
internal val LandingPageNoOpUriListCallback: (Uri, List<String>) -> Unit = { _, _ -> }
