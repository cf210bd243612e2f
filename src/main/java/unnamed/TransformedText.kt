package unnamed

import androidx.compose.ui.text.input.OffsetMapping

/**
 * Pairs the text with the OffsetMapping that belongs to it.
 */
data class TransformedText(
    val text: AnnotatedText,
    val offsetMapping: OffsetMapping
)
