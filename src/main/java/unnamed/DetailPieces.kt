/*
 * Composable pieces of the movie and series pages. MovieDetailsContent is invoked on a
 * LazyListScope and adds one item holding the whole movie body. That item reads saved progress
 * from the watch history and opens the player on a TV or phone route. Favourite toggles run in the
 * screen scope and write a message into a shared holder, which MessageSnackbar shows and then
 * clears. The episode rows and the movie body's play button take TV focus through FocusRequesters
 * passed in by the caller. When the caller passes no stores, appStores pulls them from the
 * application's Hilt component.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import flix.gratis.data.models.Episode
import flix.gratis.data.models.MovieInfo
import flix.gratis.data.models.Season
import flix.gratis.data.watchprogress.WatchProgressManager
import kotlinx.coroutines.CoroutineScope

/*
 * The pieces of the movie and series pages.
 */

/** Opens the player at a route. */
typealias PlayerLauncher = (String) -> Unit

/** Where the resume position comes from; null when the screen was given no store. */
typealias WatchHistoryStore = WatchProgressManager?

/** The favourites; null when the screen was given none. */
typealias FavoritesStore = UserDataStore?

/** The application's Hilt component: the singletons a route falls back to when it passes none. */
val Context.appComponent: AppComponent
    get() = (applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent

/** The app's watch history and favourites, for the movie routes that pass none. */
@Composable
internal fun appStores(): Pair<WatchProgressManager, UserDataStore> {
    // The application context must implement GeneratedComponentManager, or the cast in
    // appComponent throws.
    val component = LocalContext.current.appComponent
    // This remember has no keys, so the providers are asked only once while this call stays in the
    // composition, and later recompositions reuse the same pair.
    return remember {
        component.watchProgressManagerProvider.get() as WatchProgressManager to component.userDataStoreProvider.get() as UserDataStore
    }
}

/** Shows the text [message] holds as a snackbar (ScreenContentLambda 28), then clears it. */
@Composable
fun MessageSnackbar(message: MutableStateHolder, modifier: Modifier = Modifier) {
    // The host is remembered so that a snackbar already queued or showing survives recomposition.
    val host = remember { SnackbarHostState() }
    // The effect is keyed on the held value. A new value cancels the running effect, including a
    // snackbar still on screen, and starts over. Setting the value to null also restarts the
    // effect, but that run returns at once.
    LaunchedEffect(message.value) {
        // Null and any value that is not a String show nothing.
        val text = message.value as? String ?: return@LaunchedEffect
        host.showSnackbar(text)
        // The value is cleared only after showSnackbar returns, which happens once the snackbar is
        // dismissed. Because the value passes through null, posting the same text again shows it
        // again.
        message.value = null
    }
    // Each snackbar's data is drawn by ScreenContentLambda(28).
    SnackbarHost(host, modifier) { ScreenContentLambda(28)(it) }
}

/** Orders seasons (a Season or its number as text) by number; what has no number goes last. */
class SeasonComparator(private val variant: Int) : Comparator<Any?> {
    /**
     * A Season gives its seasonNumber, a Number gives its Int value, and anything else is parsed
     * as text. A null or unparsable result becomes Int.MAX_VALUE, so "2" gives 2 and "Especial"
     * gives MAX_VALUE.
     */
    private fun number(x: Any?) = when (x) {
        is Season -> x.seasonNumber
        is Number -> x.toInt()
        else -> x?.toString()?.toIntOrNull()
    } ?: Int.MAX_VALUE

    /**
     * Sorting "10", "x" and "2" gives 2, 10, x. Two values without a number compare equal, so a
     * stable sort such as sortedWith keeps their original order.
     */
    override fun compare(a: Any?, b: Any?) = number(a).compareTo(number(b))
}

/**
 * Row icons for the information card, one per kind of fact.
 */
fun genreIcon(): ImageVector = Icons.Filled.Category

fun directorIcon(): ImageVector = Icons.Filled.Movie

fun castIcon(): ImageVector = Icons.Filled.People

/** One line of an information card: icon, label and value. */
@Composable
fun InfoRow(icon: ImageVector, label: String, value: String) {
    // Top alignment keeps the icon level with the label when a long value such as a cast list
    // wraps onto several lines.
    Row(verticalAlignment = Alignment.Top) {
        // The icon has no content description because the label beside it says the same thing.
        Icon(icon, contentDescription = null, tint = AccentColor, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Column {
            Text(label, color = TextSecondary, fontSize = 12.sp)
            Text(value, color = TextPrimary, fontSize = 14.sp)
        }
    }
}

/** A season chip's label. */
class SeasonLabel(private val number: Int, private val selected: Boolean) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = callComposable(composer) {
        // The selected season's chip label is bold, and every other chip's label is normal weight.
        Text("Temporada $number", fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
    }
}

/** An episode's click (EpisodeListItemLambda). */
class EpisodeClickLambda(private val onClick: (Episode) -> Unit, private val episode: Episode, private val variant: Int) : () -> Unit {
    /**
     * Each instance captures its own episode, so every row's click reports that row's episode to
     * the shared handler.
     */
    override fun invoke() = onClick(episode)
}

/**
 * An episode row: "Episódio n" and its title; [selected] marks the one last played. The first row
 * carries the list's [focusRequester] (TV focus lands there) and, when given, moves up to [upFocus].
 */
@Composable
fun EpisodeRow(episode: Episode, selected: Boolean, onClick: () -> Unit, focusRequester: FocusRequester?, upFocus: FocusRequester?) {
    // The flag is kept per row and only switches the white focus border on or off.
    var focused by remember { mutableStateOf(false) }
    // The order of the modifiers matters. Clipping comes before the background so the fill is
    // rounded. The border comes after the background so it draws on top. The focus requester, the
    // up-focus property and onFocusChanged come before focusable so they attach to and watch this
    // row's focus target. Clickable comes before padding so the padded area also takes clicks.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) AccentColor.copy(alpha = 0.2f) else CardBackground)
            .border(2.dp, if (focused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
            .let { m -> focusRequester?.let { m.focusRequester(it) } ?: m }
            .let { m -> upFocus?.let { up -> m.focusProperties { this.up = up } } ?: m }
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The play icon is accent-coloured only on the row last played.
        Icon(Icons.Filled.PlayArrow, contentDescription = null, tint = if (selected) AccentColor else TextSecondary)
        Spacer(Modifier.width(12.dp))
        Column {
            Text("Episódio ${episode.episodeNum}", color = TextSecondary, fontSize = 12.sp)
            // Titles are kept to one line with an ellipsis, so a long title never makes the row
            // taller.
            Text(episode.title, color = TextPrimary, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** Compiled-form entry of [EpisodeRow] (EpisodeListItemLambda). */
object EpisodeCards {
    /**
     * The untyped Function0 is wrapped in a Unit lambda, so whatever it returns is ignored.
     */
    @JvmStatic
    fun EpisodeCard(
        episode: Episode, selected: Boolean, onClick: Function0<*>, focusRequester: FocusRequester?, upFocus: FocusRequester?,
        composer: Composer, changed: Int,
    ) = callComposable(composer) { EpisodeRow(episode, selected, { onClick() }, focusRequester, upFocus) }
}

/** "1h 52min" of an "HH:mm:ss" duration; null when there is none. */
private fun durationLabel(duration: String?): String? {
    // The duration is split on colons, parts that are not numbers are dropped, and exactly three
    // numbers must remain. "01:52:30" gives [1, 52, 30], while "1:52" and "aa:52:30" both give
    // null.
    val parts = duration?.split(':')?.mapNotNull { it.toIntOrNull() }?.takeIf { it.size == 3 } ?: return null
    // Seconds are ignored and zero hours or minutes are left out. "01:52:30" gives "1h 52min",
    // "00:45:00" gives "45min", and "00:00:30" leaves nothing, so the result is null.
    return listOf(parts[0] to "h", parts[1] to "min").filter { it.first > 0 }.joinToString(" ") { "${it.first}${it.second}" }
        .ifEmpty { null }
}

/**
 * Milliseconds are cut down to whole seconds. 3725000 gives 3725 s, shown as "1:02:05", and 125000
 * gives 125 s, shown as "02:05".
 */
private fun clockLabel(ms: Long) = (ms / 1000).let { s ->
    if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%02d:%02d".format(s / 60, s % 60)
}

/**
 * The movie page's body (MovieCoverSection's lazy column): title, facts, plot, play and resume
 * buttons, favourite and share, and the information card. Play opens the player from the start;
 * resume, offered when [watchHistory] holds unfinished progress of the movie, from where it was
 * left. The favourite button adds or removes the movie in [favorites] and tells the outcome in
 * [messageState]. On TV the first button takes the focus ([focusState] holds its requester).
 */
class MovieDetailsContent(
    private val info: MovieInfo,
    navigator: NavController,
    uiState: MutableStateHolder,
    context: Context,
    activity: Activity?,
    private val movieId: Int,
    private val isTvDevice: Boolean,
    playerState: MutableStateHolder,
    private val screenScope: CoroutineScope,
    private val playerLauncher: PlayerLauncher,
    private val favorites: FavoritesStore,
    overlayState: MutableStateHolder,
    viewModel: MovieViewModel,
    private val watchHistory: WatchHistoryStore,
    menuState: MutableStateHolder,
    private val messageState: MutableStateHolder,
    private val focusState: MutableStateHolder,
) : (LazyListScope) -> Unit {

    /**
     * TV routes are built by Routes.buildRoute and phone routes by PlayerRoutes.create.
     */
    private fun route(position: Long) = if (isTvDevice) {
        // On TV a position of zero or less is passed as null, so route(0) plays from the start.
        Routes.buildRoute("movie", movieId, info.name, null, null, null, info.poster, position.takeIf { it > 0 }, 0)
    } else {
        // The phone route receives the position as given, including zero.
        PlayerRoutes.create("movie", movieId, info.name, info.poster, null, null, null, position, 0)
    }

    /**
     * Only one lazy item is added, and the whole page body composes inside it.
     */
    override fun invoke(scope: LazyListScope) = scope.item {
        // Progress is read once per movieId and is not refreshed on recomposition. It is kept only
        // when started and under 95%, so a movie at 0.96 counts as watched and gets no resume
        // button.
        val saved = remember(movieId) { watchHistory?.getProgress("movie", movieId)?.takeIf { it.position > 0 && it.progress < 0.95f } }
        // When the holder holds no FocusRequester, nothing requests focus.
        val focus = focusState.value as? FocusRequester
        // The body starts 48dp from the top on TV and 200dp from the top on phones.
        Column(modifier = Modifier.fillMaxWidth().padding(top = if (isTvDevice) 48.dp else 200.dp, start = 16.dp, end = 16.dp)) {
            Text(info.name, color = TextPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            // An empty genre, an unusable duration and a rating of zero or less are left out. A
            // rating of 8.4 is halved and shown as "★ 4.2".
            val facts = listOfNotNull(
                info.genre.ifEmpty { null }, durationLabel(info.duration),
                info.rating.takeIf { it > 0 }?.let { "★ %.1f".format(it / 2) }
            )
            // If every fact is missing, this line of text is empty.
            Text(facts.joinToString("  •  "), color = TextSecondary, fontSize = 13.sp)
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Play always starts from position zero, and the focus requester goes only on this
                // button.
                Button(
                    onClick = { playerLauncher(route(0)) },
                    colors = ButtonDefaults.buttonColors(containerColor = AccentColor, contentColor = TextPrimary),
                    modifier = focus?.let { Modifier.focusRequester(it) } ?: Modifier
                ) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                    Text("Assistir")
                }
                // The position is taken as milliseconds, so a saved position of 125000 gives
                // "Continuar de 02:05".
                if (saved != null) {
                    Button(
                        onClick = { playerLauncher(route(saved.position)) },
                        colors = ButtonDefaults.buttonColors(containerColor = CardBackground)
                    ) { Text("Continuar de ${clockLabel(saved.position)}", color = TextPrimary) }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Without a favourites store, no favourite button is drawn at all.
                if (favorites != null) {
                    // The favourites are loaded once per store instance.
                    LaunchedEffect(favorites) { favorites.load() }
                    // A movie counts as a favourite when its key "movie:<id>" is in the collected
                    // set. Collecting the set as state recomposes the icon whenever the set
                    // changes.
                    val isFavorite = "movie:$movieId" in favorites.favorites.collectAsState().value
                    IconButton(onClick = {
                        screenScope.launch {
                            // The toggle result becomes a message that MessageSnackbar shows: true
                            // means the movie was added, false means it was removed, and null
                            // means the update failed.
                            messageState.value = when (favorites.toggle("movie", movieId)) {
                                true -> "Adicionado aos favoritos"
                                false -> "Removido dos favoritos"
                                null -> "Não foi possível atualizar os favoritos"
                            }
                        }
                    }) {
                        Icon(
                            if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                            contentDescription = if (isFavorite) "Remover dos favoritos" else "Adicionar aos favoritos",
                            tint = AccentColor
                        )
                    }
                }
                // The share intent is started from the composition's context, and
                // FLAG_ACTIVITY_NEW_TASK lets this work even when that context is not an Activity.
                val context = LocalContext.current
                // The shared text is the movie's name followed by a telamax deep link to its id,
                // offered through a chooser titled "Compartilhar".
                TextButton(onClick = {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "${info.name} - telamax://movie/$movieId")
                    context.startActivity(Intent.createChooser(send, "Compartilhar").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }) { Row(verticalAlignment = Alignment.CenterVertically) { ScreenContentLambda(25)(null) } }
            }
            // The plot and the space above it appear only when the plot is non-empty.
            if (info.plot.isNotEmpty()) {
                Spacer(Modifier.height(16.dp))
                Text(info.plot, color = TextPrimary, fontSize = 14.sp)
            }
            Spacer(Modifier.height(16.dp))
            // A null or empty director and an empty cast leave their rows out.
            if (!info.director.isNullOrEmpty()) InfoRow(directorIcon(), "Direção", info.director)
            if (info.cast.isNotEmpty()) InfoRow(castIcon(), "Elenco", info.cast)
            Spacer(Modifier.height(32.dp))
        }
        // The effect is keyed on the requester, so focus is asked for once per requester.
        // runCatching absorbs the exception that requestFocus throws when the requester is not yet
        // attached to a focus target.
        if (focus != null) LaunchedEffect(focus) { runCatching { focus.requestFocus() } }
    }
}
