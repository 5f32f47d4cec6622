package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.ui.compose.autocomplete.ValueAutoCompleteEntity

/**
 * Shared composable lambdas of StockpileProductDetail.kt.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$StockpileProductDetailKt` {
    /**
     * The key must stay unique in this file and must not change, because Compose uses it as the
     * group key. Changing it makes the lambda a different group. The lambda is called with the
     * autocomplete entry, the Composer and an Int of change flags.
     */
    internal val lambda_1: Function3<ValueAutoCompleteEntity<Pair<String, String>>, Composer, Int, Unit> =
            composableLambdaInstance(-614803151, false, `ComposableSingletons$StockpileProductDetailKt$1`.INSTANCE)
                    as Function3<ValueAutoCompleteEntity<Pair<String, String>>, Composer, Int, Unit>

    /**
     * This one takes only the Composer and the change flags. The false argument creates the
     * instance untracked.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
            composableLambdaInstance(835793209, false, `ComposableSingletons$StockpileProductDetailKt$2`.INSTANCE)
                    as Function2<Composer, Int, Unit>

    /**
     * This has the same two-argument shape as lambda_2, and its key differs from every other key
     * here.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> =
            composableLambdaInstance(-1277610517, false, `ComposableSingletons$StockpileProductDetailKt$3`.INSTANCE)
                    as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
            composableLambdaInstance(1447796551, false, `ComposableSingletons$StockpileProductDetailKt$4`.INSTANCE)
                    as Function2<Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> =
            composableLambdaInstance(-1967671483, false, `ComposableSingletons$StockpileProductDetailKt$5`.INSTANCE)
                    as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> =
            composableLambdaInstance(-2097317271, false, `ComposableSingletons$StockpileProductDetailKt$6`.INSTANCE)
                    as Function2<Composer, Int, Unit>

    /** Product detail filled with sample data. */
    internal val lambda_7: @Composable () -> Unit = {
        val productName = "{stockpile_category_main_cereal}"
        StockpileProductDetail(
                stockpile = Stockpile(),
                variants = listOf(
                        productName,
                        productName,
                        "{stockpile_category_main_fish_meat}",
                        "{stockpile_category_main_oil}"
                ),
                entity = StockpileProduct(),
                errorProduct = false,
                errorVariant = false,
                onVariantChanged = { },
                onToggleInStockpile = { },
                statusBarColor = { }
        )
    }
}
