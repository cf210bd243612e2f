/*
 * Backs many UI callbacks across screens with one function object. The constructor stores two
 * captured values and a case number, and invoke sends each call to one private block chosen by
 * that number. Each block casts the captured values to the types it expects. It treats the single
 * parameter as whatever that case handles: a LazyListScope, NavGraphBuilder, update result, tap
 * offset, tab label or toggle. List blocks add header and row items to a lazy list, effect blocks
 * register a listener and return a disposable holding it, and the rest update MutableState,
 * navigate, open links or copy text.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.play.core.appupdate.AppUpdateInfo
import flix.gratis.data.models.EpgItem
import flix.gratis.data.models.SportsUiState
import flix.gratis.security.NativeSecurity
import kotlin.jvm.internal.Ref

/**
 * Shared function object for several screens; [caseIndex] selects which block runs
 * with the two captured values.
 */
class ComposeBlockLambda(
    val capturedSecond: Any?,
    val capturedFirst: Any?,
    val caseIndex: Int
) : (Any?) -> Any? {
    /**
     * Used for the session list. It takes the state first and the owner second, swaps them into
     * the primary constructor and fixes caseIndex at 9. That way invoke9 finds the MutableState in
     * capturedFirst and the FetchOwner in capturedSecond.
     */
    constructor(
        capturedFirst: MutableState,
        capturedSecond: FetchOwner
    ) : this(capturedSecond, capturedFirst, 9)

    /**
     * Any caseIndex outside 0 to 20, negative values included, falls through to invoke21. The
     * casts inside each block only run when invoked, so a mismatched capture fails with
     * ClassCastException at call time, not at construction.
     */
    override fun invoke(param: Any?): Any? = when (caseIndex) {
        0 -> invoke0(param)
        1 -> invoke1(param)
        2 -> invoke2(param)
        3 -> invoke3(param)
        4 -> invoke4(param)
        5 -> invoke5(param)
        6 -> invoke6(param)
        7 -> invoke7(param)
        8 -> invoke8(param)
        9 -> invoke9(param)
        10 -> invoke10(param)
        11 -> invoke11(param)
        12 -> invoke12(param)
        13 -> invoke13(param)
        14 -> invoke14(param)
        15 -> invoke15(param)
        16 -> invoke16(param)
        17 -> invoke17(param)
        18 -> invoke18(param)
        19 -> invoke19(param)
        20 -> invoke20(param)
        else -> invoke21(param)
    }

    /**
     * Builds the list from an ItemsUiState. A top bar always comes first, then either a header
     * plus one row per item, or an empty-state slot. For example, three items give top bar, header
     * and three rows. Zero items with loading false give top bar plus the empty slot. Zero items
     * while loading give only the top bar.
     */
    private fun invoke0(param: Any?): Any? {
        val repository = capturedSecond as ProfileRepository
        val state = capturedFirst as MutableState
        val scope = param as LazyListScope
        val topBar = TopBarContent(repository, state)
        ListScope.item(scope, null, ComposableContent(-622656838, topBar, true), 3)
        if ((state.value as ItemsUiState).items.isNotEmpty()) {
            ListScope.item(scope, null, ItemsListSlots.header, 3)
            val items = (state.value as ItemsUiState).items
            // The count is taken once here, and the content-type and row lambdas index into this
            // same list, so all three must describe the same items.
            val size = items.size
            val contentType = ItemTypeLookup(items, 0)
            val itemContent = ItemRowContent(items, 0)
            scope.items(size, null, contentType, ComposableContent(-1091073711, itemContent, true))
        } else if (!(state.value as ItemsUiState).loading) {
            ListScope.item(scope, null, ItemsListSlots.empty, 3)
        }
        return Unit
    }

    /**
     * Cancels any pending posts of the captured Runnable on the focus handler's Handler. The
     * parameter is ignored, and if nothing is queued the removal does nothing.
     */
    private fun invoke1(param: Any?): Any? {
        val focusHandler = capturedSecond as FocusHandler
        val callback = capturedFirst as Runnable
        focusHandler.handler.removeCallbacks(callback)
        return Unit
    }

    /**
     * Effect setup for a player: wraps the captured player in a lifecycle observer. The parameter
     * is not read.
     */
    private fun invoke2(param: Any?): Any? {
        val lifecycleOwner = capturedSecond as LifecycleOwner
        val player = capturedFirst as Player
        val observer = LifecycleEventHandler(player, 1)
        // The observer is added here; the returned object carries the same owner and observer.
        lifecycleOwner.lifecycle.addObserver(observer)
        return LifecycleDisposable(lifecycleOwner, observer, 3)
    }

    /**
     * Reacts to an update-check result. Kind 1 and any unknown kind set the state to idle, and
     * kind 3 dispatches at once. Kind 2 marks the state ready and then picks an update type. Only
     * the exact mode string "immediate" selects type 1, which pairs with primaryIntent. Every
     * other mode value selects type 0, which pairs with fallbackIntent.
     */
    private fun invoke3(param: Any?): Any? {
        val coordinator = capturedSecond as UpdateCoordinator
        val state = coordinator.updateState
        val updateMode = capturedFirst as String
        val result = param as AppUpdateInfo
        val kind = result.kind
        val primaryIntent = result.primaryIntent
        val fallbackIntent = result.fallbackIntent
        val idle = UpdateIdle
        when (kind) {
            1 -> state.emit(null, idle)
            2 -> {
                // UpdateReady is emitted before any dispatch or failure, so observers see ready
                // even when a failure follows straight after.
                state.emit(null, UpdateReady)
                // Example: mode "immediate" gives requestedType 1, which needs a non-null
                // primaryIntent. If that is null, the else branch tries type 0 with
                // fallbackIntent. Only when both intents are null does the state end as
                // UpdateFailed.
                val requestedType = if (updateMode == "immediate") 1 else 0
                val intent = if (requestedType == 0) fallbackIntent else if (requestedType == 1 && primaryIntent != null) primaryIntent else null
                if (intent != null) {
                    coordinator.dispatchUpdate(result, requestedType)
                } else {
                    // The requested update type is not available, so try the other one
                    val otherType = if (requestedType == 1) 0 else 1
                    val otherIntent = if (otherType == 0) fallbackIntent else if (otherType == 1 && primaryIntent != null) primaryIntent else null
                    if (otherIntent != null) {
                        coordinator.dispatchUpdate(result, otherType)
                    } else {
                        val failure = UpdateFailed("Tipo de atualiza\u00e7\u00e3o n\u00e3o suportado")
                        state.emit(null, failure)
                    }
                }
            }

            // This branch dispatches with the mode-derived type without checking either intent and
            // emits no state first.
            3 -> coordinator.dispatchUpdate(result, if (updateMode == "immediate") 1 else 0)
            else -> state.emit(null, idle)
        }
        return Unit
    }

    /**
     * Team list: one header item, then one row per team in TeamUiState. The header and the row
     * renderer both receive the same LazyListState and screen state.
     */
    private fun invoke4(param: Any?): Any? {
        val scrollTarget = capturedSecond as LazyListState
        val state = capturedFirst as State<Any?>
        val scope = param as LazyListScope
        val header = HeaderContent(scrollTarget, state)
        ListScope.item(scope, null, ComposableContent(691059550, header, true), 3)
        // Items are read once while the list is built; a later change to the state only shows
        // after this block runs again.
        val items = (state.value as TeamUiState).items
        val typeProvider = NullKeyProvider.forTeams
        val size = items.size
        val contentType = ListItemBuilder(items, 15, typeProvider)
        val itemContent = ListItemRenderer(items, scrollTarget, state, 2)
        scope.items(size, null, contentType, ComposableContent(-632812321, itemContent, true))
        return Unit
    }

    /**
     * Channel list with the same shape as the team list, except that the header and every row
     * share one FocusRequester instead of a scroll state.
     */
    private fun invoke5(param: Any?): Any? {
        val focusKeeper = capturedSecond as FocusRequester
        val state = capturedFirst as State<Any?>
        val scope = param as LazyListScope
        val header = IndexedContent(focusKeeper, state, 6)
        ListScope.item(scope, null, ComposableContent(1462034167, header, true), 3)
        val items = (state.value as ChannelUiState).items
        val typeProvider = NullKeyProvider.forChannels
        val size = items.size
        val contentType = ListItemBuilder(items, 18, typeProvider)
        val itemContent = ListItemRenderer(items, focusKeeper, state, 3)
        scope.items(size, null, contentType, ComposableContent(-632812321, itemContent, true))
        return Unit
    }

    /**
     * Registers every destination of the graph on the builder, each with a RouteAction carrying
     * the nav host and a number that selects the screen. Routes whose pattern has brace
     * placeholders also get a list of named arguments. Each name in that list matches one
     * placeholder in its pattern.
     */
    private fun invoke6(param: Any?): Any? {
        val navHost = capturedSecond as TvNavHost
        val state = capturedFirst as MutableState
        val builder = param as NavGraphBuilder
        val splashRoute = RouteAction(navHost, 13)
        NavRoutes.addRoute(builder, "splash", null, null, ComposableContent(-458381260, splashRoute, true), 254)
        val homeRoute = RouteAction(navHost, 0)
        NavRoutes.addRoute(builder, "home", null, null, ComposableContent(-1321904085, homeRoute, true), 254)
        // The manage value comes from the query part of the pattern rather than the path.
        val profileSelectionArguments = listOf(ClipShape.namedArgument("manage", NavArgumentFactory(27)))
        val profileSelectionRoute = RouteAction(navHost, 17)
        NavRoutes.addRoute(
            builder,
            "profile_selection?manage={manage}",
            profileSelectionArguments,
            null,
            ComposableContent(-1128972884, profileSelectionRoute, true),
            252
        )
        val liveTvRoute = RouteAction(navHost, 22)
        NavRoutes.addRoute(builder, "live_tv", null, null, ComposableContent(-936041683, liveTvRoute, true), 254)
        val moviesRoute = RouteAction(navHost, 23)
        NavRoutes.addRoute(builder, "movies", null, null, ComposableContent(-743110482, moviesRoute, true), 254)
        val seriesRoute = RouteAction(navHost, 24)
        NavRoutes.addRoute(builder, "series", null, null, ComposableContent(-550179281, seriesRoute, true), 254)
        // movieId is a path segment, so this route only matches when an id follows the slash.
        val movieDetailArguments = listOf(ClipShape.namedArgument("movieId", TypedArgumentFactory(1)))
        val movieDetailRoute = RouteAction(navHost, 25)
        NavRoutes.addRoute(
            builder,
            "movie_detail/{movieId}",
            movieDetailArguments,
            null,
            ComposableContent(-357248080, movieDetailRoute, true),
            252
        )
        // Series detail takes seriesId from the path and autoPlay, seasonNumber, episodeNumber and
        // position from the query string, using the same names as the pattern.
        val seriesDetailArguments = listOf(
            ClipShape.namedArgument("seriesId", TypedArgumentFactory(2)),
            ClipShape.namedArgument("autoPlay", TypedArgumentFactory(0)),
            ClipShape.namedArgument("seasonNumber", TypedArgumentFactory(3)),
            ClipShape.namedArgument("episodeNumber", TypedArgumentFactory(6)),
            ClipShape.namedArgument("position", TypedArgumentFactory(7))
        )
        val seriesDetailRoute = RouteAction(navHost, 26)
        NavRoutes.addRoute(
            builder,
            "series_detail/{seriesId}?autoPlay={autoPlay}&seasonNumber={seasonNumber}&episodeNumber={episodeNumber}&position={position}",
            seriesDetailArguments,
            null,
            ComposableContent(-164316879, seriesDetailRoute, true),
            252
        )
        // Player arguments: type, id and title fill path segments, and the five query values
        // follow. The first two use TypedArgumentFactory, the rest NavArgumentFactory.
        val playerArguments = listOf(
            ClipShape.namedArgument("type", TypedArgumentFactory(8)),
            ClipShape.namedArgument("id", TypedArgumentFactory(9)),
            ClipShape.namedArgument("title", NavArgumentFactory(21)),
            ClipShape.namedArgument("poster", NavArgumentFactory(22)),
            ClipShape.namedArgument("seriesId", NavArgumentFactory(23)),
            ClipShape.namedArgument("seriesName", NavArgumentFactory(24)),
            ClipShape.namedArgument("seasonNumber", NavArgumentFactory(25)),
            ClipShape.namedArgument("position", NavArgumentFactory(26))
        )
        val playerRoute = RouteAction(navHost, 1)
        NavRoutes.addRoute(
            builder,
            "player/{type}/{id}/{title}?poster={poster}&seriesId={seriesId}&seriesName={seriesName}&seasonNumber={seasonNumber}&position={position}",
            playerArguments,
            null,
            ComposableContent(28614322, playerRoute, true),
            252
        )
        val searchRoute = RouteAction(navHost, 2)
        NavRoutes.addRoute(builder, "search", null, null, ComposableContent(221545523, searchRoute, true), 254)
        val loginRoute = RouteAction(navHost, 3)
        NavRoutes.addRoute(builder, "login", null, null, ComposableContent(129840671, loginRoute, true), 254)
        val registerRoute = RouteAction(navHost, 4)
        NavRoutes.addRoute(builder, "register", null, null, ComposableContent(322771872, registerRoute, true), 254)
        val forgotPasswordRoute = RouteAction(navHost, 5)
        NavRoutes.addRoute(builder, "forgot_password", null, null, ComposableContent(515703073, forgotPasswordRoute, true), 254)
        val profileRoute = RouteAction(navHost, 6)
        NavRoutes.addRoute(builder, "profile", null, null, ComposableContent(708634274, profileRoute, true), 254)
        val plansRoute = RouteAction(navHost, 7)
        NavRoutes.addRoute(builder, "plans", null, null, ComposableContent(901565475, plansRoute, true), 254)
        val devicesRoute = RouteAction(navHost, 8)
        NavRoutes.addRoute(builder, "devices", null, null, ComposableContent(1094496676, devicesRoute, true), 254)
        val editProfileRoute = RouteAction(navHost, 9)
        NavRoutes.addRoute(builder, "edit_profile", null, null, ComposableContent(1287427877, editProfileRoute, true), 254)
        val changePasswordRoute = RouteAction(navHost, 10)
        NavRoutes.addRoute(builder, "change_password", null, null, ComposableContent(1480359078, changePasswordRoute, true), 254)
        val downloadsRoute = RouteAction(navHost, 11)
        NavRoutes.addRoute(builder, "downloads", null, null, ComposableContent(1673290279, downloadsRoute, true), 254)
        val supportRoute = RouteAction(navHost, 12)
        NavRoutes.addRoute(builder, "support", null, null, ComposableContent(1866221480, supportRoute, true), 254)
        val favoritesRoute = RouteAction(navHost, 14)
        NavRoutes.addRoute(builder, "favorites", null, null, ComposableContent(1815740606, favoritesRoute, true), 254)
        val tvGuideRoute = RouteAction(navHost, 15)
        NavRoutes.addRoute(builder, "tv_guide", null, null, ComposableContent(2008671807, tvGuideRoute, true), 254)
        val pairingArguments = listOf(ClipShape.namedArgument("uuid", NavArgumentFactory(28)))
        emptyMap<Any?, Any?>()
        // The deep link is assembled when the graph is built, from whatever domain NativeSecurity
        // returns at that moment. A link to that domain ending in /pair?session=abc fills the uuid
        // argument with abc.
        val pairingLink = Texts.concat("https://", NativeSecurity.getCertPinningDomain(), "/pair?session={uuid}")
        val pairingDeepLinks = listOf(PairingArgument(pairingLink))
        val pairingRoute = RouteAction(navHost, 16)
        NavRoutes.addRoute(
            builder,
            "tv_pairing?uuid={uuid}",
            pairingArguments,
            pairingDeepLinks,
            ComposableContent(-2093364288, pairingRoute, true),
            248
        )
        // The query key is plan_id while the placeholder and argument are named planId. The
        // argument name must match the braces, not the key.
        val paymentArguments = listOf(ClipShape.namedArgument("planId", NavArgumentFactory(29)))
        val paymentRoute = RouteAction(navHost, 18)
        NavRoutes.addRoute(
            builder,
            "payment?plan_id={planId}",
            paymentArguments,
            null,
            ComposableContent(-1900433087, paymentRoute, true),
            252
        )
        val couponsRoute = RouteAction(navHost, 19)
        NavRoutes.addRoute(builder, "coupons", null, null, ComposableContent(-1707501886, couponsRoute, true), 254)
        val paymentSuccessRoute = RouteAction(navHost, 20)
        NavRoutes.addRoute(builder, "payment_success", null, null, ComposableContent(-1514570685, paymentSuccessRoute, true), 254)
        val sportsRoute = RouteAction(navHost, 21)
        NavRoutes.addRoute(builder, "sports", null, null, ComposableContent(-1321639484, sportsRoute, true), 254)
        // vip_blocked is the only route built by HomeRouteFactory, which also receives the
        // captured MutableState.
        val vipBlockedRoute = HomeRouteFactory(navHost, state, 0)
        NavRoutes.addRoute(builder, "vip_blocked", null, null, ComposableContent(-1128708283, vipBlockedRoute, true), 254)
        return Unit
    }

    /**
     * Emits one row per programme in the captured list, with no header. Every row content receives
     * the same EpgItem alongside the list.
     */
    private fun invoke7(param: Any?): Any? {
        val programmes = capturedSecond as List<*>
        val item = capturedFirst as EpgItem
        val scope = param as LazyListScope
        val typeProvider = ItemKeyProvider.forEpg
        val size = programmes.size
        val contentType = ListItemBuilder(programmes, 22, typeProvider)
        val itemContent = ChannelItemContent(programmes, item, 0)
        scope.items(size, null, contentType, ComposableContent(-632812321, itemContent, true))
        return Unit
    }

    /**
     * Effect setup for casting. With a CastContext, it adds a listener for CastSession events and
     * then sets the state from whether a session exists now. That way the state is correct before
     * any listener callback arrives. A null context adds no listener and sets the state to false.
     */
    private fun invoke8(param: Any?): Any? {
        val castContext = capturedSecond as CastContext?
        val connectedState = capturedFirst as MutableState
        val listener = CastSessionListener(connectedState, 15)
        castContext?.sessionManager?.addSessionManagerListener(listener, CastSession::class.java)
        val session = castContext?.sessionManager?.currentCastSession
        connectedState.value = session != null
        return LifecycleDisposable(castContext, listener, 7)
    }

    /**
     * Session list: rows only, with no header. Each row renderer gets the FetchOwner and the same
     * state the items were read from.
     */
    private fun invoke9(param: Any?): Any? {
        val state = capturedFirst as MutableState
        val owner = capturedSecond as FetchOwner
        val scope = param as LazyListScope
        val items = (state.value as SessionUiState).items
        val typeProvider = VisibilityThresholdProvider.forSessions
        val size = items.size
        val contentType = ListItemBuilder(items, 29, typeProvider)
        val itemContent = ListItemRenderer(items, owner, state, 8)
        scope.items(size, null, contentType, ComposableContent(-632812321, itemContent, true))
        return Unit
    }

    /**
     * The BooleanRef is a mutable holder captured by reference. A change made to it during one
     * call is seen by the next call on this instance.
     */
    private fun invoke10(param: Any?): Any? =
        SequenceMinusFilter.keeps(capturedSecond as Ref.BooleanRef, capturedFirst, param)

    /**
     * Live list: a header bound to the LazyListState and state, then one row per item in
     * LiveUiState, built with ListElementMapper instead of ListItemBuilder.
     */
    private fun invoke11(param: Any?): Any? {
        val holder = capturedSecond as LazyListState
        val state = capturedFirst as State<Any?>
        val scope = param as LazyListScope
        val header = IndexedContent(holder, state, 11)
        ListScope.item(scope, null, ComposableContent(-786098943, header, true), 3)
        val items = (state.value as LiveUiState).items
        val typeProvider = SeasonKeyProvider.forLive
        val size = items.size
        val contentType = ListElementMapper(items, 8, typeProvider)
        val itemContent = ListItemRenderer(items, holder, state, 10)
        scope.items(size, null, contentType, ComposableContent(-632812321, itemContent, true))
        return Unit
    }

    /**
     * Handles a tap at a character offset. It looks for annotations tagged "URL" that cover that
     * single offset and opens the string of the first one. A tap outside every such range does
     * nothing. Any Exception from openUri is printed and swallowed, so a link that cannot be
     * opened does not propagate out of this callback.
     */
    private fun invoke12(param: Any?): Any? {
        val text = capturedSecond as AnnotatedString
        val uriHandler = capturedFirst as UriHandler
        val offset = param as Int
        val range = text.getStringAnnotations("URL", offset, offset).firstOrNull()
        if (range != null) {
            try {
                uriHandler.openUri(range.item)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Unit
    }

    /**
     * Emits one row per entry with no header. The captured onSelect callback is handed to every
     * row content.
     */
    private fun invoke13(param: Any?): Any? {
        val listState = capturedSecond as EntryListState
        val onSelect = capturedFirst as (Any?) -> Any?
        val scope = param as LazyListScope
        val entries = listState.entries
        val typeProvider = SeasonKeyProvider.forEntries
        val size = entries.size
        val contentType = ListElementMapper(entries, 16, typeProvider)
        val itemContent = EntryItemContent(entries, 3, onSelect)
        scope.items(size, null, contentType, ComposableContent(-632812321, itemContent, true))
        return Unit
    }

    /**
     * Shows at most the first 15 entries: a list of 40 shows 15, a list of 6 shows all 6, and an
     * empty list adds nothing. The NavController is cast to Navigator, so it must also implement
     * that type or this block throws.
     */
    private fun invoke14(param: Any?): Any? {
        val list = capturedSecond as List<*>
        val navigator = capturedFirst as NavController
        val scope = param as LazyListScope
        val firstItems = list.take(15)
        val typeProvider = TeamKeySelector.forContent
        val size = firstItems.size
        val contentType = ListElementMapper(firstItems, 29, typeProvider)
        val itemContent = ContentItemRow(ContentItemContent(5, firstItems, navigator as Navigator))
        scope.items(size, null, contentType, ComposableContent(-632812321, itemContent, true))
        return Unit
    }

    /**
     * Same pattern as the player effect, but the observer wraps the MainViewModel and the
     * disposable uses case 14.
     */
    private fun invoke15(param: Any?): Any? {
        val lifecycleOwner = capturedSecond as LifecycleOwner
        val viewModel = capturedFirst as MainViewModel
        val observer = LifecycleEventHandler(viewModel, 5)
        lifecycleOwner.lifecycle.addObserver(observer)
        return LifecycleDisposable(lifecycleOwner, observer, 14)
    }

    /**
     * Handles a tab label by storing it as the selected tab before any navigation. Five labels
     * navigate to their tv_ route. "Início", and any label not listed, only update the state. This
     * includes a label that differs in accents or case.
     */
    private fun invoke16(param: Any?): Any? {
        val navigator = capturedSecond as NavController
        val selectedTab = capturedFirst as MutableState
        val tab = param as String
        selectedTab.value = tab
        when (tab) {
            "In\u00edcio" -> tab.equals("In\u00edcio")
            "TV ao Vivo" -> NavController.navigate(navigator, "tv_live", null, 6)
            "Filmes" -> NavController.navigate(navigator, "tv_movies", null, 6)
            "S\u00e9ries" -> NavController.navigate(navigator, "tv_series", null, 6)
            "Esportes" -> NavController.navigate(navigator, "tv_sports", null, 6)
            "Buscar" -> NavController.navigate(navigator, "tv_search", null, 6)
            "Configura\u00e7\u00f5es" -> NavController.navigate(navigator, "tv_settings", null, 6)
        }
        return Unit
    }

    /**
     * Copies the received code to the clipboard as an AnnotatedString and shows a Toast. The 0 is
     * Toast.LENGTH_SHORT.
     */
    private fun invoke17(param: Any?): Any? {
        val clipboard = capturedSecond as ClipboardManager
        val context = capturedFirst as Context
        val code = param as String
        val text = AnnotatedString(code)
        clipboard.setText(text)
        Toast.makeText(context, "C\u00f3digo copiado!", 0).show()
        return Unit
    }

    /**
     * Mirrors the toggle into the state on every call, but calls onEnabled only when the toggle is
     * on; turning it off runs nothing else.
     */
    private fun invoke18(param: Any?): Any? {
        val onEnabled = capturedSecond as () -> Any?
        val enabledState = capturedFirst as MutableState
        val toggle = param as ToggleState
        enabledState.value = toggle.isEnabled()
        if (toggle.isEnabled()) {
            onEnabled.invoke()
        }
        return Unit
    }

    /**
     * Passes the chosen slot to onSelect, then sets the visibility state to false. Because of this
     * order, if onSelect throws, the state stays as it was.
     */
    private fun invoke19(param: Any?): Any? {
        val onSelect = capturedSecond as (Any?) -> Any?
        val visibleState = capturedFirst as MutableState
        val slot = param as Any
        onSelect.invoke(slot)
        visibleState.value = false
        return Unit
    }

    /**
     * Adds two fixed sections in order, both built from the same repository and NavController and
     * told apart only by index 0 and 1.
     */
    private fun invoke20(param: Any?): Any? {
        val repository = capturedSecond as ProfileRepository
        val navigator = capturedFirst as NavController
        val scope = param as LazyListScope
        val firstSection = ProfileRouteContent(repository, navigator, 0)
        ListScope.item(scope, null, ComposableContent(-1266359636, firstSection, true), 3)
        val secondSection = ProfileRouteContent(repository, navigator, 1)
        ListScope.item(scope, null, ComposableContent(-1459136299, secondSection, true), 3)
        return Unit
    }

    /**
     * Sports list: a header and the filter row always come first, then either match sections or a
     * loading item.
     */
    private fun invoke21(param: Any?): Any? {
        val source = capturedSecond as SportsViewModel
        val state = capturedFirst as State<Any?>
        val scope = param as LazyListScope
        ListScope.item(scope, null, SportsListItems.header, 3)
        val filters = IndexedContent(source, state, 22)
        ListScope.item(scope, null, ComposableContent(-968551873, filters, true), 3)
        val sports = state.value as SportsUiState
        // Sections are shown unless the screen is loading with all three lists empty. For example,
        // loading with 2 live matches shows the live section. Not loading with all lists empty
        // falls through to the empty item below.
        if (!sports.isLoading || sports.liveMatches.isNotEmpty() || sports.upcomingMatches.isNotEmpty() || sports.finishedMatches.isNotEmpty()) {
            if (sports.liveMatches.isNotEmpty()) {
                ListScope.item(scope, null, SportsListItems.liveHeader, 3)
                val liveMatches = sports.liveMatches
                val typeProvider = PlayerKeySelector.forLive
                val size = liveMatches.size
                // The live, upcoming and finished sections use the same steps and differ only in
                // their list, header, key provider and the numbers passed to SectionBuilder and
                // MatchItemContent.
                val contentType = SectionBuilder(liveMatches, 18, typeProvider)
                val itemContent = MatchItemContent(liveMatches, source, 1)
                scope.items(size, null, contentType, ComposableContent(-632812321, itemContent, true))
            }
            if (sports.upcomingMatches.isNotEmpty()) {
                ListScope.item(scope, null, SportsListItems.upcomingHeader, 3)
                val upcomingMatches = sports.upcomingMatches
                val typeProvider = PlayerKeySelector.forUpcoming
                val size = upcomingMatches.size
                val contentType = SectionBuilder(upcomingMatches, 19, typeProvider)
                val itemContent = MatchItemContent(upcomingMatches, source, 2)
                scope.items(size, null, contentType, ComposableContent(-632812321, itemContent, true))
            }
            if (sports.finishedMatches.isNotEmpty()) {
                ListScope.item(scope, null, SportsListItems.finishedHeader, 3)
                val finishedMatches = sports.finishedMatches
                val typeProvider = PlayerKeySelector.forFinished
                val size = finishedMatches.size
                val contentType = SectionBuilder(finishedMatches, 17, typeProvider)
                val itemContent = MatchItemContent(finishedMatches, source, 0)
                scope.items(size, null, contentType, ComposableContent(-632812321, itemContent, true))
            }
            // This can only be true when isLoading is false, since the outer condition admits
            // all-empty lists only in that case.
            if (sports.liveMatches.isEmpty() && sports.upcomingMatches.isEmpty() && sports.finishedMatches.isEmpty()) {
                ListScope.item(scope, null, SportsListItems.empty, 3)
            }
        } else {
            // Reached only while loading with no matches in any of the three lists.
            ListScope.item(scope, null, SportsListItems.loading, 3)
        }
        return Unit
    }
}
