package unnamed

import com.google.gson.JsonParser
import retrofit2.HttpException

object ErrorMessages {
    /** The server's own error text when its answer carries one, else "[prefix]: message". */
    @JvmStatic
    fun format(prefix: String, error: Throwable): String {
        val body = (error as? HttpException)?.response()?.errorBody()?.string()
        val serverError = body?.let { runCatching { JsonParser.parseString(it).asJsonObject["error"].asString }.getOrNull() }
        return serverError ?: "$prefix: ${ValidationRules.cleanMessage(error.message, "Falha de comunicação no servidor.")}"
    }
}

object ValidationRules {
    /** [message] unless it is null or blank, else [fallback]. */
    @JvmStatic
    fun cleanMessage(message: String?, fallback: String): String = message?.takeIf { it.isNotBlank() } ?: fallback
}
