/*
 * Finds a stockpile item's product photo by a non-blank barcode first, falling back to originId
 * when the barcode is blank or its lookup returns null.
 */
package com.fenletix.android.feature.stockpile

import android.content.Context
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.fs.productPhotoFile
import java.io.File

fun StockpileItem.productPhotoFile(context: Context, storageIndex: Int? = null): File? =
        barcode.takeIf { it.isNotBlank() }
                ?.let { it.productPhotoFile(context, storageIndex) }
                ?: originId?.let { it.productPhotoFile(context, storageIndex) }
