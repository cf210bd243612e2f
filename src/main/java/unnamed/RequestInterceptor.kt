/*
 * Adds a JSON Accept header and a fixed app-version header to each request passing through the
 * OkHttp chain.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/** Headers every API request carries. */
class RequestInterceptor : Interceptor {
    /**
     * header() replaces any same-named value the caller already set, so these two values always
     * win.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("X-App-Version", "1.0.2")
            .build()
    )
}
