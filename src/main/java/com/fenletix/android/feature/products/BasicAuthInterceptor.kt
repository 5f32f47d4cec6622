/*
 * Rewrites each outgoing OkHttp request: it adds the shared headers, replaces Authorization with a
 * fixed Basic value, and then proceeds. A Crashlytics key tracks the method and URL. It ends in
 * '...' while the call runs and in the status code once a response arrives.
 */
package com.fenletix.android.feature.products

import android.content.Context
import android.util.Base64
import com.fenletix.android.network.addHeaders
import com.fenletix.android.network.logRequestResponse
import com.fenletix.android.support.crashlyticsSetCustomKey
import com.fenletix.android.support.getAndroidName
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.Response

class BasicAuthInterceptor(val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        crashlyticsSetCustomKey("URL", "${request.method} $url > ...")
        // A null or blank device name is passed as null. Any other name is percent-encoded as
        // UTF-8, so 'My Phone' becomes 'My+Phone'.
        val requestBuilder = request.addHeaders(
            context,
            context.getAndroidName()?.takeIf { it.isNotBlank() }?.let { URLEncoder.encode(it, "UTF-8") })
        // NO_WRAP keeps the encoded value on one line, with no trailing newline inside the header.
        val headerVal = "Basic " + Base64.encodeToString("api:".toByteArray(), Base64.NO_WRAP)
        // addHeader appends rather than replaces, so removing first leaves exactly one
        // Authorization header.
        requestBuilder.removeHeader("Authorization")
        requestBuilder.addHeader("Authorization", headerVal)
        val authorizedRequest = requestBuilder.build()
        logRequestResponse(request, headerVal)
        val response = chain.proceed(authorizedRequest)
        logRequestResponse(request, headerVal)
        // This line is not reached when proceed throws, so the key then keeps its '...' suffix.
        crashlyticsSetCustomKey("URL", "${request.method} $url > ${response.code}")
        return response
    }
}
