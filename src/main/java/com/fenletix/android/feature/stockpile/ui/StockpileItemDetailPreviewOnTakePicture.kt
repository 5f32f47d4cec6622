/*
 * Singleton callback taking a UUID, name and File; invoke ignores all three and does nothing.
 */
package com.fenletix.android.feature.stockpile.ui

import java.io.File
import java.util.UUID

internal object StockpileItemDetailPreviewOnTakePicture : (UUID, String, File) -> Unit {
    override fun invoke(id: UUID, name: String, file: File) {}
}
