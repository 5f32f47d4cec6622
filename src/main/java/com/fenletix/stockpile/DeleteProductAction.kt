/*
 * Confirms a pending product deletion: a non-null product in the shared state goes to
 * onDeleteProduct, then the state is cleared and navigateUp runs, whether or not a product was
 * pending.
 */
package com.fenletix.stockpile

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.fenletix.android.feature.stockpile.realm.StockpileProduct

class DeleteProductAction(private val onDeleteProduct: (StockpileProduct) -> Unit,
                          private val navController: NavHostController,
                          private val deleteProduct: MutableState<StockpileProduct?>) : () -> Unit {
    override fun invoke() {
        deleteProduct.value?.let(onDeleteProduct)
        deleteProduct.value = null
        navController.navigateUp()
    }
}
