package unnamed

/**
 * Pairs the text with the OffsetMap that belongs to it.
 */
data class TransformedText(
    val text: AnnotatedText,
    val offsetMapping: OffsetMap
)
