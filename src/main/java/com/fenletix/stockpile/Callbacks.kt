package com.fenletix.stockpile

import com.fenletix.android.feature.products.realm.Product
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import java.io.File
import java.util.UUID

/** Callback shapes that the navigation destinations hand down to the stockpile screens. */
typealias WithBarcode = (String) -> Unit

typealias WithProductAndPhotoFile = (UUID, String, File) -> Unit

typealias WithBarcodeAndProduct = (String, (Product?) -> Unit) -> Unit

typealias WithStockpileItem = (() -> StockpileItem) -> Unit
