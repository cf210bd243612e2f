package flix.gratis.data.api

import android.content.Context
import flix.gratis.security.NativeSecurity
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import unnamed.AuthPrefs
import unnamed.PreferenceReader

/**
 * Signs every request that carries no Authorization of its own with `Bearer <token>`: the
 * account session's token, else the paired TV's tv_token. An explicit header wins.
 */
class AuthInterceptor(
    context: Context,
    private val preferenceReader: PreferenceReader,
    private val authPrefs: AuthPrefs,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Authorization") != null) return chain.proceed(request)
        val token = preferenceReader.authToken ?: authPrefs.getString("tv_token")?.takeIf { it.isNotBlank() }
            ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}

/** Sends each request to the API base URL set now, which may have changed since the client was built. */
class EndpointInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val base = NativeSecurity.getApiBaseUrl().toHttpUrl()
        val url = request.url
        if (url.scheme == base.scheme && url.host == base.host && url.port == base.port) return chain.proceed(request)
        return chain.proceed(
            request.newBuilder().url(url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()).build()
        )
    }
}
