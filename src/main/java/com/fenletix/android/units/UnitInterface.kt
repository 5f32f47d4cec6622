/*
 * Common type of all unit enums; being sealed lets format's when cover them without an else.
 */
package com.fenletix.android.units

sealed interface UnitInterface<E : UnitInterface<E>> {
    /**
     * Group number that format uses to choose swappable units; 1 disables swapping.
     */
    val scale: Int
}
