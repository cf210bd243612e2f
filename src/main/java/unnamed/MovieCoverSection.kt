/*
 * Lays out a movie screen inside the padding given to it. It builds one full-size node with a
 * background, and inside that node shows a loading spinner, the movie backdrop with a detail list,
 * or nothing. Each layout node follows the same emission order: start a reusable node, create or
 * reuse it, write the measure policy, the composition locals, the key hash and the modifier, emit
 * the children, then end with true. uiState is read on every recomposition to choose the branch.
 * The remaining constructor values are forwarded to the remembered MovieDetailsContent, which
 * fills the lazy column.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import flix.gratis.data.models.MovieInfo
import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Only uiState is read directly to pick the branch. Eleven of these fields, plus the current
 * movieInfo, take part in the invalidation check for MovieDetailsContent.
 */
class MovieCoverSection(
    @JvmField val navigator: Navigator,
    @JvmField val uiState: MutableState,
    @JvmField val context: Context,
    @JvmField val activity: Activity,
    @JvmField val movieId: Int,
    @JvmField val isTvDevice: Boolean,
    playerState: MutableState,
    @JvmField val screenScope: CoroutineScope,
    @JvmField val playerLauncher: PlayerLauncher,
    @JvmField val viewModel: MovieViewModel,
    @JvmField val watchHistory: WatchHistoryStore,
    @JvmField val favorites: FavoritesStore,
    @JvmField val overlayState: MutableState,
    @JvmField val menuState: MutableState,
    @JvmField val messageState: MutableState,
    @JvmField val focusState: MutableState
) : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val playerState: MutableState = playerState

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val contentPadding = p1 as PaddingValues
        val composer = p2 as Composer
        // Cast directly to Int, so a changed argument that is not an Int throws.
        val changed = p3 as Int
        // Skip when the content padding did not change and the composer allows skipping
        if (((if ((changed and 6) == 0) changed or (if (composer.changed(contentPadding)) 4 else 2) else changed) and 0x13) == 18
            && composer.skipping
        ) {
            // With changed = 16 and unchanged padding, the mask becomes 16|2 = 18, and 18 and 0x13
            // gives 18, so the body is skipped. If the padding changed, 16|4 = 20 masks to 16, and
            // the body runs.
            composer.skipToGroupEnd()
        } else {
            // fill is reused without padding for the loader node, the backdrop image and the lazy
            // column, so the padding is applied only once, on the outer node.
            val fill: Modifier = Modifier.fillMaxSize()
            val modifier = androidx.compose.foundation.a.b(fill.padding(contentPadding), AppColors.background, ShapeDefaults.rectangle)
            val measurePolicy = BoxLayout.boxMeasurePolicy(Alignments.topStart, false)
            val keyHash: Int = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = ModifierMaterializer.materialize(composer, modifier)
            val nodeFactory = NodeSetters.nodeFactory
            // Every node update between here and the matching end(true) at the bottom writes to
            // this node; inserting decides whether a new node is created or the existing one is
            // reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = NodeSetters.setMeasurePolicy
            NodeUpdater.update(composer, measurePolicy, setMeasurePolicy)
            val setLocalMap = NodeSetters.setLocalMap
            NodeUpdater.update(composer, localMap, setLocalMap)
            val setKeyHash = NodeSetters.setCompositeKeyHash
            // The key hash is written only on first insertion or when the stored value differs
            // from the current compound key hash.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                CompositeKeyHelper.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = NodeSetters.setModifier
            NodeUpdater.update(composer, materialized, setModifier)
            val state = this.uiState
            // Loading takes priority over movieInfo: while isLoading is true, the spinner shows
            // even if movieInfo is already set.
            if ((state.getValue() as MovieUiState).isLoading) {
                composer.startReplaceGroup(-568935071)
                val loaderPolicy = BoxLayout.boxMeasurePolicy(Alignments.center, false)
                val loaderKeyHash: Int = composer.compoundKeyHash
                val loaderLocalMap = composer.currentCompositionLocalMap
                val loaderModifier = ModifierMaterializer.materialize(composer, fill)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.update(composer, loaderPolicy, setMeasurePolicy)
                NodeUpdater.update(composer, loaderLocalMap, setLocalMap)
                if (composer.inserting || composer.rememberedValue() != loaderKeyHash) {
                    CompositeKeyHelper.applyKeyHash(loaderKeyHash, composer, loaderKeyHash, setKeyHash)
                }
                NodeUpdater.update(composer, loaderModifier, setModifier)
                ProgressIndicators.circularProgress(null, AppColors.accent, 0.0f, 0L, 0, composer, 48, 29)
                // end(true) closes the spinner's node and end(false) closes its replace group, in
                // that order.
                composer.end(true)
                composer.end(false)
            } else {
                if ((state.getValue() as MovieUiState).movieInfo != null) {
                    composer.startReplaceGroup(-567904662)
                    val movieInfo: MovieInfo = (state.getValue() as MovieUiState).movieInfo!!
                    val cover = movieInfo.cover
                    // An empty cover string falls back to the poster; a non-empty cover is used as
                    // is.
                    SingletonAsyncImageKt.AsyncImage_gl8XCv8(if (cover.length == 0) movieInfo.poster else cover, null,
                        ImageModifiers.backdrop(fill), null, null, null, ContentScales.crop, 0.3f, null, 0, false, null, composer, 14156208, 0, 3896)
                    // The bitwise ors force every check to run and record its key. The content
                    // builder is rebuilt when any of these twelve keys changes or the slot is
                    // empty.
                    val invalid: Boolean = composer.changedInstance(movieInfo) or composer.changedInstance(this.navigator) or composer.changed(state) or
                        composer.changedInstance(this.context) or composer.changedInstance(this.activity) or composer.changed(this.movieId) or
                        composer.changed(this.isTvDevice) or composer.changed(this.playerState) or composer.changedInstance(this.screenScope) or
                        composer.changedInstance(this.playerLauncher) or composer.changedInstance(this.viewModel) or composer.changedInstance(this.watchHistory)
                    var content = composer.rememberedValue()
                    if (invalid || content === Composer.Empty) {
                        val result = MovieDetailsContent(movieInfo, this.navigator, state, this.context, this.activity, this.movieId,
                            this.isTvDevice, this.playerState, this.screenScope, this.playerLauncher, this.favorites, this.overlayState,
                            this.viewModel, this.watchHistory, this.menuState, this.messageState, this.focusState)
                        composer.updateRememberedValue(result)
                        content = result
                    }
                    // The remembered content builder supplies the lazy column's items.
                    LazyLists.lazyColumn(fill, null, null, null, null, null, false, content as Function1<Any?, Unit>, composer, 6, 254)
                } else {
                    // When there is neither a loading state nor movie info, this opens an empty
                    // replace group, so the shared end(false) below still has a group to close.
                    composer.startReplaceGroup(-577425444)
                }
                // Closes whichever replace group the non-loading branch opened.
                composer.end(false)
            }
            // Closes the outer node started at the top.
            composer.end(true)
        }
        return Unit
    }
}
