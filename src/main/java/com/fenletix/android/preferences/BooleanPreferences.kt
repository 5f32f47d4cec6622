/*
 * A Boolean preference built either from title and summary resource IDs or from a key plus false,
 * with each passing a do-nothing lambda.
 */
package com.fenletix.android.preferences

open class BooleanPreferences : Preferences<Boolean> {

    constructor(titleRes: Int, summaryRes: Int) : super(
        Boolean::class,
        titleRes,
        summaryRes,
        { _, _ -> },
    )

    constructor(key: String) : super(
        key,
        false,
        { _, _ -> },
    )
}
