package unnamed

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.AuthInterceptor
import flix.gratis.data.api.StreamApi
import flix.gratis.data.models.Channel
import flix.gratis.data.watchprogress.WatchProgressManager
import flix.gratis.security.NativeSecurity
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer

/** The phone player's channel switch (ScreenActionLambda 1) against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ChannelSwitchTest {
    private val server = ReplacementServer.start()
    private val store = androidx.lifecycle.ViewModelStore()

    @After
    fun stop() {
        store.clear()
        server.stop()
    }

    @Test
    fun switchingChannelStopsThePlayerAndLoadsTheNewChannel() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = AuthPrefs(context)
        val reader = PreferenceReader(context)
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(context, reader, prefs)).build()
        val rest = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(),
            listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.a())), emptyList(), Platforms.callbackExecutor)
        val api = rest.create(ApiService::class.java)
        val tokens = AuthTokenSource(api, reader, prefs, context)
        prefs.putString("tv_token", TestServer.login(server, "maria"))
        val media = MediaRepository(api, tokens, context)
        val playback = PlaybackStore(context)
        val vm = PlayerViewModel(
            ConfigRepository(api, tokens, DemoServerRepository(api, prefs, context)), tokens, playback,
            RetryingUpdater(context, rest.create(StreamApi::class.java), tokens), WatchProgressManager(context, tokens), media, MediaCoordinator(media),
        ).also { store.put("vm", it) }
        val player = ExoPlayer.Builder(context).build().apply { setMediaItem(MediaItem.fromUri(server.baseUrl + "media/live/101.wav")) }
        val selector = mutableStateOf<Any?>(true)

        ScreenActionLambda(mutableStateOf<Any?>(player), vm, selector, 1).invoke(Channel(102, "Notícias Regionais", null, null, false))

        assertEquals(0, player.mediaItemCount)
        assertEquals(false, selector.value)
        assertEquals("Notícias Regionais", vm.state.value.channelName)
        assertEquals(102, playback.lastChannelId)
        val deadline = System.currentTimeMillis() + 10_000
        while (!vm.state.value.streamUrl.endsWith("media/live/102.wav") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(server.baseUrl + "media/live/102.wav", vm.state.value.streamUrl)
        assertTrue(context.getSharedPreferences("playback", Context.MODE_PRIVATE).getString("history", "")!!.contains("\"id\":102"))
        player.release()
    }
}
