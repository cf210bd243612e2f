package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.LocalLifecycleOwner
import flix.gratis.data.models.Top10Item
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
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import flix.gratis.data.models.EpgItem
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.mutableStateMapOf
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

/** Plays the live channel; the phone asks for the interstitial first (PlaybackAction 0). */
fun NavController.channel(channel: Channel) {
    if (isTv()) navigate(Routes.buildRoute("live", channel.id, channel.name, null, null, null, null, null, 248))
    else PlaybackAction(0, context as? android.app.Activity, this, channel, mutableStateOf(ChannelScreenState(null))).invoke()
}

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

/** A card's frame: a clickable card whose [focused] state (D-pad focus) its body reads; a focused card is outlined. */
@Composable
internal fun CardFrame(
    onClick: () -> Unit,
    width: Dp = 130.dp,
    height: Dp = 195.dp,
    content: @Composable ColumnScope.(focused: MutableState<Boolean>) -> Unit,
) {
    val focused = remember { mutableStateOf(false) }
    Card(
        onClick, Modifier.size(width, height).onFocusChanged { focused.value = it.isFocused },
        shape = RoundedCornerShape(8.dp), colors = CardDefaults.cardColors(containerColor = Color(0xFF1E1E1E)),
        border = if (focused.value) androidx.compose.foundation.BorderStroke(2.dp, AccentColor) else null
    ) { content(focused) }
}

/** A live channel's card: its logo under the "AO VIVO" badge ([badge]: ComposeSectionRenderer 0 or the small 15), and its name. */
@Composable
internal fun ChannelCard(channel: Channel, onClick: () -> Unit, badge: Int) = CardFrame(onClick, 160.dp, 120.dp) {
    Box(Modifier.fillMaxWidth().weight(1f)) {
        AsyncImage(channel.icon, channel.name, Modifier.fillMaxSize().padding(12.dp), contentScale = ContentScale.Fit)
        Box(Modifier.padding(6.dp).background(AccentColor, RoundedCornerShape(4.dp))) {
            ComposeSectionRenderer(badge)(currentComposer, 0)
        }
    }
    Text(channel.name, Modifier.padding(8.dp, 4.dp), color = Color.White, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/**
 * The cards of the catalogue lists (ContentItemContent 6, 7 and up): the movie card of
 * ComposableLambdaHolder (kind 5), the series poster of SeriesCardLambda (the larger layout on a wide
 * screen, the compact one on a phone) and a channel with the small live badge.
 */
object ContentCards {
    @Composable
    fun movieCard(movie: Movie, onClick: () -> Unit) = CardFrame(onClick) { ComposableLambdaHolder(false, movie, it, 5)(this) }

    @Composable
    fun seriesCard(series: Series, onClick: () -> Unit) {
        val showTitle = remember { mutableStateOf(true) }
        val variant = if (LocalConfiguration.current.screenWidthDp >= 900) 1 else 0
        CardFrame(onClick) { SeriesCardLambda(series, showTitle, variant)(this) }
    }

    @Composable
    fun channelCard(channel: Channel, onClick: () -> Unit) = ChannelCard(channel, onClick, 15)
}

/** A home row's series card: ComposableLambdaHolder's series card (its else kind). */
@Composable
internal fun RowSeriesCard(series: Series, onClick: () -> Unit) = CardFrame(onClick) { ComposableLambdaHolder(false, series, it, 6)(this) }

/** A Top 10 card: its [ranking] beside the poster. */
@Composable
internal fun RankedCard(ranking: Int, name: String, poster: String?, onClick: () -> Unit) {
    Row(verticalAlignment = Alignment.Bottom) {
        Text("$ranking", color = AccentColor, fontSize = 64.sp, fontWeight = FontWeight.Black)
        CardFrame(onClick) {
            AsyncImage(poster, name, Modifier.fillMaxWidth().weight(1f), contentScale = ContentScale.Crop)
            Text(name, Modifier.padding(6.dp), color = Color.White, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** ContentItemContent (a class with a composable invoke) as a list's item lambda, as ComposeBlockLambda 14 hands it on. */
internal class ContentItemRow(private val card: ContentItemContent) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = composeWith(composer) { card(scope, index) }
}

/** The card kind of ContentItemContent for a home row's [item]: 0 movie, 1 series, 5 channel. */
private fun rowKind(item: Any?) = when (item) {
    is Movie -> 0
    is Series -> 1
    else -> 5
}

/** A section's title; on the TV, "Ver todos" runs NavigateAction [more] (its home cases 19–24). */
@Composable
private fun SectionTitle(title: String, navigator: Navigator, more: Int? = null) {
    Row(Modifier.fillMaxWidth().padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        if (more != null && navigator.isTv()) {
            Text("Ver todos", Modifier.clickable { NavigateAction(navigator, more).invoke() }, color = TextSecondary)
        }
    }
}

/** A row of cards drawn by ContentItemContent, one kind a card. */
@Composable
private fun Section(title: String, items: List<*>, navigator: Navigator, more: Int? = null) {
    if (items.isEmpty()) return
    SectionTitle(title, navigator, more)
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        items(items.size) { i -> ContentItemContent(rowKind(items[i]), items, navigator)(this, i) }
    }
}

private val TopTabs = listOf("Início", "TV ao Vivo", "Filmes", "Séries", "Esportes", "Buscar", "Configurações")

private val PhoneTabs = listOf(
    "Início" to "home", "TV ao Vivo" to "live_tv", "Guia" to "tv_guide", "Filmes" to "movies", "Séries" to "series",
    "Esportes" to "sports", "Buscar" to "search", "Favoritos" to "favorites", "Perfil" to "profile"
)

/**
 * The top tabs; on the TV a tab goes through ComposeBlockLambda 16 ("Início" goes back to the home), on
 * the phone "Buscar" through NavigateAction 16.
 */
@Composable
fun TopMenu(selected: String, navController: Navigator) {
    val tv = navController.isTv()
    // On a TV the screen's own tab takes the first focus.
    val current = remember { FocusRequester() }
    if (tv) FirstFocus(current)
    val tab = remember { mutableStateOf<Any?>(selected) }
    val openTab = remember(navController) { ComposeBlockLambda(navController, tab, 16) }
    // The tabs scroll sideways where they don't fit (a phone's width).
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(16.dp), horizontalArrangement = Arrangement.spacedBy(20.dp)) {
        (if (tv) TopTabs.map { it to it } else PhoneTabs).forEach { (label, route) ->
            Text(
                label, color = if (label == selected) AccentColor else Color.White, fontSize = 16.sp,
                modifier = (if (label == selected) Modifier.focusRequester(current) else Modifier).clickable {
                    when {
                        label == selected -> {}
                        tv && label == TopTabs[0] -> navController.popBackStack("tv_home", false)
                        tv -> openTab(label)
                        route == "search" -> NavigateAction(navController, 16).invoke()
                        else -> navController.navigate(route)
                    }
                }
            )
        }
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun <T> HomeViewModel.list(state: MutableUiState<*>): List<T> = state.collectAsState().value as List<T>

/** The continue-watching cards (WatchProgressCardContent: 0/1 small on the phone, 2/else large on the TV). */
@Composable
private fun ContinueCard(progress: WatchProgress, navigator: Navigator) {
    val tv = navigator.isTv()
    val variant = (if (progress.seriesName != null) 1 else 0) + (if (tv) 2 else 0)
    @Suppress("UNCHECKED_CAST")
    val body = WatchProgressCardContent(progress, variant) as @Composable ColumnScope.() -> Unit
    Card(
        { navigator.resume(progress) }, Modifier.size(if (tv) 260.dp else 180.dp, if (tv) 150.dp else 110.dp),
        shape = RoundedCornerShape(8.dp), content = body
    )
}

/** The TV home (`tv_home`, also the phone's `home`): featured, continue watching, the rows, Top 10, channels. */
@Composable
fun TvHomeScreen(navController: Navigator, viewModel: HomeViewModel = appViewModel()) {
    val loading = viewModel.isLoading.collectAsState().value as Boolean
    val featured by viewModel.searchResults.collectAsState()
    val movies = viewModel.list<WatchProgress>(viewModel.continueWatchingMovies)
    val episodes = viewModel.list<WatchProgress>(viewModel.continueWatchingSeries)
    val topSeries = viewModel.list<Series>(viewModel.seriesRecommendations)
    val live = viewModel.list<Any>(viewModel.liveChannels)
    val confirmClear = remember { mutableStateOf<Any?>(false) }
    val owner = LocalLifecycleOwner.current
    DisposableEffect(owner, viewModel) { ComposeBlockLambda(owner, viewModel, 15)(this) as DisposableEffectResult }
    LazyColumn(Modifier.fillMaxSize().background(Background)) {
        item { TopMenu("Início", navController) }
        featured.firstOrNull()?.let { hero ->
            item {
                Box(Modifier.fillMaxWidth().height(260.dp)) {
                    AsyncImage(hero.imageUrl, hero.name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    Column(Modifier.align(Alignment.BottomStart).padding(16.dp)) {
                        Text(hero.name, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            val tv = navController.isTv()
                            val route = (if (hero.type == "series") "series" else "movie") +
                                (if (tv) "/" else "_detail/") + hero.id
                            // The labels (ComposeSectionRenderer 2/3) fill the button's height and carry their own
                            // side padding: the buttons have a height and no padding of their own.
                            Button(
                                onClick = { navController.navigate(if (tv) "tv_$route?autoPlay=true" else route) },
                                Modifier.height(40.dp), colors = ButtonDefaults.buttonColors(containerColor = AccentColor),
                                contentPadding = PaddingValues(0.dp)
                            ) { ComposeSectionRenderer(2)(currentComposer, 0) }
                            Button(
                                onClick = { navController.navigate(if (tv) "tv_$route" else route) }, Modifier.height(40.dp),
                                contentPadding = PaddingValues(0.dp)
                            ) { ComposeSectionRenderer(3)(currentComposer, 0) }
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
                    TextButton(onClick = { confirmClear.value = true }) { Text("Limpar", color = Color.Gray) }
                }
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(movies + episodes) { ContinueCard(it, navController) }
                }
            }
        }
        item { Section("Recomendados para Você", viewModel.list<Any>(viewModel.mixedRecommendations), navController, 20) }
        item { Section("Filmes em Destaque", viewModel.list<Any>(viewModel.movieRecommendations), navController, 19) }
        item { Section("Séries em Destaque", topSeries, navController, 21) }
        if (topSeries.isNotEmpty()) item { Top10Row(topSeries, viewModel.list(viewModel.movieRecommendations), navController) }
        item { Section("Séries com Novos Episódios", viewModel.list<Any>(viewModel.recentSeries), navController, 22) }
        item { Section("Vistos Recentemente", viewModel.list<Any>(viewModel.recentChannels), navController) }
        item { Section("Canais Favoritos", viewModel.list<Any>(viewModel.favoriteChannels), navController) }
        if (live.isNotEmpty()) item {
            SectionTitle("TV ao Vivo", navController, 24)
            @Suppress("UNCHECKED_CAST")
            val cards = remember(live, navController) { ComposeBlockLambda(live, navController, 14) } as LazyListScope.() -> Unit
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), content = cards)
        }
    }
    if (confirmClear.value == true) {
        val clear = {
            confirmClear.value = false
            viewModel.watchProgressManager.clearAll()
            viewModel.loadContinueWatching()
        }
        AlertDialog(
            onDismissRequest = { confirmClear.value = false },
            icon = { ComposeSectionRenderer(4)(currentComposer, 0) },
            title = { ComposeSectionRenderer(5)(currentComposer, 0) },
            text = { ComposeSectionRenderer(6)(currentComposer, 0) },
            confirmButton = { ComposeContentLambda(1, confirmClear, clear)(currentComposer, 0) },
        )
    }
}

/** The Top 10 row: the best rated series, ranked, each card drawn by CarouselItemLambda's Top 10 branch. */
@Composable
private fun Top10Row(series: List<Series>, movies: List<Movie>, navigator: Navigator) {
    val top = series.take(10).mapIndexed { i, s -> Top10Item(s.id, s.name, s.poster, i + 1) }
    val open: (Any) -> Unit = { item -> navigator.series(series.first { it.id == (item as Top10Item).id }) }
    SectionTitle("Top 10 Séries", navigator, 23)
    @Suppress("UNCHECKED_CAST")
    val card = remember(top, movies, series) { CarouselItemLambda(top, "series", movies, series, open, 1) }
        as @Composable LazyItemScope.(Int) -> Unit
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        items(top.size, itemContent = card)
    }
}

/**
 * The category picker: a button with the chosen category that opens ChipGroupContent's list (0 on
 * the phone, 1 on the TV); "Todas" goes back to every item ("Todos").
 */
@Composable
private fun CategoryPicker(title: String, names: List<String>, current: String?, tv: Boolean, choose: (String) -> Unit) {
    var open by remember { mutableStateOf(false) }
    TextButton(onClick = { open = true }, Modifier.padding(horizontal = 8.dp)) {
        Text("Categoria: ${current ?: "Todos"}", color = Color.White, fontSize = 16.sp)
    }
    if (open) {
        val options = names.filter { it != "Todos" }.map { SelectableItem(it, it == current) }
        val select: (SelectableItem) -> Unit = { choose(it.name) }
        @Suppress("UNCHECKED_CAST")
        val body = ChipGroupContent(if (tv) 1 else 0, title, options, { choose("Todos") }, { open = false }, select, true)
            as @Composable ColumnScope.() -> Unit
        Dialog({ open = false }) {
            Surface(shape = RoundedCornerShape(16.dp), color = CardBackground) { Column(content = body) }
        }
    }
}

/**
 * A catalogue by category: the picker, the chosen category remembered under [prefKey], and its
 * cards (ContentItemContent [kind]; "Todos" shows every item). A detail page opened from here is
 * handed to [onOpen] by its id.
 */
@Composable
private fun CatalogScreen(
    title: String,
    navController: Navigator,
    viewModel: HomeViewModel,
    names: MutableUiState<*>,
    selected: MutableUiState<Any?>,
    byCategory: MutableUiState<*>,
    prefKey: String,
    kind: Int,
    rows: (LazyListScope.(List<Any>) -> Unit)? = null,
    onOpen: (Int) -> Unit = {},
) {
    val tabs = viewModel.list<String>(names)
    val current = selected.collectAsState().value as String?
    @Suppress("UNCHECKED_CAST")
    val groups = byCategory.collectAsState().value as Map<String, List<Any>>
    val items = if (current == null || current == "Todos") groups.values.flatten() else groups[current].orEmpty()
    val detail = (if (kind == 7) "movie" else "series").let { if (navController.isTv()) "tv_$it/" else "${it}_detail/" }
    DisposableEffect(navController) {
        val listener = NavController.OnDestinationChangedListener { _, destination, args ->
            if (destination.route?.startsWith(detail) == true) args?.getInt("id")?.let(onOpen)
        }
        navController.addOnDestinationChangedListener(listener)
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }
    val perRow = (LocalConfiguration.current.screenWidthDp / 150).coerceAtLeast(2)
    Column(Modifier.fillMaxSize().background(Background)) {
        TopMenu(title, navController)
        CategoryPicker(title, tabs, current, navController.isTv()) { name ->
            selected.value = name
            viewModel.navigationPrefs.edit().putString(prefKey, name).apply()
        }
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (rows != null) return@LazyColumn rows(items)
            items(items.indices.chunked(perRow)) { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    row.forEach { i -> ContentItemContent(kind, items, navController)(this@items, i) }
                }
            }
        }
    }
}

/** `tv_movies` (and the phone's `movies`): the movies by category; the movie opened last is remembered. */
@Composable
fun TvMoviesScreen(navController: Navigator, viewModel: HomeViewModel = appViewModel()) {
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit) {
        viewModel.resetMovieCategory(viewModel.selectedMovieCategory as StateFlow<String?>, viewModel.movieCategoryNames as StateFlow<List<*>>)
    }
    CatalogScreen("Filmes", navController, viewModel, viewModel.movieCategoryNames, viewModel.selectedMovieCategory,
        viewModel.moviesByCategory, "last_movie_category", 7) { id ->
        viewModel.selectedMovieId.value = id
        viewModel.navigationPrefs.edit().putInt("last_opened_movie_id", id).apply()
    }
}

/** `tv_series` (and the phone's `series`): the series by category; the series opened last is remembered. */
@Composable
fun TvSeriesScreen(navController: Navigator, viewModel: HomeViewModel = appViewModel()) {
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit) {
        viewModel.resetSeriesCategory(viewModel.selectedSeriesCategory as StateFlow<String?>, viewModel.seriesCategoryNames as StateFlow<List<*>>)
    }
    CatalogScreen("Séries", navController, viewModel, viewModel.seriesCategoryNames, viewModel.selectedSeriesCategory,
        viewModel.seriesByCategory, "last_series_category", 8) { id ->
        viewModel.selectedSeriesId.value = id
        viewModel.navigationPrefs.edit().putInt("last_opened_series_id", id).apply()
    }
}

/**
 * Phone `live_tv`: the channels by category, each a row of ComposeLambdaGroup 2 that opens its player, over the
 * programme on air and the next (ComposeBlockLambda 7); a VIP channel opens only for an account whose plan is on
 * (read again as the screen opens), else the VIP prompt shows.
 */
@Composable
fun PhoneLiveScreen(navController: Navigator, viewModel: HomeViewModel = appViewModel()) {
    val account: UserViewModel = appViewModel()
    val user = remember { mutableStateOf<Any?>(account.state.value) }
    val prompt = remember { mutableStateOf<Any?>(false) }
    LaunchedEffect(account) {
        account.load()
        account.state.collect { user.value = it }
    }
    val guide = LocalContext.current.appComponent.configRepositoryProvider.get() as ConfigRepository
    val nowAndNext = remember { mutableStateMapOf<Int, List<EpgItem>>() }
    @Suppress("UNCHECKED_CAST")
    val byCategory = viewModel.channelsByCategory.collectAsState().value as Map<String, List<Channel>>
    LaunchedEffect(byCategory) { byCategory.values.flatten().forEach { nowAndNext.getOrPut(it.id) { guide.getEpgNow(it.id).take(2) } } }
    CatalogScreen("TV ao Vivo", navController, viewModel, viewModel.channelCategoryNames, viewModel.selectedChannelCategory,
        viewModel.channelsByCategory, "last_channel_category", 6, rows = { channels ->
            channels.indices.forEach { i ->
                item { ComposeLambdaGroup(channels, prompt, user, navController, 2)(this, i, currentComposer, 0) }
                nowAndNext[(channels[i] as Channel).id]?.let { epg -> PlayerViewModel.findCurrentEpg(epg)?.let { ComposeBlockLambda(epg, epg[it], 7)(this) } }
            }
        })
    if (prompt.value == true) Dialog({ prompt.value = false }) {
        VipBlockedScreen(onPlans = { prompt.value = false; navController.navigate("plans") }, onLater = { prompt.value = false })
    }
}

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
fun TvSearchScreen(navController: Navigator, handler: QueryHandler = appViewModel()) = SearchScreen(navController, handler, true)

/**
 * The search screen (`tv_search`, phone `search`): the query, sent by the keyboard's search key
 * (ScreenActionLambda 0), the tip before the first search, then the channels, movies and series found.
 */
@Composable
fun SearchScreen(navController: Navigator, handler: QueryHandler, showMenu: Boolean) {
    val state by handler.state.collectAsState()
    val query = remember { mutableStateOf<Any?>(state.query) }
    val keyboard = LocalSoftwareKeyboardController.current
    @Suppress("UNCHECKED_CAST")
    val submit = remember(keyboard, handler) { ScreenActionLambda(keyboard, handler, query, 0) } as KeyboardActionScope.() -> Unit
    Column(Modifier.fillMaxSize().background(Background)) {
        if (showMenu) TopMenu("Buscar", navController)
        OutlinedTextField(
            query.value as String, { query.value = it }, Modifier.fillMaxWidth().padding(16.dp),
            placeholder = { ComposeSectionRenderer(20)(currentComposer, 0) }, singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search), keyboardActions = KeyboardActions(onSearch = submit)
        )
        val results = state.results
        when {
            state.isLoading -> CircularProgressIndicator(Modifier.padding(24.dp).align(Alignment.CenterHorizontally))
            state.error != null -> Text(state.error!!, color = Color.Gray, modifier = Modifier.padding(16.dp))
            results == null -> Box(Modifier.padding(16.dp)) { ScreenContentLambda(18)(null) }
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
fun FavoritesScreen(navController: Navigator, viewModel: LibraryViewModel) {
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

object FavoritesRoutes {
    @JvmStatic fun FavoritesRoute(host: Navigator, viewModel: LibraryViewModel?, composer: Composer, changed: Int) =
        composeWith(composer) { FavoritesScreen(host, viewModel ?: appViewModel()) }
}

object SearchRoutes {
    @JvmStatic fun SearchRoute(host: Navigator, handler: QueryHandler?, unused: Any?, composer: Composer, changed: Int) =
        composeWith(composer) { SearchScreen(host, handler ?: appViewModel(), showMenu = true) }
}
