/*
 * Draws a full-screen TV player overlay that is driven by the D-pad. It has a top row with back,
 * title, options and episode buttons, a centre row with rewind, play/pause and forward, a seek bar
 * for non-live content and, on demand, the options panel. Playback is not performed here: each
 * button only calls the callback passed in. controlsVisible is the one piece of state shared with
 * the caller; the options button sets it and the panel clears it. Eight FocusRequesters link the
 * buttons, and the top-row neighbours are computed from isFirstItem, isLastItem and contentType so
 * that left and right moves land only on buttons that are actually composed.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds no state of its own apart from the per-button focus flags. contentType chooses the label,
 * which top-row buttons exist and whether the seek bar shows. isFirstItem composes the
 * skip-previous button and isLastItem the skip-next button. onControlsVisibleChange receives
 * whatever Boolean the options panel hands back when a choice is made.
 */
@Composable
fun PlayerControls(
    contentType: String,
    duration: Long,
    position: Long,
    onSeek: (Long) -> Unit,
    label: PlayerOptions,
    onControlsVisibleChange: (Boolean) -> Unit,
    onBack: () -> Unit,
    isFirstItem: Boolean,
    isLastItem: Boolean,
    onPreviousEpisode: () -> Unit,
    onNextEpisode: () -> Unit,
    onEpisodeSelect: () -> Unit,
    title: String,
    controlsVisible: MutableState<Boolean>,
    onRewind: () -> Unit,
    isPlaying: Boolean,
    isLoading: Boolean,
    onPlayPause: () -> Unit,
    onForward: () -> Unit
) {
    // Each requester is remembered, so the same instance survives recomposition and stays attached
    // to the node it names.
    val focusTrap       = remember { FocusRequester() }   // back button
    val objectiveFocus  = remember { FocusRequester() }   // play / pause
    val actionFocus     = remember { FocusRequester() }   // options button
    val itemListFocus   = remember { FocusRequester() }   // forward 10s
    val seasonListFocus = remember { FocusRequester() }   // episodes button
    val playerPlayFocus = remember { FocusRequester() }   // rewind 10s
    // These two are attached only while their skip buttons are composed, and the when blocks below
    // point at one of them only when that button exists.
    val nextEpisodeFocus = remember { FocusRequester() }
    val previousEpisodeFocus = remember { FocusRequester() }

    // Keyed on Unit, so focus goes to play/pause once, when the overlay enters composition, and
    // not on every recomposition. The requester is handed to PlayPauseButton further down.
    LaunchedEffect(Unit) {
        objectiveFocus.requestFocus()
    }

    // Brush.verticalGradient spreads the four stops evenly. The top third fades from 70% black to
    // clear, the middle third stays clear and the bottom third darkens again behind the white text
    // and icons.
    val gradientGlass = listOf(
        Color.Black.copy(alpha = 0.7f),
        Color.Transparent,
        Color.Transparent,
        Color.Black.copy(alpha = 0.7f)
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(gradientGlass)),
        contentAlignment = Alignment.TopStart
    ) {
        // ── Ícones superiores ─────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp, vertical = 24.dp)
                .align(Alignment.TopStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Drives the 20% white fill and the 2dp white ring. When unfocused, the 0dp width and
            // transparent colours hide both.
            var isFocused by remember { mutableStateOf(false) }
            // The back button is a focusable Box without a clickable modifier, so only the key
            // handler below triggers it, not pointer taps.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(if (isFocused) Color.White.copy(alpha = 0.2f) else Color.Transparent)
                    .border(
                        width = if (isFocused) 2.dp else 0.dp,
                        color = if (isFocused) Color.White else Color.Transparent,
                        shape = CircleShape
                    )
                    .focusRequester(focusTrap)
                    .onFocusChanged { isFocused = it.isFocused }
                    .focusable()
                    // D-pad center / Enter triggers the action
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyUp &&
                            (event.key == Key.DirectionCenter || event.key == Key.Enter)
                        ) {
                            // Acting on KeyUp means a held key fires onBack once, on release.
                            // Returning true consumes the event.
                            onBack()
                            true
                        } else {
                            // KeyDown events and all other keys pass on, so arrow keys still move
                            // focus away from this button.
                            false
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Voltar",
                    modifier = Modifier.size(28.dp),
                    tint = Color.White
                )
            }

            Spacer(Modifier.width(20.dp))

            // weight(1f) gives the title column the space left over, which pushes the following
            // buttons to the right end of the row.
            Column(Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Any contentType other than live or movie is labelled as a series, including
                // episode or an unknown value.
                val categoryLabel = when (contentType) {
                    "live"   -> "TV ao Vivo"
                    "movie"  -> "Filme"
                    else     -> "Série"
                }
                Text(
                    text = categoryLabel,
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 14.sp
                )
            }

            // D-pad neighbours of the buttons in this row; Default when there is none
            val isSeries = contentType == "series" || contentType == "episode"
            // Conditions are checked in row order, so the first button composed to the right wins.
            // With isFirstItem false, isLastItem true and contentType series, Right goes to
            // skip-next, not to episodes. For a movie that is neither first nor last, the target
            // is Default.
            val rightOfTracks = when {
                isFirstItem -> previousEpisodeFocus
                isLastItem -> nextEpisodeFocus
                isSeries -> seasonListFocus
                else -> FocusRequester.Default
            }
            // Used only when skip-previous exists. Checking isLastItem first makes Right step to
            // skip-next when both skip buttons are shown.
            val rightOfPrevious = when {
                isLastItem -> nextEpisodeFocus
                isSeries -> seasonListFocus
                else -> FocusRequester.Default
            }
            // Nothing follows the episodes button in the row, so it is the last right-hand target.
            val rightOfNext = if (isSeries) seasonListFocus else FocusRequester.Default

            Spacer(Modifier.width(16.dp))

            // Remembered per call site, so each button in the row keeps its own focus flag for the
            // accent fill and thicker border.
            var isTracksFocused by remember { mutableStateOf(false) }
            // onClick sets controlsVisible, which opens the PlayerOptionsPanel overlay at the end of
            // the Box. The KeyDown handler moves focus itself and consumes the key. When the
            // target is Default it returns false so the default search decides. focusProperties
            // names the same target, so change both together.
            Surface(
                onClick = { controlsVisible.value = true },
                modifier = Modifier
                    .focusRequester(actionFocus)
                    .focusProperties { right = rightOfTracks }
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown &&
                            event.key == Key.DirectionRight &&
                            rightOfTracks != FocusRequester.Default
                        ) {
                            // requestFocus moves focus at once, and returning true stops the
                            // default search from moving it a second time.
                            rightOfTracks.requestFocus()
                            true
                        } else {
                            false
                        }
                    }
                    .onFocusChanged { isTracksFocused = it.isFocused },
                shape = RoundedCornerShape(8.dp),
                color = if (isTracksFocused) AccentColor.copy(alpha = 0.4f) else Color.Black.copy(alpha = 0.4f),
                border = BorderStroke(
                    if (isTracksFocused) 2.dp else 1.dp,
                    if (isTracksFocused) Color.White else Color.White.copy(alpha = 0.3f)
                )
            ) {
                // contentDescription is null here, so accessibility services get no label for this
                // button.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.List,
                    contentDescription = null,
                    modifier = Modifier.padding(12.dp),
                    tint = Color.White
                )
            }

            // The skip-previous button, its spacer and its focus flag exist only while isFirstItem
            // is true. When they leave composition the remembered flag is dropped and starts as
            // false the next time.
            if (isFirstItem) {
                Spacer(Modifier.width(16.dp))
                var isPreviousFocused by remember { mutableStateOf(false) }
                Surface(
                    onClick = { onPreviousEpisode() },
                    modifier = Modifier
                        .focusRequester(previousEpisodeFocus)
                        .focusProperties {
                            // Left always returns to the options button, the only button that can
                            // come before this one.
                            left = actionFocus
                            right = rightOfPrevious
                        }
                        .onKeyEvent { event ->
                            val target = when {
                                // Only KeyDown moves focus, as on the options button. KeyUp and
                                // unrelated keys fall through as null.
                                event.type != KeyEventType.KeyDown -> null
                                event.key == Key.DirectionLeft -> actionFocus
                                event.key == Key.DirectionRight -> rightOfPrevious
                                else -> null
                            }
                            // A Default target means no button to the right. The event is then
                            // left unconsumed and the normal focus search decides.
                            if (target != null && target != FocusRequester.Default) {
                                target.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                        .onFocusChanged { isPreviousFocused = it.isFocused },
                    shape = RoundedCornerShape(8.dp),
                    color = if (isPreviousFocused) AccentColor.copy(alpha = 0.4f) else Color.Black.copy(alpha = 0.4f),
                    border = BorderStroke(
                        if (isPreviousFocused) 2.dp else 1.dp,
                        if (isPreviousFocused) Color.White else Color.White.copy(alpha = 0.3f)
                    )
                ) {
                    Icon(
                        imageVector = Icons.Filled.SkipPrevious,
                        contentDescription = null,
                        modifier = Modifier.padding(12.dp),
                        tint = Color.White
                    )
                }
            }

            // Composed only when isLastItem is true. It sits beside skip-previous when the item is
            // both first and last.
            if (isLastItem) {
                Spacer(Modifier.width(16.dp))
                var isNextFocused by remember { mutableStateOf(false) }
                // Skip-previous sits between this button and the options button only when
                // isFirstItem is true, so the left neighbour follows that flag.
                val leftOfNext = if (isFirstItem) previousEpisodeFocus else actionFocus
                Surface(
                    onClick = { onNextEpisode() },
                    modifier = Modifier
                        .focusRequester(nextEpisodeFocus)
                        .focusProperties {
                            left = leftOfNext
                            right = rightOfNext
                        }
                        .onKeyEvent { event ->
                            val target = when {
                                event.type != KeyEventType.KeyDown -> null
                                event.key == Key.DirectionLeft -> leftOfNext
                                event.key == Key.DirectionRight -> rightOfNext
                                else -> null
                            }
                            // Same rule as skip-previous: a Default right-hand target, as for a
                            // movie, leaves the key to the default search.
                            if (target != null && target != FocusRequester.Default) {
                                target.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                        .onFocusChanged { isNextFocused = it.isFocused },
                    shape = RoundedCornerShape(8.dp),
                    color = if (isNextFocused) AccentColor.copy(alpha = 0.4f) else Color.Black.copy(alpha = 0.4f),
                    border = BorderStroke(
                        if (isNextFocused) 2.dp else 1.dp,
                        if (isNextFocused) Color.White else Color.White.copy(alpha = 0.3f)
                    )
                ) {
                    Icon(
                        imageVector = Icons.Filled.SkipNext,
                        contentDescription = null,
                        modifier = Modifier.padding(12.dp),
                        tint = Color.White
                    )
                }
            }

            // The episodes button exists only for series and episode content, and it is always
            // last in the row.
            if (isSeries) {
                Spacer(Modifier.width(16.dp))
                var isEpisodesFocused by remember { mutableStateOf(false) }
                // Picks the nearest composed button to the left. Every branch names a real
                // requester, which is why the key handler below requests focus without the Default
                // check the other buttons use.
                val leftOfEpisodes = when {
                    isLastItem -> nextEpisodeFocus
                    isFirstItem -> previousEpisodeFocus
                    else -> actionFocus
                }
                Surface(
                    onClick = { onEpisodeSelect() },
                    modifier = Modifier
                        .focusRequester(seasonListFocus)
                        .focusProperties { left = leftOfEpisodes }
                        .onKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
                                // Only Left is handled here. Right and other keys go to the
                                // default search, since nothing follows this button.
                                leftOfEpisodes.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                        .onFocusChanged { isEpisodesFocused = it.isFocused },
                    shape = RoundedCornerShape(8.dp),
                    color = if (isEpisodesFocused) AccentColor.copy(alpha = 0.4f) else Color.Transparent,
                    border = BorderStroke(
                        if (isEpisodesFocused) 2.dp else 1.dp,
                        if (isEpisodesFocused) Color.White else Color.White.copy(alpha = 0.3f)
                    )
                ) {
                    Icon(
                        imageVector = Icons.Filled.VideoLibrary,
                        contentDescription = "Episódios",
                        modifier = Modifier.padding(12.dp),
                        tint = Color.White
                    )
                }
            }
        }

        // This centre transport row has no focusProperties linking it to the top row, so up and
        // down moves between the rows rely on the default search.
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(40.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The rewind button mirrors the back button: a focusable Box with its own focus flag
            // for the ring and fill.
            var isRewindFocused by remember { mutableStateOf(false) }
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .background(if (isRewindFocused) Color.White.copy(alpha = 0.15f) else Color.Transparent)
                    .border(
                        width = if (isRewindFocused) 2.dp else 0.dp,
                        color = if (isRewindFocused) Color.White else Color.Transparent,
                        shape = CircleShape
                    )
                    .focusRequester(playerPlayFocus)
                    .onFocusChanged { isRewindFocused = it.isFocused }
                    .focusable()
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyUp &&
                            (event.key == Key.DirectionCenter || event.key == Key.Enter)
                        ) {
                            // Same KeyUp pattern as the back button: one call per press and
                            // release of centre or Enter.
                            onRewind()
                            true
                        } else {
                            false
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Replay10,
                    contentDescription = "Retroceder 10s",
                    modifier = Modifier.size(40.dp),
                    tint = Color.White
                )
            }

            // Receives objectiveFocus, the requester the LaunchedEffect above focuses first.
            // isPlaying and isLoading are only passed through.
            PlayPauseButton(isPlaying, isLoading, onPlayPause, objectiveFocus)

            var isForwardFocused by remember { mutableStateOf(false) }
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .background(if (isForwardFocused) Color.White.copy(alpha = 0.15f) else Color.Transparent)
                    .border(
                        width = if (isForwardFocused) 2.dp else 0.dp,
                        color = if (isForwardFocused) Color.White else Color.Transparent,
                        shape = CircleShape
                    )
                    .focusRequester(itemListFocus)
                    .onFocusChanged { isForwardFocused = it.isFocused }
                    .focusable()
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyUp &&
                            (event.key == Key.DirectionCenter || event.key == Key.Enter)
                        ) {
                            // Fires on KeyUp of centre or Enter only, so holding the key does not
                            // repeat the skip.
                            onForward()
                            true
                        } else {
                            false
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Forward10,
                    contentDescription = "Avançar 10s",
                    modifier = Modifier.size(40.dp),
                    tint = Color.White
                )
            }
        }

        // ── Barra de progresso (apenas para filmes/séries) ────────────────
        if (contentType != "live" && duration > 0L) {
            // Drawn only when the content is not live and duration is positive. A duration of 0
            // hides the bar, so TimeProgressBar never receives a zero length from here.
            TimeProgressBar(
                position,
                duration,
                onSeek,
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 32.dp, vertical = 24.dp)
            )
        }

        // Reads controlsVisible.value during composition, so setting it from the options button or
        // the panel recomposes this block and adds or removes the panel.
        if (controlsVisible.value) {
            // Arguments are positional. The first lambda reports its Boolean through
            // onControlsVisibleChange and then closes the panel; the second closes it without
            // reporting.
            PlayerOptionsPanel(
                label,
                { selected ->
                    onControlsVisibleChange(selected)
                    // Cleared after the callback, so the caller receives the choice while the
                    // panel is still composed. The panel leaves on the next recomposition.
                    controlsVisible.value = false
                },
                { controlsVisible.value = false }
            )
        }
    }
}
