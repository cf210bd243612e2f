package unnamed

/**
 * Defaults de `enqueue()`/`enqueueAndWait()`.
 */
object QueueDefaults {

    /**
     * Enfileira um comando.
     */
    fun enqueue(queue: CommandQueue, command: QueueCommand, flag: Boolean = false) {
        queue.enqueue(command, flag)
    }

    /**
     * Enfileira um comando e suspende até o resultado chegar.
     */
    suspend fun enqueueAndWait(
        queue: CommandQueue,
        command: QueueCommand,
        flag: Boolean = false
    ): Any? {
        return queue.enqueueAndWait(command, flag)
    }
}
