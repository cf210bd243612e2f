package unnamed

/**
 * Suspending hook that receives a DragEvent and a callback; its result is left untyped.
 */
interface SuspendEffect {
    suspend fun perform(event: DragEvent, action: () -> Rect2?): Any?
}
