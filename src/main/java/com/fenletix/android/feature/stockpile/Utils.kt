/*
 * Stockpile helpers: category resource ids, numbering of new names after existing ones, and a
 * minimum-expiration deadline computed from the current time.
 */
package com.fenletix.android.feature.stockpile

import java.util.Date

/**
 * With matchEntire this accepts only strings ending in a digit, and the reluctant prefix lets the
 * group take the whole trailing digit run, e.g. Shelf 12 gives 12.
 */
private val ENDING_NUMBER_REGEX = ".*?(\\d+)".toRegex()

/**
 * Ninety days in milliseconds (7,776,000,000); the Long suffixes keep the product from overflowing
 * Int arithmetic.
 */
const val MIN_EXPIRATION: Long = 3L * 30L * 24L * 60L * 60L * 1000L

/**
 * String resource ids in blocks, each opened by a stockpile_category_main_ entry and followed by
 * that block's entries.
 */
val categoryIds = listOf(
        R.string.stockpile_category_main_cereal,
        R.string.stockpile_category_wholemeal_bread,
        R.string.stockpile_category_rusk,
        R.string.stockpile_category_crispbread,
        R.string.stockpile_category_pasta,
        R.string.stockpile_category_rice,
        R.string.stockpile_category_oatmeal,
        R.string.stockpile_category_potatoes,

        R.string.stockpile_category_main_vegetables_fruits,
        R.string.stockpile_category_beans,
        R.string.stockpile_category_peas_carrots,
        R.string.stockpile_category_red_cabbage,
        R.string.stockpile_category_sauerkraut,
        R.string.stockpile_category_asparagus,
        R.string.stockpile_category_corn,
        R.string.stockpile_category_mushrooms,
        R.string.stockpile_category_cucumber,
        R.string.stockpile_category_beet,
        R.string.stockpile_category_onions,

        R.string.stockpile_category_main_fruit,
        R.string.stockpile_category_cherries,
        R.string.stockpile_category_pears,
        R.string.stockpile_category_apricots,
        R.string.stockpile_category_tangerines,
        R.string.stockpile_category_pineapple,
        R.string.stockpile_category_raisins,
        R.string.stockpile_category_hazelnut,
        R.string.stockpile_category_plums,
        R.string.stockpile_category_fruit,

        R.string.stockpile_category_main_drinks,
        R.string.stockpile_category_water,
        R.string.stockpile_category_lemon_juice,
        R.string.stockpile_category_milk,

        R.string.stockpile_category_main_fish_meat,
        R.string.stockpile_category_tuna,
        R.string.stockpile_category_sardines,
        R.string.stockpile_category_herring,
        R.string.stockpile_category_corned_beef,
        R.string.stockpile_category_bock_sausage,
        R.string.stockpile_category_veal_liver_sausage,
        R.string.stockpile_category_sausage,
        R.string.stockpile_category_eggs,

        R.string.stockpile_category_main_oil,
        R.string.stockpile_category_oil
)

/**
 * Example: names Box 1, Box 3 and Misc with prefix Box give Box 4; with no prefix the result is
 * just 4.
 */
fun Sequence<String>.getNextName(prefix: String? = null): String =
        listOfNotNull(prefix, getNextSequenceNumber()).joinToString(" ")


/**
 * The trailing number counts whatever text precedes it. Non-matching names and digit runs too
 * large for Int are skipped, and an empty sequence yields 1.
 */
private fun Sequence<String>.getNextSequenceNumber(): Int = 1 + mapNotNull { ENDING_NUMBER_REGEX.matchEntire(it) }
        .mapNotNull { it.groupValues.getOrNull(1) }
        .mapNotNull { it.toIntOrNull() }
        .maxOrNull().let { it ?: 0 }


/**
 * Recomputed on every read as now plus MIN_EXPIRATION.
 */
val expirationDeadline: Date
    get() = Date(System.currentTimeMillis() + MIN_EXPIRATION)
