/*
 * Declares an empty singleton object with no members or state.
 */
package com.fenletix.android.injection

object FragmentModule
