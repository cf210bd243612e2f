/*
 * Draws the side panel for one channel's guide, or a centered prompt when no guide is given. With
 * a guide, it stacks a header of icon, name and live badge, then an optional live-program card,
 * then a focusable watch button, then a program strip. The caller owns the list of programs, the
 * loading flag, the scroll state and the time value, and this function only reads them. The live
 * program comes from the guide's own program list, while the strip comes from the separate
 * programs argument, so the two can disagree.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.api.TvProgram

@Composable
internal fun ChannelGuideContent(
    guide: ChannelGuide?,
    onChannelSelected: (Int, String) -> Unit,
    programs: List<TvProgram>,
    loading: Boolean,
    listState: LazyListState,
    timeMillis: Long
) {
    if (guide != null) {
        val channelId = guide.channelIdInt
        val channelName = guide.channelNameStr
        // The first entry flagged live wins when several are flagged. When none is flagged, this
        // is null, and both the header badge and the live card are left out.
        val liveProgram = guide.programsList.firstOrNull { it.is_live }
        Column(modifier = Modifier.fillMaxSize().padding(20.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(CardBackground),
                    contentAlignment = Alignment.Center
                ) {
                    // A null or empty icon value shows the tinted fallback icon. Any other value
                    // is loaded, and the same icon serves as placeholder and on error, so a failed
                    // load looks like a missing icon.
                    if (!guide.channel_icon.isNullOrEmpty()) {
                        AsyncImage(
                            model = guide.channel_icon,
                            contentDescription = channelName,
                            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)),
                            placeholder = rememberVectorPainter(Icons.Filled.LiveTv),
                            error = rememberVectorPainter(Icons.Filled.LiveTv),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        Icon(
                            Icons.Filled.LiveTv,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = TextSecondary
                        )
                    }
                }
                Spacer(Modifier.width(14.dp))
                // Weight 1 gives the name column whatever width is left after the icon box and
                // spacer. This is what lets a long name stop at one ellipsized line instead of
                // pushing the row wider.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = channelName,
                        color = TextPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The badge is tied to the same live lookup as the card below, so the badge
                    // and the card always appear together.
                    if (liveProgram != null) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(AccentColor)
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(
                                text = "AO VIVO",
                                color = AccentColor,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // A translucent accent fill and border frame the live card. The card's content comes
            // entirely from LiveProgramCard.
            if (liveProgram != null) {
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = AccentColor.copy(alpha = 0.12f),
                    border = BorderStroke(1.dp, AccentColor.copy(alpha = 0.3f))
                ) {
                    LiveProgramCard(liveProgram)
                }
            }
            Spacer(Modifier.height(14.dp))
            // This state is remembered inside the non-null branch. Whenever the guide becomes
            // null, the state is dropped, and it starts as false again when a guide returns.
            var isFocused by remember { mutableStateOf(false) }
            // Highlighted with a border while it holds the focus
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .onFocusChanged { isFocused = it.isFocused }
                    .focusable()
                    .clickable { onChannelSelected(channelId, channelName) },
                shape = RoundedCornerShape(10.dp),
                color = if (isFocused) AccentColor else AccentColor.copy(alpha = 0.8f),
                border = if (isFocused) BorderStroke(2.dp, Color.White) else null
            ) {
                WatchButtonLabel()
            }
            Spacer(Modifier.height(16.dp))
            // The heading depends only on the size of the programs argument: 21 or more items pick
            // the first text, and 20 or fewer, including an empty list, pick the second.
            Text(
                text = if (programs.size > 20) "Programa\u00e7\u00e3o do Dia" else "Pr\u00f3xima Programa\u00e7\u00e3o",
                color = TextPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(8.dp))
            // Exactly one of three boxes fills the remaining height through weight 1. Loading is
            // checked first, so the spinner shows even when programs already holds items from an
            // earlier load.
            if (loading) {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = AccentColor,
                        strokeWidth = 2.dp
                    )
                }
            } else if (programs.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Programa\u00e7\u00e3o indispon\u00edvel",
                        color = TextMuted,
                        fontSize = 13.sp
                    )
                }
            } else {
                // Because the caller passes in the list state, the scroll position survives
                // recomposition. It also lets the caller scroll the strip, for example to a given
                // program.
                LazyRow(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    state = listState,
                    horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.Start)
                ) {
                    // Every item receives the same timeMillis. A new value recomposes all visible
                    // items.
                    items(programs) { program ->
                        ProgramItem(program, timeMillis)
                    }
                }
            }
        }
    } else {
        // With no guide, no callback is reachable and the other arguments are ignored.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(
                    Icons.Filled.LiveTv,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = TextMuted
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Selecione um canal",
                    color = TextSecondary,
                    fontSize = 15.sp
                )
            }
        }
    }
}
