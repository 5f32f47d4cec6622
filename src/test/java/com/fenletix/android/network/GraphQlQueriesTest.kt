package com.fenletix.android.network

import com.apollographql.apollo.api.CustomTypeValue
import com.fenletix.android.feature.products.graphql.SearchBarcodeQuery
import com.fenletix.logbook.graphql.GetInfoQuery
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.UUID

class GraphQlQueriesTest {
    @Test
    fun readsTheInfoAndTheProductOfABarcode() {
        val info = GetInfoQuery().parse(("""{"data":{"result":{"__typename":"Info","appVersion":"2.0","backendVersion":"1.1",
            "requiresVersion":"15","rateItEnabled":true,"announcementEnabled":false,"announcementTitle":"","announcementIcon":"",
            "announcementContent":"","announcementOneTime":false,"announcementActionId":"","announcementIsTest":false,
            "premiumAdditionalInfo":"","premiumForFree":false}}}""").encodeUtf8()).data!!.result
        assertEquals("15", info.requiresVersion)
        assertEquals(true, info.rateItEnabled)
        assertEquals(false, info.premiumForFree)

        val query = SearchBarcodeQuery("4001234567890")
        assertTrue(query.composeRequestBody().utf8().contains("\"barcode\":\"4001234567890\""))
        val product = query.parse(("""{"data":{"result":{"__typename":"Product","categoryId":null,"categoryName":"Rice",
            "name":"Long grain rice","barcode":"4001234567890","quantity":"1","unit":"KILOGRAMS","issuingCountry":"DE",
            "language":"de","source":"USER"}}}""").encodeUtf8()).data!!.result!!
        assertEquals("Long grain rice", product.name)
        assertEquals("KILOGRAMS", product.unit)
        assertNull(product.categoryId)
        assertNull(query.parse("""{"data":{"result":null}}""".encodeUtf8()).data!!.result)
    }

    @Test
    fun encodesAndDecodesCustomScalars() {
        val id = UUID.randomUUID()
        assertEquals(id, apolloUuidTypeAdapter.decode(apolloUuidTypeAdapter.encode(id)))
        assertNull(apolloUuidTypeAdapter.decode(CustomTypeValue.GraphQLBoolean(true)))
    }
}
