/*
 * Sends one request through BasicAuthInterceptor and then through a stub interceptor that captures
 * the outgoing request and answers 200 without a network, then checks the captured headers.
 */
package com.fenletix.android.feature.products

import androidx.test.core.app.ApplicationProvider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasicAuthInterceptorTest {
    @Test
    fun replacesTheAuthorizationAndAddsTheDeviceHeaders() {
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(BasicAuthInterceptor(ApplicationProvider.getApplicationContext()))
            .addInterceptor(Interceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            })
            .build()
        client.newCall(Request.Builder().url("http://localhost/api/graphql").header("Authorization", "Bearer old").build())
            .execute().close()
        // A single Authorization value shows the incoming bearer header was replaced, not kept
        // alongside.
        assertEquals(listOf("Basic YXBpOg=="), sent!!.headers("Authorization"))
        assertEquals("35", sent!!.header("x-android-version-sdk"))
    }
}
