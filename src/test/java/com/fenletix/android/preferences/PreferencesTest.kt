/*
 * Checks the typed preference wrappers under Robolectric. Each wrapper reads its default until it
 * is set, then writes to the app's shared preferences and reads the value back. When the stored
 * string cannot be parsed, the read falls back to a default. The tests also cover a nullable
 * property delegate and object lists that have defaults and hold no duplicates.
 */
package com.fenletix.android.preferences

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.units.UnitPreferences
import com.fenletix.android.units.WeightUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun writesAndReadsBackEachType() {
        assertEquals(false, CommonPreferences.ExpertMode.get(context))
        CommonPreferences.ExpertMode.set(context, true)
        assertEquals(true, CommonPreferences.ExpertMode.get(context))

        assertEquals(WeightUnit.KILOGRAMS, UnitPreferences.Weight.get(context))
        UnitPreferences.Weight.set(context, WeightUnit.OUNCES)
        assertEquals(WeightUnit.OUNCES, UnitPreferences.Weight.get(context))

        // Builds a preference on the fly under the key "someId". Until set is called, get returns
        // the UUID(1, 2) it was given.
        val id = Preferences("someId", UUID(1, 2))
        assertEquals(UUID(1, 2), id.get(context))
        val stored = UUID.randomUUID()
        id.set(context, stored)
        assertEquals(stored, id.get(context))

        CommonPreferences.VersionRequired.set(context, 42)
        assertEquals(42, CommonPreferences.VersionRequired.get(context))
        // reset clears the stored 42, so the next get returns the default 0.
        CommonPreferences.VersionRequired.reset(context)
        assertEquals(0, CommonPreferences.VersionRequired.get(context))
    }

    @Test
    fun fallsBackToDefaultsOnUnreadableValues() {
        // Stores "42" as a string under the key the Int preference uses. The read below still
        // yields 42, so a numeric string is accepted.
        context.sharedPreferences().edit().putString("versionRequired", "42").commit()
        assertEquals(42, Preferences("versionRequired", 0).get(context))
        // "STONE" names no WeightUnit, so the read gives the fallback asserted below rather than
        // failing.
        context.sharedPreferences().edit().putString(context.getString(R.string.preferences_weight_unit_key), "STONE").commit()
        assertEquals(WeightUnit.GRAM, UnitPreferences.Weight.get(context))
        context.sharedPreferences().edit().putString("badId", "not a uuid").commit()
        assertEquals(Preferences.NO_UUID, Preferences<UUID>("badId", Preferences.NO_UUID).get(context))
    }

    data class Entry(var name: String = "")

    class Owner(context: Context) {
        /**
         * A delegated property kept in preferences. Each new Owner reads the stored value, which
         * is why every access below builds a fresh Owner.
         */
        var count: Int? by context.nullablePreference(null)
    }

    @Test
    fun readsTheDefaultsOfAnObjectList() {
        // defaultValues is a vararg, so the array is spread with the star operator. With nothing
        // stored under "entries", getAll returns these defaults.
        val list = CollectionPreferences(Entry::class, "entries", defaultValues = *arrayOf(Entry("a"), Entry("b")))
        assertEquals(listOf(Entry("a"), Entry("b")), list.getAll(context))
    }

    @Test
    fun keepsANullableIntPreference() {
        Owner(context).count = 3
        assertEquals(3, Owner(context).count)
        Owner(context).count = null
        assertEquals(null, Owner(context).count)
    }

    @Test
    fun keepsAListWithoutDuplicates() {
        val list = CollectionPreferences(String::class, "recent")
        // Adding "a" a second time moves it to the end instead of repeating it: [a], then [a, b],
        // then [b, a].
        list.add("a", context)
        list.add("b", context)
        list.add("a", context)
        assertEquals(listOf("b", "a"), list.getAll(context))
        list.removeIf(context) { it == "b" }
        assertEquals(listOf("a"), list.getAll(context))
    }
}
