/*
 * UI error state holding a message, printed as Error(message=...).
 */
package unnamed

data class ErrorState3(val message: String) : UiState() {
    override fun toString(): String = "Error(message=$message)"
}
