/*
 * Chooses a shopping item's photo: the barcode's file when the barcode is non-blank and that file
 * exists, otherwise the originId's file, existence unchecked.
 */
package com.fenletix.android.feature.shopping_list

import android.content.Context
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.fs.productPhotoFile
import java.io.File

fun ShoppingListItem.productPhotoFile(context: Context): File? =
    this.barcode.takeIf { it.isNotBlank() }?.let { it.productPhotoFile(context, null) }?.takeIf { it.exists() }
        ?: originId?.let { it.productPhotoFile(context, null) }
