package unnamed

import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/*
 * Retrofit's HttpException under the names the code reads it by: HttpError / HttpStatusException
 * (code, response or result, and the error body as errorBody or body).
 */
typealias HttpError = HttpException
typealias HttpStatusException = HttpException

val HttpException.code: Int get() = code()
val HttpException.response: Response<*>? get() = response()
val HttpException.result: Response<*>? get() = response()
val Response<*>.errorBody: ResponseBody? get() = errorBody()
val Response<*>.body: ResponseBody? get() = errorBody()
