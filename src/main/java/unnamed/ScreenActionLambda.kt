/*
 * Packs many small actions into one function object that takes a single argument, with `branch`
 * choosing which action runs. The constructors store up to three captured values in `first`,
 * `second` and `third`. `invoke` then casts those values and the argument `o` to the types its
 * branch expects and acts on them. The actions cover search submission, channel switching, a sleep
 * timer, a playback disposable effect, lazy-list row building, download permission results, TV
 * navigation routes, a player view factory, profile validation and image painter states. Each
 * captured value and `o` must match the type its branch expects, or the cast in that branch
 * throws.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navArgument
import coil.compose.AsyncImagePainter
import flix.gratis.data.models.Channel
import flix.gratis.data.models.Episode
import flix.gratis.data.models.SeriesInfo
import flix.gratis.data.models.TeamLineup
import flix.gratis.data.models.UserProfile

/**
 * `branch` selects the case in `invoke`, and the types of `first`, `second` and `third` differ per
 * branch. Any value outside 0 to 15 falls to the final painter case.
 */
class ScreenActionLambda private constructor(val branch: Int, val first: Any?, val second: Any?, val third: Any?) : Function1<Any?, Any?> {
    /**
     * Always builds branch 3, with the activity as `first`, the state as `second` and the view
     * model as `third`. The time, name and count arguments are not stored.
     */
    constructor(first: Activity, time: Long, name: String, count: Int, third: PlaybackViewModel, second: MutableState) : this(3, first, second, third)
    /**
     * The argument `o` is stored as `third`, so the third capture comes last before the branch
     * number.
     */
    constructor(second: MutableState, first: BaseViewModel, o: Any?, i: Int) : this(i, first, second, o)
    /**
     * Here `o` becomes `first`, while `second` and `third` keep their places.
     */
    constructor(i: Int, second: MutableState, o: Any?, third: Any?) : this(i, o, second, third)
    /**
     * Same as the primary constructor except that the branch number comes last.
     */
    constructor(o: Any?, third: Any?, second: Any?, i: Int) : this(i, o, second, third)

    // O valor de branch escolhe qual ação esta instância executa
    override operator fun invoke(o: Any?): Any? = when (branch) {
        // Runs when the keyboard action fires. The scope argument is only cast, and the keyboard
        // is dismissed whether or not anything is submitted.
        0 -> {
            val controller = first as SoftwareKeyboardController?
            val handler = third as QueryHandler
            val query = second as MutableState
            o as KeyboardActionScope
            SoftKeyboards.dismiss(controller)
            // A query that is empty or only whitespace, such as "   ", is not submitted. A query
            // such as " abc " is submitted as is, spaces included.
            if ((query.value as String).isNotBlank()) {
                handler.submit(query.value as String)
            }
            Unit
        }
        // Switches to the tapped channel. The current player is stopped and emptied first so the
        // old stream does not keep playing while the new one is set up, then the new channel is
        // selected, recorded in history and loaded, and the picker is hidden.
        1 -> {
            val viewModel = first as PlaybackViewModel
            val playerState = second as MutableState
            val visible = third as MutableState
            val channel = o as Channel
            (playerState.value as ExoPlayer).stop()
            (playerState.value as ExoPlayer).clearMediaItems()
            // Starts `GuideRefreshStopTask` in the view model's scope before the new channel is
            // selected.
            CoroutineLauncher.launch(CoroutineScopes.scopeOf(viewModel), null, null, GuideRefreshStopTask(1, viewModel, null), 3)
            viewModel.selectChannel(channel.id)
            val uiState = viewModel.uiState
            // Atualiza o estado da UI com compare-and-set até conseguir
            while (true) {
                val value = uiState.value
                val updated = (value as PlayerUiState).copy(channelName = channel.name)
                if (uiState.compareAndSet(value, updated)) {
                    break
                }
            }
            // A second compare-and-set loop sets `streamUrl` to "", `epgItems` to an empty list,
            // `currentEpgIndex` to null and `isEpgAvailable` to false. The UI state therefore
            // holds no stream or guide data from the old channel before `ChannelLoadTask` is
            // launched below.
            while (true) {
                val value = uiState.value
                val updated = (value as PlayerUiState).copy(streamUrl = "", epgItems = emptyList(), currentEpgIndex = null, isEpgAvailable = false)
                if (uiState.compareAndSet(value, updated)) {
                    break
                }
            }
            // Records the channel in history with the type "live", using its id, name and icon.
            viewModel.addToHistory(channel.id, "live", channel.name, channel.icon)
            val channelId = channel.id
            // Channel loading runs in the view model's coroutine scope, so `invoke` returns
            // without waiting for it.
            CoroutineLauncher.launch(CoroutineScopes.scopeOf(viewModel), null, null, ChannelLoadTask(viewModel, channelId, null, 0), 3)
            // Hides the channel list once the switch has been started.
            visible.value = false
            Unit
        }
        // Applies a sleep-timer choice in minutes and closes the picker.
        2 -> {
            val selection = first as MutableIntState
            val timer = third as MutableLongState
            val visible = second as MutableState
            val minutes = o as Int
            selection.setInt(minutes)
            // The `1000L` makes the final multiplication a Long operation. For example, 15 minutes
            // gives 15 * 60 * 1000 = 900000 ms added to the current time, while 0 or a negative
            // value stores 0 instead of an end time.
            timer.setEndTime(if (minutes > 0) minutes * 60 * 1000L + System.currentTimeMillis() else 0L)
            visible.value = false
            Unit
        }
        // Body of a disposable effect. The value returned by `OrientationRestoreEffect`, not Unit,
        // is what `invoke` yields for this branch.
        3 -> {
            val activity = first as Activity
            val viewModel = third as PlaybackViewModel
            val state = second as MutableState
            o as DisposableEffectScope
            // Read before any change is made, so `OrientationRestoreEffect` receives the
            // orientation that was in force when the effect started.
            val requestedOrientation = activity.requestedOrientation
            activity.window.addFlags(128)
            OrientationRestoreEffect(viewModel, requestedOrientation, activity, state)
        }
        // Fills a lazy list with avatar rows. Only a tab value exactly equal to "Biblioteca" shows
        // the passed items; any other tab shows a fixed list of seven names under a normalized
        // category.
        4 -> {
            val items = first as List<*>
            val tab = second as MutableState
            val selected = third as MutableState
            val scope = o as LazyListScope
            // The comparison is exact and case-sensitive, so "biblioteca" takes the else path.
            if ((tab.value as String?) == "Biblioteca") {
                val type = TabRowTypes.library
                val count = items.size
                val itemType = ItemContentType(items, 24, type)
                val content = LibraryAvatarRenderer(0, selected, items)
                scope.items(count, null, itemType, ComposeLambda(-632812321, content, true))
            } else {
                // The tab text is normalized and passed to `ListItemRenderer` with the names, so
                // each row is drawn for that category.
                val category = AvatarStyles.normalize(tab.value as String)
                val names = listOf("Felix", "Aneka", "Jack", "Caleb", "A", "B", "C")
                val type = TabRowTypes.name
                val count = names.size
                val itemType = ItemContentType(names, 25, type)
                val content = ListItemRenderer(names, category, selected, 6)
                scope.items(count, null, itemType, ComposeLambda(-632812321, content, true))
            }
            Unit
        }
        // Adds one row per season. The seasons are sorted with `SeasonComparator(0)` before
        // counting, so the content type and the renderer both see the same sorted order.
        5 -> {
            val info = first as SeriesInfo
            val repository = third as SeriesRepository
            val state = second as MutableState
            val scope = o as LazyListScope
            val seasons = info.seasons.sortedWith(SeasonComparator(0))
            val type = RowTypes.season
            val count = seasons.size
            val itemType = IndexedContentType(seasons, 6, type)
            val content = ListItemRenderer(seasons, repository, state, 9)
            scope.items(count, null, itemType, ComposeLambda(-632812321, content, true))
            Unit
        }
        // Handles a permission request result whose values are grant flags.
        6 -> {
            val context = first as Context
            val pending = second as MutableState
            val repository = third as SeriesRepository
            val results = o as Map<*, *>
            // `all` returns true on an empty map, so an empty result is treated as granted. If any
            // flag is false, a long toast is shown and the pending episode is dropped.
            if (!results.values.all { it as Boolean }) {
                Toast.makeText(context, "Permissão necessária para download", Toast.LENGTH_LONG).show()
                pending.value = null
            } else {
                // With no pending episode nothing is downloaded and no toast appears. In every
                // path the pending value ends as null, so a later result cannot start an old
                // download.
                val episode = pending.value as Episode?
                if (episode != null) {
                    repository.startDownload(episode)
                    Toast.makeText(context, "Download iniciado!", Toast.LENGTH_SHORT).show()
                }
                pending.value = null
            }
            Unit
        }
        // Builds the lineup list. For example, two teams with five substitutes each give one
        // comparison header plus two times (header + 5 rows + spacer), which is 15 entries.
        7 -> {
            val lineup = first as TeamLineup?
            val otherLineup = third as TeamLineup?
            val teams = second as List<*>
            val scope = o as LazyListScope
            // The header is added only when both lineups are present. The team sections are still
            // listed when either lineup is null.
            if (lineup != null && otherLineup != null) {
                ListScope.item(scope, null, ComposeLambda(482654007, LineupHeader(lineup, otherLineup, 1), true), 3)
            }
            for (team in teams) {
                team as TeamLineup
                ListScope.item(scope, null, ComposeLambda(705209513, TeamHeaderContent(team, 11), true), 3)
                val substitutes = team.substitutes
                val type = RowTypes.substitute
                val count = substitutes.size
                val itemType = IndexedContentType(substitutes, 11, type)
                val content = SubstituteRows(substitutes, 2)
                scope.items(count, null, itemType, ComposeLambda(-632812321, content, true))
                ListScope.item(scope, null, LineupItems.spacer, 3)
            }
            Unit
        }
        // Opens a ticket detail. The id is stored and its detail requested before the screen state
        // switches to "detail".
        8 -> {
            val repository = first as TicketsRepository
            val selection = third as MutableIntState
            val screen = second as MutableState
            val id = o as Int
            selection.setInt(id)
            repository.loadDetail(id)
            screen.value = "detail"
            Unit
        }
        // Registers every TV route on the graph builder. Routes with arguments declare them
        // through `navArgument` lists, and values in braces in each template are filled from the
        // matching path segment or query parameter.
        9 -> {
            val host = first as TvNavHost
            val appState = third as AppState
            val vipState = second as MutableState
            val builder = o as NavGraphBuilder
            NavRoutes.composable(builder, "tv_splash", null, null, ComposeLambda(1764792406, TvRouteContent(host, 7), true), 254)
            NavRoutes.composable(builder, "tv_pairing", null, null, ComposeLambda(848045709, RouteAction(host, 28), true), 254)
            NavRoutes.composable(
                builder,
                "tv_profile_selection",
                null,
                null,
                ComposeLambda(1571336142, TvRouteContent(host, 2), true),
                254
            )
            // Only the home route receives `appState`, along with the host.
            NavRoutes.composable(
                builder,
                "tv_home",
                null,
                null,
                ComposeLambda(-2000340721, TvHomeRouteContent(host, appState, 3), true),
                254
            )
            NavRoutes.composable(builder, "tv_live", null, null, ComposeLambda(-1277050288, TvRouteContent(host, 3), true), 254)
            NavRoutes.composable(
                builder,
                "tv_movies",
                null,
                null,
                ComposeLambda(-553759855, TvRouteContent(host, 4), true),
                254
            )
            NavRoutes.composable(
                builder,
                "tv_series",
                null,
                null,
                ComposeLambda(169530578, TvRouteContent(host, 5), true),
                254
            )
            NavRoutes.composable(
                builder,
                "tv_search",
                null,
                null,
                ComposeLambda(892821011, TvRouteContent(host, 6), true),
                254
            )
            val movieArguments = listOf(
                navArgument("id", TvArgumentFactory(4)),
                navArgument("autoPlay", TvArgumentFactory(5)),
                navArgument("position", TvArgumentFactory(10))
            )
            // The id is a path segment, while autoPlay and position are optional query parameters.
            // For example, "tv_movie/42?autoPlay=true&position=1000" yields id 42, autoPlay true
            // and position 1000.
            NavRoutes.composable(
                builder,
                "tv_movie/{id}?autoPlay={autoPlay}&position={position}",
                movieArguments,
                null,
                ComposeLambda(1616111444, TvRouteContent(host, 8), true),
                252
            )
            val seriesArguments = listOf(
                navArgument("id", TvArgumentFactory(11)),
                navArgument("autoPlay", TvArgumentFactory(12)),
                navArgument("seasonNumber", TvArgumentFactory(13)),
                navArgument("episodeNumber", TvArgumentFactory(14)),
                navArgument("position", TvPathArgumentFactory(25)),
                navArgument("episodeId", TvPathArgumentFactory(15))
            )
            // Only the id is in the path; season, episode, position and episodeId all come from
            // the query string.
            NavRoutes.composable(
                builder,
                "tv_series/{id}?autoPlay={autoPlay}&seasonNumber={seasonNumber}&episodeNumber={episodeNumber}&position={position}&episodeId={episodeId}",
                seriesArguments,
                null,
                ComposeLambda(-1955565419, RouteAction(host, 27), true),
                252
            )
            val playerArguments = listOf(
                navArgument("type", TvPathArgumentFactory(26)),
                navArgument("id", TvPathArgumentFactory(27)),
                navArgument("title", TvPathArgumentFactory(28)),
                navArgument("seriesId", TvPathArgumentFactory(29)),
                navArgument("seriesName", TvArgumentFactory(0)),
                navArgument("seasonNumber", TvArgumentFactory(1)),
                navArgument("posterUrl", TvArgumentFactory(2)),
                navArgument("position", TvArgumentFactory(3))
            )
            // Type, id and title are path segments, so all three must be present to match this
            // route. The series fields and position are query parameters.
            NavRoutes.composable(
                builder,
                "tv_player/{type}/{id}/{title}?seriesId={seriesId}&seriesName={seriesName}&seasonNumber={seasonNumber}&posterUrl={posterUrl}&position={position}",
                playerArguments,
                null,
                ComposeLambda(110385025, RouteAction(host, 29), true),
                252
            )
            NavRoutes.composable(builder, "tv_settings", null, null, ComposeLambda(833675458, TvRouteContent(host, 0), true), 254)
            NavRoutes.composable(builder, "tv_sports", null, null, ComposeLambda(1556965891, TvRouteContent(host, 1), true), 254)
            // The blocked route is the only one that receives the VIP state rather than the host.
            NavRoutes.composable(
                builder,
                "tv_vip_blocked",
                null,
                null,
                ComposeLambda(-2014710972, BlockedRouteFactory(vipState, 0), true),
                254
            )
            Unit
        }
        // Creates the player view for the given context and returns it as the result of `invoke`.
        10 -> {
            val exoPlayer = first as ExoPlayer
            val resizeModeState = third as IntState
            val onClick = second as Function0<*>
            val context = o as Context
            // The built-in controls are turned off, and taps go to `onClick` through
            // `ClickListenerAdapter`. The resize mode is read from the state once, when the view
            // is created.
            PlayerView(context).apply {
                player = exoPlayer
                useController = false
                setShowBuffering(0)
                keepScreenOn = true
                resizeMode = resizeModeState.resizeMode
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                setOnClickListener(ClickListenerAdapter(onClick, 3))
            }
        }
        // Adds one row per item, and each row receives the selected value and the selection
        // callback.
        11 -> {
            val items = first as List<*>
            val selected = third as String
            val onSelect = second as Function1<*, *>
            val scope = o as LazyListScope
            val type = TeamTypesKt.row
            val count = items.size
            val itemType = ListContentType(items, 5, type)
            val content = ListItemRenderer(items, selected, onSelect, 12)
            scope.items(count, null, itemType, ComposeLambda(-632812321, content, true))
            Unit
        }
        12 -> {
            val listState = second as MutableState
            val loader = first as SeriesLoaderState
            val selected = third as MutableState
            val scope = o as LazyListScope
            // The list is read from the state once, so the count, the content type and the
            // renderer all use the same snapshot even if the state changes later.
            val value = listState.value as List<*>
            val type = PadlockKt.row
            val count = value.size
            val itemType = ListContentType(value, 11, type)
            val content = ListItemRenderer(value, loader, selected, 13)
            scope.items(count, null, itemType, ComposeLambda(-632812321, content, true))
            Unit
        }
        // Adds one keyed row per channel. The keys come from `KeyExtractor` through
        // `ItemKeyLookup`, so a row stays tied to its item rather than its position when the list
        // changes.
        13 -> {
            val state = second as MutableState
            val viewModel = first as ChannelGuideViewModel
            val navigator = third as Navigator
            val scope = o as LazyListScope
            val items = (state.value as ChannelListState).items
            val keyOf = KeyExtractor(11)
            val count = items.size
            val key = ItemKeyLookup(keyOf, items, 28)
            val itemType = ChannelContentType(items, 3)
            val content = ComposeLambdaGroup(items, viewModel, navigator, state, 4)
            scope.items(count, key, itemType, ComposeLambda(-1091073711, content, true))
            Unit
        }
        // Checks the entered text against the profile currently held in the state. The outcome
        // goes to `ProfileSelectionCallback`, which receives the state and `onDone`.
        14 -> {
            val repository = first as ProfileRepository
            val profileState = second as MutableState
            val onDone = third as () -> Unit
            val input = o as String
            val profile = profileState.value as UserProfile
            repository.validate(profile.id,
                input, ProfileSelectionCallback(3, profileState, onDone))
            Unit
        }
        // The functions are passed in the order `first`, `third`, `second`, which differs from
        // their field order.
        15 -> UtilsKt.onState(
            first as Function1<*, *>,
            third as Function1<*, *>,
            second as Function1<*, *>,
            o as AsyncImagePainter.State
        )
        else -> UtilsKt.transform(
            first as Painter, third as Painter,
            second as Painter, o as AsyncImagePainter.State
        )
    }
}
