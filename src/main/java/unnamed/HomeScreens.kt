package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import coil.compose.AsyncImage
import flix.gratis.data.models.Channel
import flix.gratis.data.models.Movie
import flix.gratis.data.models.SearchResults
import flix.gratis.data.models.Series
import flix.gratis.data.watchprogress.WatchProgress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState

/*
 * The TV home, the movie and series catalogues and the search, with the cards they share and the
 * navigation the cards make. The catalogue and its grouping come from HomeViewModel.java.
 */

private val Background = Color(0xFF0D0D0D)

internal fun NavController.isTv() = graph.findNode("tv_home") != null

fun NavController.movie(movie: Movie) = navigate(if (isTv()) "tv_movie/${movie.id}" else "movie_detail/${movie.id}")

fun NavController.series(series: Series) =
    navigate(if (isTv()) "tv_series/${series.id}" else "series_detail/${series.id}")

/** Plays the live channel. */
fun NavController.channel(channel: Channel) = navigate(
    if (isTv()) Routes.buildRoute("live", channel.id, channel.name, null, null, null, null, null, 248)
    else PlayerRoutes.create("live", channel.id, channel.name, channel.icon, null, null, null, 0L, 240)
)

/** Goes on with a movie or an episode from where it stopped. */
fun NavController.resume(progress: WatchProgress) = navigate(
    when {
        progress.type == "movie" && isTv() -> "tv_movie/${progress.contentId}?autoPlay=true&position=${progress.position}"
        progress.type == "movie" -> "movie_detail/${progress.contentId}"
        else -> (if (isTv()) "tv_series/" else "series_detail/") + "${progress.seriesId ?: progress.contentId}" +
            "?autoPlay=true&seasonNumber=${progress.seasonNumber}&episodeNumber=${progress.episodeNumber}" +
            "&position=${progress.position}"
    }
)

@Composable
fun PosterCard(title: String, image: String?, onClick: () -> Unit, subtitle: String? = null, progress: Float? = null) {
    Column(Modifier.width(130.dp).clickable(onClick = onClick)) {
        AsyncImage(
            model = image, contentDescription = title,
            modifier = Modifier.fillMaxWidth().height(190.dp).background(Color(0xFF1E1E1E))
        )
        if (progress != null) {
            LinearProgressIndicator(progress = { progress }, Modifier.fillMaxWidth(), color = AccentColor)
        }
        Text(title, color = Color.White, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (subtitle != null) Text(subtitle, color = Color.Gray, fontSize = 11.sp, maxLines = 1)
    }
}

/** The cards of a movie, series or channel list. */
object ContentCards {
    @Composable
    fun movieCard(movie: Movie, onClick: () -> Unit) = PosterCard(movie.name, movie.poster, onClick)

    @Composable
    fun seriesCard(series: Series, onClick: () -> Unit) = PosterCard(series.name, series.poster, onClick, series.year)

    @Composable
    fun channelCard(channel: Channel, onClick: () -> Unit) = PosterCard(channel.name, channel.icon, onClick, "AO VIVO")
}

/** The card of any catalogue item; [onOpen] runs before the item opens. */
@Composable
fun ItemCard(item: Any?, navController: NavController, onOpen: () -> Unit = {}) = when (item) {
    is Movie -> ContentCards.movieCard(item) { onOpen(); navController.movie(item) }
    is Series -> ContentCards.seriesCard(item) { onOpen(); navController.series(item) }
    is Channel -> ContentCards.channelCard(item) { onOpen(); navController.channel(item) }
    else -> Unit
}

@Composable
private fun Section(title: String, items: List<*>, navController: NavController) {
    if (items.isEmpty()) return
    Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp, 12.dp))
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        items(items) { ItemCard(it, navController) }
    }
}

private val TopTabs = listOf(
    "Início" to null, "TV ao Vivo" to "tv_live", "Filmes" to "tv_movies", "Séries" to "tv_series",
    "Esportes" to "tv_sports", "Buscar" to "tv_search", "Configurações" to "tv_settings"
)

private val PhoneTabs = listOf(
    "Início" to "home", "TV ao Vivo" to "live_tv", "Filmes" to "movies", "Séries" to "series",
    "Esportes" to "sports", "Buscar" to "search", "Favoritos" to "favorites", "Perfil" to "profile"
)

@Composable
fun TopMenu(selected: String, navController: NavController) {
    val tv = navController.isTv()
    // On a TV the screen's own tab takes the first focus.
    val current = remember { FocusRequester() }
    if (tv) FirstFocus(current)
    // The tabs scroll sideways where they don't fit (a phone's width).
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(16.dp), horizontalArrangement = Arrangement.spacedBy(20.dp)) {
        (if (tv) TopTabs else PhoneTabs).forEach { (label, route) ->
            Text(
                label, color = if (label == selected) AccentColor else Color.White, fontSize = 16.sp,
                modifier = (if (label == selected) Modifier.focusRequester(current) else Modifier)
                    .clickable { if (route != null && label != selected) navController.navigate(route) }
            )
        }
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun <T> HomeViewModel.list(state: MutableUiState<*>): List<T> = state.collectAsState().value as List<T>

/** The TV home (`tv_home`): featured, continue watching, recommendations, channels. */
@Composable
fun TvHomeScreen(navController: NavController, viewModel: HomeViewModel = appViewModel()) {
    val loading = viewModel.isLoading.collectAsState().value as Boolean
    val featured by viewModel.searchResults.collectAsState()
    val movies = viewModel.list<WatchProgress>(viewModel.continueWatchingMovies)
    val episodes = viewModel.list<WatchProgress>(viewModel.continueWatchingSeries)
    var confirmClear by remember { mutableStateOf(false) }
    LazyColumn(Modifier.fillMaxSize().background(Background)) {
        item { TopMenu("Início", navController) }
        featured.firstOrNull()?.let { hero ->
            item {
                Box(Modifier.fillMaxWidth().height(260.dp)) {
                    AsyncImage(hero.imageUrl, hero.name, Modifier.fillMaxSize())
                    Column(Modifier.align(Alignment.BottomStart).padding(24.dp)) {
                        Text(hero.name, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            val tv = navController.isTv()
                            val route = (if (hero.type == "series") "series" else "movie") +
                                (if (tv) "/" else "_detail/") + hero.id
                            Button(
                                onClick = { navController.navigate(if (tv) "tv_$route?autoPlay=true" else route) },
                                colors = ButtonDefaults.buttonColors(containerColor = AccentColor)
                            ) { Text("Assistir") }
                            Button(onClick = { navController.navigate(if (tv) "tv_$route" else route) }) {
                                Text("Mais Informações")
                            }
                        }
                    }
                }
            }
        }
        if (loading) item { Box(Modifier.fillMaxWidth().padding(24.dp)) { CircularProgressIndicator(Modifier.align(Alignment.Center)) } }
        if (movies.isNotEmpty() || episodes.isNotEmpty()) {
            item {
                Row(Modifier.fillMaxWidth().padding(end = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "Continuar Assistindo", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(16.dp, 12.dp).weight(1f)
                    )
                    TextButton(onClick = { confirmClear = true }) { Text("Limpar", color = Color.Gray) }
                }
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(movies + episodes) { p ->
                        val subtitle = p.seriesName?.let { "$it - T${p.seasonNumber}E${p.episodeNumber}" }
                            ?: "Faltam ${p.remainingTime / 60_000} min"
                        PosterCard(p.title, p.posterUrl, { navController.resume(p) }, subtitle, p.progress)
                    }
                }
            }
        }
        item { Section("Recomendados para Você", viewModel.list<Any>(viewModel.mixedRecommendations), navController) }
        item { Section("Filmes em Destaque", viewModel.list<Any>(viewModel.movieRecommendations), navController) }
        item { Section("Séries em Destaque", viewModel.list<Any>(viewModel.seriesRecommendations), navController) }
        item { Section("Séries com Novos Episódios", viewModel.list<Any>(viewModel.recentSeries), navController) }
        item { Section("Vistos Recentemente", viewModel.list<Any>(viewModel.recentChannels), navController) }
        item { Section("Canais Favoritos", viewModel.list<Any>(viewModel.favoriteChannels), navController) }
        item { Section("TV ao Vivo", viewModel.list<Any>(viewModel.liveChannels).take(15), navController) }
    }
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = { Text("Limpar Histórico") },
            text = { Text("Tem certeza que deseja limpar todo o histórico de continuar assistindo?") },
            confirmButton = {
                TextButton(onClick = {
                    confirmClear = false
                    viewModel.watchProgressManager.clearAll()
                    viewModel.loadContinueWatching()
                }) { Text("Limpar", color = AccentColor) }
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }) { Text("Cancelar") } }
        )
    }
}

/**
 * A catalogue by category: the tabs ("Todos" first), the chosen one remembered under [prefKey],
 * and the grid of its items ("Todos" shows every one).
 */
@Composable
private fun CatalogScreen(
    title: String,
    navController: NavController,
    viewModel: HomeViewModel,
    names: MutableUiState<*>,
    selected: MutableUiState<Any?>,
    byCategory: MutableUiState<*>,
    prefKey: String,
    onOpen: (Any?) -> Unit,
) {
    val tabs = viewModel.list<String>(names)
    val current = selected.collectAsState().value as String?
    @Suppress("UNCHECKED_CAST")
    val groups = byCategory.collectAsState().value as Map<String, List<Any>>
    val items = if (current == null || current == "Todos") groups.values.flatten() else groups[current].orEmpty()
    Column(Modifier.fillMaxSize().background(Background)) {
        TopMenu(title, navController)
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(tabs) { name ->
                Text(
                    name, color = if (name == (current ?: "Todos")) AccentColor else Color.White,
                    modifier = Modifier.clickable {
                        selected.value = name
                        viewModel.navigationPrefs.edit().putString(prefKey, name).apply()
                    }.padding(8.dp)
                )
            }
        }
        LazyVerticalGrid(GridCells.Adaptive(130.dp), contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            items(items) { item -> ItemCard(item, navController) { onOpen(item) } }
        }
    }
}

/** `tv_movies`: the movies by category; the movie opened last is remembered. */
@Composable
fun TvMoviesScreen(navController: NavController, viewModel: HomeViewModel = appViewModel()) {
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit) {
        viewModel.resetMovieCategory(viewModel.selectedMovieCategory as StateFlow<String?>, viewModel.movieCategoryNames as StateFlow<List<*>>)
    }
    CatalogScreen("Filmes", navController, viewModel, viewModel.movieCategoryNames, viewModel.selectedMovieCategory,
        viewModel.moviesByCategory, "last_movie_category") { movie ->
        viewModel.selectedMovieId.value = (movie as Movie).id
        viewModel.navigationPrefs.edit().putInt("last_opened_movie_id", movie.id).apply()
    }
}

/** `tv_series`: the series by category; the series opened last is remembered. */
@Composable
fun TvSeriesScreen(navController: NavController, viewModel: HomeViewModel = appViewModel()) {
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit) {
        viewModel.resetSeriesCategory(viewModel.selectedSeriesCategory as StateFlow<String?>, viewModel.seriesCategoryNames as StateFlow<List<*>>)
    }
    CatalogScreen("Séries", navController, viewModel, viewModel.seriesCategoryNames, viewModel.selectedSeriesCategory,
        viewModel.seriesByCategory, "last_series_category") { series ->
        viewModel.selectedSeriesId.value = (series as Series).id
        viewModel.navigationPrefs.edit().putInt("last_opened_series_id", series.id).apply()
    }
}

/** Phone `live_tv`: the channels by category; a channel opens its player. */
@Composable
fun PhoneLiveScreen(navController: NavController, viewModel: HomeViewModel = appViewModel()) =
    CatalogScreen("TV ao Vivo", navController, viewModel, viewModel.channelCategoryNames, viewModel.selectedChannelCategory,
        viewModel.channelsByCategory, "last_channel_category") {}

/** A search: its query, whether it runs, its matches (null before the first) or its error. */
data class SearchUiState(
    val query: String = "",
    val isLoading: Boolean = false,
    val results: SearchResults? = null,
    val error: String? = null,
)

/** The search's view model (table id 8). */
class QueryHandler(private val authTokenSource: AuthTokenSource) : BaseViewModel() {
    private val _state = MutableStateFlow(SearchUiState())
    val state: StateFlow<SearchUiState> = _state

    fun submit(query: String) {
        _state.value = SearchUiState(query, isLoading = true)
        viewModelScope.launch {
            authTokenSource.search(query.trim())
                .onSuccess { _state.value = SearchUiState(query, results = it) }
                .onFailure { _state.value = SearchUiState(query, error = "Não foi possível buscar. Tente novamente.") }
        }
    }
}

/** `tv_search`. */
@Composable
fun TvSearchScreen(navController: NavController, handler: QueryHandler = appViewModel()) = SearchScreen(navController, handler, true)

/** The search screen (`tv_search`, phone `search`): the query, then the channels, movies and series found. */
@Composable
fun SearchScreen(navController: NavController, handler: QueryHandler, showMenu: Boolean) {
    val state by handler.state.collectAsState()
    var query by remember { mutableStateOf(state.query) }
    Column(Modifier.fillMaxSize().background(Background)) {
        if (showMenu) TopMenu("Buscar", navController)
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(query, { query = it }, Modifier.weight(1f), label = { Text("Buscar filmes, séries e canais") }, singleLine = true)
            Spacer(Modifier.size(12.dp))
            Button(onClick = { if (query.isNotBlank()) handler.submit(query) },
                colors = ButtonDefaults.buttonColors(containerColor = AccentColor)) { Text("Buscar") }
        }
        val results = state.results
        when {
            state.isLoading -> CircularProgressIndicator(Modifier.padding(24.dp).align(Alignment.CenterHorizontally))
            state.error != null -> Text(state.error!!, color = Color.Gray, modifier = Modifier.padding(16.dp))
            results == null -> Text("Dica: busque pelo nome do filme, da série ou do canal.", color = Color.Gray,
                modifier = Modifier.padding(16.dp))
            results.channels.isEmpty() && results.movies.isEmpty() && results.series.isEmpty() ->
                Text("Nenhum resultado para \"${state.query}\"", color = Color.Gray, modifier = Modifier.padding(16.dp))
            else -> LazyColumn {
                item { Section("Canais", results.channels, navController) }
                item { Section("Filmes", results.movies, navController) }
                item { Section("Séries", results.series, navController) }
            }
        }
    }
}

/** Runs [content] on an explicit [composer], as compiled-form callers do. */
@Suppress("UNCHECKED_CAST")
fun composeWith(composer: androidx.compose.runtime.Composer, content: @Composable () -> Unit) =
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 0)

@Composable
fun RankedCard(ranking: Int, name: String, poster: String?, onClick: () -> Unit) {
    Row(verticalAlignment = Alignment.Bottom) {
        Text("$ranking", color = AccentColor, fontSize = 64.sp, fontWeight = FontWeight.Black)
        PosterCard(name, poster, onClick)
    }
}

/** The watched part of a continue-watching card, for its progress bar. */
class WatchProgressFraction(private val progress: WatchProgress, private val variant: Int) : () -> Float {
    override fun invoke() = progress.progress
}

/** The time left of a continue-watching card ("Restam 1h 05min", "Restam 12 min"). */
object TimeFormatter {
    @JvmStatic fun formatRemaining(millis: Long): String {
        val minutes = millis / 60_000
        return if (minutes >= 60) "Restam %dh %02dmin".format(minutes / 60, minutes % 60) else "Restam $minutes min"
    }
}

typealias TimeTextFormatter = TimeFormatter

/** Opens a Top 10 item. */
class Top10ClickHandler(private val onItemClick: Function1<*, *>, private val item: Any, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onItemClick as (Any) -> Any?)(item)
    }
}

/** The account's favourites (table id 3). */
class LibraryViewModel(private val configRepository: ConfigRepository, private val userDataStore: UserDataStore) :
    BaseViewModel() {
    private val _state = MutableStateFlow(SearchUiState(isLoading = true))
    val state: StateFlow<SearchUiState> = _state

    init {
        viewModelScope.launch {
            runCatching { configRepository.api.getFavorites() }
                .onSuccess { _state.value = SearchUiState(results = it) }
                .onFailure { _state.value = SearchUiState(error = "Não foi possível carregar seus favoritos.") }
        }
    }
}

/** The phone's `favorites`. */
@Composable
fun FavoritesScreen(navController: NavController, viewModel: LibraryViewModel) {
    val state by viewModel.state.collectAsState()
    val results = state.results
    Column(Modifier.fillMaxSize().background(Background)) {
        TopMenu("Favoritos", navController)
        when {
            state.isLoading -> CircularProgressIndicator(Modifier.padding(24.dp).align(Alignment.CenterHorizontally))
            state.error != null -> Text(state.error!!, color = Color.Gray, modifier = Modifier.padding(16.dp))
            results == null || results.channels.isEmpty() && results.movies.isEmpty() && results.series.isEmpty() ->
                Text("Você ainda não tem favoritos", color = Color.Gray, modifier = Modifier.padding(16.dp))
            else -> LazyColumn {
                item { Section("Canais", results.channels, navController) }
                item { Section("Filmes", results.movies, navController) }
                item { Section("Séries", results.series, navController) }
            }
        }
    }
}

/*
 * The phone graph's screens as its routes call them (RouteAction 0, 2, 14, 23, 24; the others are
 * members of ShadowModifier, LazyListComposable and UiState): with the explicit composer, each on
 * the view model Hilt gives the route when none is passed.
 */

object CardScreens {
    @JvmStatic fun CardScreen(host: Navigator, viewModel: LibraryViewModel?, composer: Composer, changed: Int) =
        composeWith(composer) { FavoritesScreen(host, viewModel ?: appViewModel()) }
}

object BrowseScreens {
    @JvmStatic fun BrowseScreen(host: Navigator, handler: QueryHandler?, unused: Any?, composer: Composer, changed: Int) =
        composeWith(composer) { SearchScreen(host, handler ?: appViewModel(), showMenu = true) }
}
