package unnamed

import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executor

/*
 * Retrofit's builder as the dependency table inlines it (its constructor and Platform are package
 * private): the pieces hand on to a real Retrofit.
 */

/** Retrofit, built from what `Retrofit.Builder.build()` had gathered. */
class RestClient(
    client: OkHttpClient,
    baseUrl: HttpUrl,
    converterFactories: List<Converter.Factory>,
    callAdapterFactories: List<CallAdapter.Factory>,
    callbackExecutor: CallbackExecutor?,
) {
    private val retrofit: Retrofit = Retrofit.Builder().client(client).baseUrl(baseUrl).apply {
        // Retrofit adds its built-in and platform factories itself.
        converterFactories.filter { it !is DefaultConverterFactory }.forEach { addConverterFactory(it) }
        callAdapterFactories.forEach { addCallAdapterFactory(it) }
        callbackExecutor?.let { callbackExecutor(it) }
    }.build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}

/** GsonConverterFactory over [gson]. */
class JsonConverterFactory(gson: Gson) : Converter.Factory() {
    private val factory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(type: java.lang.reflect.Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
        factory.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(
        type: java.lang.reflect.Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ) = factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}

/** Retrofit's BuiltInConverters, which Retrofit puts first on its own. */
class DefaultConverterFactory(@Suppress("UNUSED_PARAMETER") flags: Int) : Converter.Factory()

fun interface CallbackExecutor : Executor

/** Retrofit's Platform: on this platform Retrofit picks its own defaults. */
class PlatformDefaults {
    fun defaultCallAdapterFactories(executor: CallbackExecutor?): List<CallAdapter.Factory> = emptyList()

    fun defaultConverterFactories(): List<Converter.Factory> = emptyList()
}

object Platforms {
    @JvmField
    val callbackExecutor: CallbackExecutor? = null

    @JvmField
    val platform = PlatformDefaults()
}

object ErrorUtils {
    @JvmStatic
    fun throwIllegalArgument(url: Any?, message: String): Nothing = throw IllegalArgumentException(message + url)
}
