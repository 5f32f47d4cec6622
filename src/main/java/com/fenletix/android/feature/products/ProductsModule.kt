/*
 * Declares an empty singleton with no members or state.
 */
package com.fenletix.android.feature.products

object ProductsModule
