/*
 * Shows a rounded card of series details below a 16dp gap, but only when the series has a cast or
 * a director. Inside the card, a bold heading and a 12dp gap come first. They are followed by one
 * InfoRow each for genre, director and cast, and each row appears only when its value is
 * non-empty.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import flix.gratis.data.models.SeriesInfo

@Composable
internal fun SeriesInfoContent(info: SeriesInfo) {
    // Genre alone does not open the card. For example, a series with a genre but an empty cast and
    // a null director shows nothing at all.
    if (info.cast.isNotEmpty() || !info.director.isNullOrEmpty()) {
        Spacer(modifier = Modifier.height(16.dp))
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            colors = CardDefaults.cardColors(
                containerColor = ColorPalette.CardBackground
            ),
            shape = RoundedCornerShape(12.dp)
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                Text(
                    text = "Informações",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = ColorPalette.TextPrimary,
                    modifier = Modifier
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Each of the first two rows is followed by an 8dp spacer, but cast has none. So
                // genre and director without a cast leave an 8dp gap at the bottom of the card.
                if (info.genre.isNotEmpty()) {
                    InfoRow(icon = genreIcon(), label = "Gênero", value = info.genre)
                    Spacer(modifier = Modifier.height(8.dp))
                }

                if (!info.director.isNullOrEmpty()) {
                    // The check above means director is non-empty here; the empty default only
                    // turns the nullable type into a String.
                    InfoRow(icon = directorIcon(), label = "Direção", value = info.director ?: "")
                    Spacer(modifier = Modifier.height(8.dp))
                }

                if (info.cast.isNotEmpty()) {
                    InfoRow(icon = castIcon(), label = "Elenco", value = info.cast)
                }
            }
        }
    }
}
