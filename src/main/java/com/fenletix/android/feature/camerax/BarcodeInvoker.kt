/*
 * Packs one barcode and its callback as a postable no-argument function.
 */
package com.fenletix.android.feature.camerax

class BarcodeInvoker(private val barcode: String, private val onBarcode: (String) -> Unit) : Function0<Unit>
{
    override fun invoke()
    {
        onBarcode(barcode)
    }
}
