package unnamed;

/**
 * Indicates that a protocol message tag had an invalid wire type.
 */
public final class InvalidWireTypeException extends ProtocolException {
    /**
     * Takes no arguments, so every instance carries the same fixed message.
     */
    public InvalidWireTypeException() {
        super("Protocol message tag had invalid wire type.");
    }
}
