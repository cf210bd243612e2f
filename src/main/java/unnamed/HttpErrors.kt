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

/** A body the JSON converter could not read. */
typealias ApiException = com.google.gson.JsonParseException

val HttpException.code: Int get() = code()
val HttpException.response: Response<*>? get() = response()
val HttpException.result: Response<*>? get() = response()
val Response<*>.errorBody: ResponseBody? get() = errorBody()
val Response<*>.body: ResponseBody? get() = errorBody()

/** Gson's tree under the names the pairing reads an error body by. */
typealias JsonObjectNode = com.google.gson.JsonObject

object ColorBackground {
    fun parse(json: String?): com.google.gson.JsonElement = com.google.gson.JsonParser.parseString(json)
}

val JsonObjectNode.members: Map<String, com.google.gson.JsonElement> get() = asMap()

fun com.google.gson.JsonElement.asString(): String = asString
