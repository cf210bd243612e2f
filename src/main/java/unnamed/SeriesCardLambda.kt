/*
 * Draws a series card in one of two styles, chosen by `variant`. Both styles crop the poster to
 * fill the card, falling back to the cover URL when the poster string is empty. Only when
 * `showRating` is true do they add a dark gradient with the series name (at most two lines) and,
 * for a positive rating, a gold star and the value to one decimal. Variant 0 shades only a bottom
 * strip behind smaller text and sets no error image. Any other variant shades the whole card below
 * 100px, uses larger text and padding, and shows a movie icon when the image is missing.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import flix.gratis.data.models.Series

/**
 * A `variant` of 0 selects the compact strip layout, and any other value selects the full-card
 * layout.
 */
class SeriesCardLambda(
    private val series: Series,
    private val showRating: MutableState<Boolean>,
    private val variant: Int
) {

    /**
     * Because this is an operator function, an instance can be called like a lambda. It reads
     * `showRating.value` during composition, so toggling that state recomposes the card.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        when (variant) {
            0 -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    // Unlike the other branch, this one sets no error or fallback painter.
                    AsyncImage(
                        model = series.poster.ifEmpty { series.cover },
                        contentDescription = series.name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // The image is always drawn, and only the text overlay depends on the flag.
                    if (showRating.value) {
                        // The strip spans the card's width at the bottom edge. Its gradient runs
                        // over the strip's own height, from transparent to opaque black, behind
                        // the padded text.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
                                .padding(8.dp)
                        ) {
                            Column {
                                Text(
                                    text = series.name,
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2
                                )
                                // A rating of exactly 0 hides the row. A value of 4.25 shows as
                                // "4.3", and `format` uses the default locale, so the decimal
                                // separator can be a comma.
                                if (series.rating5Based > 0f) {
                                    Row(
                                        modifier = Modifier.padding(top = 4.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(
                                            imageVector = Icons.Filled.Star,
                                            contentDescription = null,
                                            modifier = Modifier.size(12.dp),
                                            tint = Color(0xFFFFD700)
                                        )
                                        // The 4dp gap comes from padding on the text rather than
                                        // from a spacer.
                                        Text(
                                            text = "%.1f".format(series.rating5Based),
                                            modifier = Modifier.padding(start = 4.dp),
                                            color = Color.White,
                                            fontSize = 10.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // This layout applies to every `variant` other than 0.
                Box(modifier = Modifier.fillMaxSize()) {
                    // A movie icon stands in when the load fails or Coil receives no data.
                    AsyncImage(
                        model = series.poster.ifEmpty { series.cover },
                        contentDescription = series.name,
                        modifier = Modifier.fillMaxSize(),
                        error = rememberVectorPainter(Icons.Filled.Movie),
                        fallback = rememberVectorPainter(Icons.Filled.Movie),
                        contentScale = ContentScale.Crop
                    )
                    if (showRating.value) {
                        // Darkening overlay behind the title
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    Brush.verticalGradient(
                                        listOf(Color.Transparent, Color.Black.copy(alpha = 0.9f)),
                                        startY = 100f
                                    )
                                )
                        )
                        // Declared after the gradient box, this column is drawn on top of it,
                        // anchored to the bottom-start corner.
                        Column(modifier = Modifier.align(Alignment.BottomStart).padding(12.dp)) {
                            Text(
                                text = series.name,
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                            // The same positive-rating rule as the compact layout applies.
                            if (series.rating5Based > 0f) {
                                Row(
                                    modifier = Modifier.padding(top = 4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        imageVector = Icons.Filled.Star,
                                        contentDescription = null,
                                        modifier = Modifier.size(14.dp),
                                        tint = Color(0xFFFFD700)
                                    )
                                    // The spacer supplies the gap here, where the other layout
                                    // pads the text instead.
                                    Spacer(modifier = Modifier.width(4.dp))
                                    Text(
                                        text = "%.1f".format(series.rating5Based),
                                        color = Color.White,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
