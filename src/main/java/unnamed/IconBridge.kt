package unnamed

import androidx.compose.material.icons.Icons
import kotlinx.coroutines.launch
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.SignalCellularAlt
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.TvOff
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// Icons of the compiled-form UI code: material3 `Icon` under its compiled-form names and the
// R8-renamed icon getters, each picked from the label or description beside it. Getters on
// R8-merged holders (whose other members are app code) are marked so.

/** material3 `Icon(imageVector, contentDescription, modifier, tint)`; `default` bit 2 = modifier, 3 = tint. */
object IconDisplay {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Any, composer: Composer, changed: Int, default: Int) =
        callComposable(composer) {
            Icon(
                imageVector, contentDescription,
                if (default.isGiven(2) && modifier != null) modifier else Modifier,
                if (default.isGiven(3)) colorOf(tint) else LocalContentColor.current,
            )
        }

    @JvmStatic
    fun draw(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Any, composer: Composer, changed: Int, default: Int) =
        icon(imageVector, contentDescription, modifier, tint, composer, changed, default)

    @JvmStatic
    fun render(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Any, composer: Composer, changed: Int, default: Int) =
        icon(imageVector, contentDescription, modifier, tint, composer, changed, default)
}

/** "Tentar novamente" / "Resetar"; "Aleatório"; the username field. */
object RefreshIcons {
    @JvmStatic fun refresh() = Icons.Filled.Refresh
    @JvmStatic fun shuffleIcon() = Icons.Filled.Shuffle
    @JvmStatic fun accountIcon() = Icons.Filled.Person
}

/** "Voltar". */
object BackIcons {
    @JvmStatic fun arrowBack() = Icons.AutoMirrored.Filled.ArrowBack
    @JvmStatic fun backIcon() = arrowBack()
}

typealias ArrowBackIcons = BackIcons

/** Hero and continue-watching actions. */
object AppIcons {
    @JvmStatic fun back() = Icons.AutoMirrored.Filled.ArrowBack
    @JvmStatic fun continueIcon() = Icons.Filled.PlayCircle
    @JvmStatic fun info() = Icons.Filled.Info
    @JvmStatic fun remove() = Icons.Filled.Delete
}

object TvOffIcons {
    @JvmStatic fun tvOff() = Icons.Filled.TvOff
}

object QrCodeIcons {
    @JvmStatic fun qrCode() = Icons.Filled.QrCode
}

object MailIcons {
    @JvmStatic fun icon() = Icons.Filled.Email
}

/** R8-merged: "Assista na sua TV" icon and `n.sp` here; screens and token parsing elsewhere. */
object TextSizeUnits {
    @JvmStatic fun tv() = Icons.Filled.Tv
    @JvmStatic fun sp(value: Int) = packSp(value.toFloat())

    /** Phone route `profile_selection?manage=` (RouteAction 17). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ProfilesScreen(vm: ProfileRepository, manage: Boolean, onSelected: () -> Unit, composer: Composer, changed: Int) =
        composeWith(composer) { ProfileSelectionScreen(vm, manage, onSelected) }
}

/** R8-merged: the series poster fallback and `n.sp`. */
object UiHelpers {
    @JvmStatic fun seriesPlaceholderIcon() = Icons.Filled.Tv
    @JvmStatic fun sp(value: Int) = packSp(value.toFloat())
}

/** R8-merged: the channel-logo fallback and `n.sp`. */
object ThemeValues {
    @JvmStatic fun channelIcon() = Icons.Filled.LiveTv
    @JvmStatic fun sp(value: Int) = packSp(value.toFloat())
}

/** R8-merged: "Copiar" here. */
object IconGlyphs {
    @JvmStatic fun copy() = Icons.Filled.ContentCopy

    /** The phone's `live_tv` route (RouteAction 22). */
    @JvmStatic fun IconScreen(host: Navigator, viewModel: HomeViewModel?, unused: Any?, composer: Composer, changed: Int) =
        composeWith(composer) { PhoneLiveScreen(host, viewModel ?: appViewModel()) }
}

/** R8-merged: "Sair da conta" here. */
typealias CoroutineLauncher = AsyncBuilder

object AsyncBuilder {
    @JvmStatic fun logout() = Icons.AutoMirrored.Filled.Logout

    /** `scope.launch(block)` as compiled callers write it (context and start left at their defaults). */
    @JvmStatic fun launch(
        scope: kotlinx.coroutines.CoroutineScope,
        context: kotlin.coroutines.CoroutineContext?,
        start: kotlinx.coroutines.CoroutineStart?,
        block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
        mask: Int,
    ) = scope.launch(block = block)

    /** The phone's `coupons` route (RouteAction 19). */
    @JvmStatic fun AsyncScreen(host: NavHostController, viewModel: SubscriptionRepository?, composer: Composer, changed: Int) =
        composeWith(composer) { CouponsScreen(host, viewModel ?: appViewModel()) }
}

/** R8-merged: "Recurso Exclusivo VIP" lock and "Editar" here. */
object ShadowModifier {
    @JvmStatic fun vipIcon() = Icons.Filled.Lock
    @JvmStatic fun editIcon() = Icons.Filled.Edit

    /** Phone route `forgot_password` (AccountScreens.kt). */
    @JvmStatic @androidx.compose.runtime.Composable
    fun CompactScreen(host: androidx.navigation.NavHostController, viewModel: AccountViewModel?) =
        ForgotPasswordScreen(host, viewModel ?: appViewModel())

    /** The phone's `home`. */
    @JvmStatic fun HostedScreen(host: Navigator, viewModel: HomeViewModel?, unused: Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { TvHomeScreen(host, viewModel ?: appViewModel()) }
}

/** R8-merged: the "VIP" badge icon here. */
object AppUtils {
    @JvmStatic fun premiumIcon() = Icons.Filled.WorkspacePremium

    /** The home rows' cards (ContentItemContent 0–5): ComposableLambdaHolder's movie (5) and series (else) cards, a channel with the "AO VIVO" badge. */
    @androidx.compose.runtime.Composable
    fun movieCard(movie: flix.gratis.data.models.Movie, onClick: () -> Unit) = ContentCards.movieCard(movie, onClick)

    @androidx.compose.runtime.Composable
    fun seriesCard(series: flix.gratis.data.models.Series, onClick: () -> Unit) = RowSeriesCard(series, onClick)

    @androidx.compose.runtime.Composable
    fun channelCard(channel: flix.gratis.data.models.Channel, onClick: () -> Unit) = ChannelCard(channel, onClick, 0)

    /** A Top 10 card (compiled-form call): its [ranking] beside the poster. */
    @JvmStatic fun rankedCard(
        ranking: Int, changed: Int, composer: androidx.compose.runtime.Composer, name: String, poster: String?,
        onClick: Function0<*>,
    ) = composeWith(composer) { RankedCard(ranking, name, poster) { onClick() } }
}

/** R8-merged: "Cancelar" here. */
object ScopedLauncher {
    @JvmStatic fun closeIcon() = Icons.Filled.Close
}

/** Base of the TV splash states (AppStates.kt); its companion holds the "Assistir" play icon (R8-merged). */
sealed class UiState {
    companion object {
        @JvmStatic fun playArrow() = Icons.Filled.PlayArrow
        @JvmStatic fun watchIcon() = playArrow()

        /** The phone's `series`. */
        @JvmStatic fun StateScreen(host: Navigator, viewModel: HomeViewModel?, composer: androidx.compose.runtime.Composer, changed: Int) =
            composeWith(composer) { TvSeriesScreen(host, viewModel ?: appViewModel()) }
    }
}

internal var _Filled_SwapHoriz_cachedIcon: ImageVector? = null
internal var _Filled_Lightbulb_cachedIcon: ImageVector? = null
