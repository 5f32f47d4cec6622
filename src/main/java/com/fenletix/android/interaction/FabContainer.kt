/*
 * Declares a nullable ViewGroup that implementers expose as their fab container.
 */
package com.fenletix.android.interaction

import android.view.ViewGroup

interface FabContainer {
    val fabContainer: ViewGroup?
}
