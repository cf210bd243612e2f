/*
 * Supplies two pieces of the match card: a reusable "HH:mm" kick-off time formatter and a team
 * block that stacks a fixed-size logo over its bold, centred name. Each call to time() builds a
 * new formatter.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.time.format.DateTimeFormatter

/* The pieces of the match card (ComposableLambdaHolder kind 4). */

object DateTimeFormats {
    /** Kick-off time, "HH:mm" in the match's own zone. */
    @JvmStatic
    fun time(): DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
}

/** A team's logo above its name. */
@Composable
fun TeamLogo(name: String, logoUrl: String?, modifier: Modifier = Modifier) {
    // Children are centred horizontally, so the logo sits over the middle of the name whatever the
    // name's width.
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The fixed 40dp size gives every logo the same footprint. The team name serves as the
        // image's content description.
        AsyncImage(model = logoUrl, contentDescription = name, modifier = Modifier.size(40.dp))
        Spacer(Modifier.height(6.dp))
        // Long names wrap to at most two lines and then end in an ellipsis, which caps the block's
        // height.
        Text(
            name,
            color = AppColors.TextPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
