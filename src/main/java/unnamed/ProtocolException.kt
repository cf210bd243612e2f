package unnamed

/** A malformed protocol message ([InvalidWireTypeException]). */
open class ProtocolException(message: String) : ProtoParseException(message)
