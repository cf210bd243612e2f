package unnamed

import java.io.IOException

/** A malformed protocol message ([InvalidWireTypeException]). */
open class ProtocolException(message: String) : IOException(message)
