package unnamed

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import flix.gratis.data.api.ChannelGuide

/*
 * The lazy lists' key and content-type lambdas, and the observers the screens' DisposableEffects
 * add and remove.
 */

/** `contentType = { i -> transform(items[i]) }` under the names the list bodies use. */
typealias ListItemBuilder = ListElementMapper
typealias SectionBuilder = ListElementMapper
typealias ItemContentType = ListElementMapper
typealias IndexedContentType = ListElementMapper
typealias ListContentType = ListElementMapper

/** A list whose rows are all of one type (LazyList's default content type, null). */
class ItemTypeLookup(private val items: List<*>, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = null
}

typealias ChannelContentType = ItemTypeLookup

private val noContentType: (Any?) -> Any? = { null }

object NullKeyProvider {
    @JvmField val forTeams = noContentType
    @JvmField val forChannels = noContentType
}

object ItemKeyProvider {
    @JvmField val forEpg = noContentType
}

object VisibilityThresholdProvider {
    @JvmField val forSessions = noContentType
}

object SeasonKeyProvider {
    @JvmField val forLive = noContentType
    @JvmField val forEntries = noContentType
}

object TeamKeySelector {
    @JvmField val forContent = noContentType
}

object TabRowTypes {
    @JvmField val library = noContentType
    @JvmField val name = noContentType
}

object RowTypes {
    @JvmField val season = noContentType
    @JvmField val substitute = noContentType
}

object TeamTypesKt {
    @JvmField val row = noContentType
}

object PadlockKt {
    @JvmField val row = noContentType
}

object PlayerKeySelector {
    @JvmField val forLive = noContentType
    @JvmField val forUpcoming = noContentType
    @JvmField val forFinished = noContentType
}

/** A guide row's key: its channel id. */
class KeyExtractor(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = (item as ChannelGuide).channelIdInt
}

/** `key = { i -> keyOf(items[i]) }`. */
class ItemKeyLookup(private val keyOf: (Any?) -> Any?, private val items: List<*>, private val kind: Int) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(items[index])!!
}

/** Undoes what a screen's DisposableEffect added: a lifecycle observer (3, 14) or the Cast listener (7). */
class LifecycleDisposable(private val host: Any?, private val observer: Any, private val kind: Int) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        if (kind == 7) {
            (host as CastContext?)?.sessionManager?.removeSessionManagerListener(
                observer as SessionManagerListener<CastSession>, CastSession::class.java
            )
        } else {
            (host as LifecycleOwner).lifecycle.removeObserver(observer as LifecycleEventObserver)
        }
    }
}
