/*
 * Rewrites each outgoing OkHttp request: it adds the common headers, replaces any Authorization
 * header with account credentials chosen by request path, and stores the method, URL and status
 * under the "URL" custom key. The key is set with "> ..." before the call and overwritten with the
 * status code once the call returns.
 */
package com.fenletix.android.injection

import android.content.Context
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.network.addHeaders
import com.fenletix.android.network.logRequestResponse
import com.fenletix.android.support.crashlyticsSetCustomKey
import com.fenletix.android.support.getAndroidName
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.Response

class NetworkInterceptor(private val context: Context, private val account: ApplicationAccount) : Interceptor {

	override fun intercept(chain: Interceptor.Chain): Response {
		val original = chain.request()
		val url = original.url
		crashlyticsSetCustomKey("URL", "${original.method} $url > ...")
		// A null or blank name becomes null; otherwise it is URL-encoded before being handed to
		// addHeaders.
		val androidName = context.getAndroidName()?.takeIf { it.isNotBlank() }?.let { URLEncoder.encode(it, "UTF-8") }
		val builder = original.addHeaders(context, androidName)
		// The token endpoint uses the initial credentials, all other calls the basic ones
		val authorization = if (url.encodedPath == "/api/client/token") account.serverInitialAuth else account.serverBasicAuth
		// Removing first leaves exactly one Authorization header, since addHeader appends rather
		// than replaces.
		builder.removeHeader("Authorization")
		builder.addHeader("Authorization", authorization)
		val request = builder.build()
		logRequestResponse(original, authorization)
		val response = chain.proceed(request)
		logRequestResponse(original, authorization)
		// If proceed throws, this line is skipped and the key keeps its "> ..." marker.
		crashlyticsSetCustomKey("URL", "${original.method} $url > ${response.code}")
		return response
	}
}
