package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import java.util.Date
import kotlin.random.Random

/**
 * Each composable lambda is built once as a property of this object, so every composition reuses
 * the same instance instead of allocating a new one.
 */
@Suppress("ClassName", "UNCHECKED_CAST")
internal object `ComposableSingletons$StockpileItemDetailKt` {
    /**
     * The number is the key the runtime uses for this lambda's group; each key in this object is
     * distinct.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -607496637, false, `ComposableSingletons$StockpileItemDetailKt$1`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    /**
     * This lambda takes a RowScope as its first parameter, so it has to be passed where row
     * content is expected.
     */
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        474637452, false, `ComposableSingletons$StockpileItemDetailKt$2`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        675176697, false, `ComposableSingletons$StockpileItemDetailKt$3`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        821018608, false, `ComposableSingletons$StockpileItemDetailKt$4`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        431304733, false, `ComposableSingletons$StockpileItemDetailKt$5`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -651494817, false, `ComposableSingletons$StockpileItemDetailKt$6`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -927083550, false, `ComposableSingletons$StockpileItemDetailKt$7`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1824718025, false, `ComposableSingletons$StockpileItemDetailKt$8`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders the item detail with sample data: an empty Stockpile, four products and one item.
     * The dates are random, so output differs on every run.
     */
    internal val lambda_9: @Composable () -> Unit = {
        val stockpile = Stockpile()
        val product = listOf(
            StockpileProduct().apply {
                // Quantities are decimal strings read together with unit and subUnit; 71 with
                // WEIGHT and GRAM means 71 g per person and day.
                category = "{stockpile_category_main_cereal}"
                subCategory = "{stockpile_category_wholemeal_bread}"
                perPersonAndDayQuantity = "71"
                unit = "WEIGHT"
                subUnit = "GRAM"
            },
            StockpileProduct().apply {
                category = "{stockpile_category_main_cereal}"
                subCategory = "{stockpile_category_rusk}"
                perPersonAndDayQuantity = "29"
                unit = "WEIGHT"
                subUnit = "GRAM"
            },
            StockpileProduct().apply {
                category = "{stockpile_category_main_fish_meat}"
                subCategory = "{stockpile_category_eggs}"
                perPersonAndDayQuantity = "1"
                unit = "COUNT"
                subUnit = "ITEM"
            },
            StockpileProduct().apply {
                category = "{stockpile_category_main_oil}"
                subCategory = "{stockpile_category_oil}"
                // 0.02 with VOLUME and LITER is 20 ml per person and day.
                perPersonAndDayQuantity = "0.02"
                unit = "VOLUME"
                subUnit = "LITER"
            }
        )
        val stockpileItem = StockpileItem().apply {
            // In the dates below, the upper bound of nextInt is exclusive, so offsets are 365 to
            // 1824 days. The Int product 1824 × 86400 = 157,593,600 still fits; only the trailing
            // 1000L widens it to Long. That gives 157,593,600,000 ms, which would overflow an Int.
            name = "Item"
            // Six expiration dates between one and five years from now
            expirationDates.addAll((0..5).map { Random.nextInt(365, 1825) * 24 * 60 * 60 * 1000L }.map { t -> System.currentTimeMillis() + t }.map { t -> Date(t) })
        }
        StockpileItemDetail(
            stockpile,
            product,
            stockpileItem,
            false,
            `ComposableSingletons$StockpileItemDetailKt$9$2`.INSTANCE,
            `ComposableSingletons$StockpileItemDetailKt$9$3`.INSTANCE,
            `ComposableSingletons$StockpileItemDetailKt$9$4`.INSTANCE,
            `ComposableSingletons$StockpileItemDetailKt$9$5`.INSTANCE,
            `ComposableSingletons$StockpileItemDetailKt$9$6`.INSTANCE,
            `ComposableSingletons$StockpileItemDetailKt$9$7`.INSTANCE,
            `ComposableSingletons$StockpileItemDetailKt$9$8`.INSTANCE
        )
    }

}
