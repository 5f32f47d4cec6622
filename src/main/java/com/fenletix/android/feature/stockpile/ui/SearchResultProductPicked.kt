/*
 * Stores the picked search result in remoteProduct, then sets isSearching to false, the same steps
 * as RemoteProductPicked.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.runtime.MutableState

import com.fenletix.android.feature.products.realm.Product

internal class SearchResultProductPicked(
    private val remoteProduct: MutableState<Product?>,
    private val isSearching: MutableState<Boolean>
) : (Product) -> Unit {
    override fun invoke(product: Product) {
        remoteProduct.value = product
        isSearching.value = false
    }
}
