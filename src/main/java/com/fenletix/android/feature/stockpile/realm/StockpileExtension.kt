/*
 * Gives a stockpile's display name by passing its stored name and the default-name string resource
 * to the shared getString helper.
 */
package com.fenletix.android.feature.stockpile.realm

import android.content.Context

import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.support.getString

fun Stockpile.name(context: Context): String = context.getString(name, listOf(R.string.stockpile_default))
