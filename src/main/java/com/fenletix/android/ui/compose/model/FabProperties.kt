/*
 * Describes the look of a floating action button: a string resource for its content description, a
 * vector icon and a test tag. Ready-made Add and Save instances sit in the companion. Equality is
 * written by hand over all three fields, so two instances with the same values compare equal.
 */
package com.fenletix.android.ui.compose.model

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Save
import androidx.compose.ui.graphics.vector.ImageVector
import com.fenletix.android.ui.compose.R

class FabProperties(
        @StringRes val contentDescriptionId: Int,
        val icon: ImageVector,
        val testTag: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FabProperties) return false
        return icon == other.icon
                && contentDescriptionId == other.contentDescriptionId
                && testTag == other.testTag
    }

    /**
     * Combines the same three fields that equals compares, each step multiplied by 31, so equal
     * instances always hash alike.
     */
    override fun hashCode(): Int = (icon.hashCode() * 31 + contentDescriptionId) * 31 + testTag.hashCode()

    override fun toString(): String =
            "FabProperties(icon=$icon, contentDescriptionId=$contentDescriptionId, testTag=$testTag)"

    companion object {
        val Add = FabProperties(contentDescriptionId = R.string.add, icon = Icons.Filled.Add, testTag = "ADD")
        val Save = FabProperties(contentDescriptionId = R.string.save, icon = Icons.Filled.Save, testTag = "SAVE")
    }
}
