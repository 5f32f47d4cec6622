/*
 * A titled entry with two optional lines and a payload whose toString is the default key.
 */
package com.fenletix.android.ui.compose.model

data class ItemData<T: Any>(val title: String,
                            val line1: String? = null,
                            val line2: String? = null,
                            val data: T,
                            val key: String = data.toString())
