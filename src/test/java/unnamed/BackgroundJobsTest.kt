/*
 * Exercises the app's background jobs one case at a time under Robolectric. Each test builds a
 * worker, runnable, coroutine or provider object with a case number, then checks what that case
 * leaves behind: a TV channel row, a fade value, a back-stack filter, a lifecycle state, keyboard
 * calls or server requests. The two tests that talk to the replacement server start it first and
 * stop it in a finally block, so a failed assertion still shuts it down. The remote fetch test
 * builds its own HTTP client chain and logs in before constructing the repository it calls.
 */
package unnamed

import android.media.tv.TvContract
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.test.core.app.ApplicationProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import replacement.server.ReplacementServer
import replacement.tv.InMemoryTvProvider
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.AuthInterceptor
import flix.gratis.data.api.EndpointInterceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import flix.gratis.data.models.Movie
import flix.gratis.security.NativeSecurity
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {

    @Test
    fun bootCheckPublishesTheChannelOnceThenMakesItBrowsable() = runBlocking {
        // The channel manager writes through the content resolver, so an in-memory provider is
        // registered under TvContract.AUTHORITY first. It receives those writes and answers the
        // query further down.
        Robolectric.setupContentProvider(InMemoryTvProvider::class.java, TvContract.AUTHORITY)
        val manager = TvChannelManager(ApplicationProvider.getApplicationContext())
        AppBackgroundWorker(12, manager).invokeSuspend()
        // The first run of case 12 must leave a recorded channel id other than -1.
        val id = manager.getRecentChannelId()
        assertNotEquals(-1L, id)

        // Running case 12 a second time must not insert another channel. The query below expects
        // exactly one row, carrying the first run's id with browsable set to 1.
        AppBackgroundWorker(12, manager).invokeSuspend()
        // Reads every channel row as an (id, browsable) pair. use closes the cursor, and
        // generateSequence stops at the first moveToNext that returns false.
        val rows = manager.context.contentResolver.query(TvContract.Channels.CONTENT_URI, arrayOf("_id", "browsable"), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) to c.getInt(1) else null }.toList() }
        assertEquals(listOf(id to 1), rows)
    }

    @Test
    fun securityCheckOnACleanDeviceIsValid() = runBlocking {
        // Case 8 on an unmodified Robolectric device must return a result equal to the passing
        // one, built from the message text, 0 and true.
        assertEquals(
            SecurityCheckResult("Verificação OK", 0, true),
            AppBackgroundWorker(8, ApplicationProvider.getApplicationContext()).invokeSuspend()
        )
    }

    @Test
    fun fadeBlinksBetweenOpaqueAndHiddenEveryInterval() = runTest {
        // The state starts as null, so the first value recorded proves the coroutine set it
        // itself.
        val shown = mutableStateOf<Any?>(null)
        // The coroutine is launched in the test scope so virtual time drives its delays; 500 is
        // the interval handed to it through CoroutineSettings.
        val job = launch { AlphaFadeCoroutine(shown, CoroutineSettings(500)).invoke(this) }
        // runCurrent runs the coroutine up to its first delay without moving the clock, which
        // records the starting alpha of 1.
        runCurrent()
        val seen = mutableListOf(shown.value)
        repeat(3) {
            // Each 500 ms step crosses exactly one interval, so the value alternates. The start
            // plus three steps gives 1, 0, 1, 0.
            advanceTimeBy(500)
            runCurrent()
            seen += shown.value
        }
        assertEquals(listOf<Any?>(1f, 0f, 1f, 0f), seen)
        // The job is cancelled before runTest returns, because runTest waits for its launched
        // children to finish.
        job.cancel()
    }

    @Test
    fun visibleEntriesAreTheComposableDestinationsOnly() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The two entries differ only in their destination's navigator name: composable versus
        // dialog.
        val screen = NavBackStackEntry.create(context, NavDestination("composable"))
        val dialog = NavBackStackEntry.create(context, NavDestination("dialog"))
        val entries = mutableStateOf<Any?>(listOf(screen, dialog))
        // Case 0 keeps only the entries whose destination is a composable, so the dialog entry is
        // dropped. Case 4, given a state holding 0, yields false.
        assertEquals(listOf(screen), SwitchedValueGetter(entries, 0).invoke())
        assertEquals(false, SwitchedValueGetter(mutableStateOf<Any?>(0), 4).invoke())
    }

    @Test
    fun resumedContinuationHandsItsValueOrFailureToTheCaller() {
        val results = mutableListOf<Result<Any?>>()
        // This hand-written continuation records each result in the order it is resumed, so
        // results[0] and results[1] match the two resumeWith calls below.
        val caller = object : Continuation<Any?> {
            override val context = EmptyCoroutineContext
            override fun resumeWith(result: Result<Any?>) { results += result }
        }
        // A success is passed through to the caller unchanged.
        FailureContinuation(caller).resumeWith(Result.success("pronto"))
        val failed = FailureContinuation(caller)
        val error = IllegalStateException("falhou")
        // A failure reaches the caller as the same exception instance and is also kept in the
        // wrapper's failure field.
        failed.resumeWith(Result.failure(error))

        assertEquals(Result.success<Any?>("pronto"), results[0])
        assertSame(error, results[1].exceptionOrNull())
        assertSame(error, failed.failure)
    }

    @Test
    fun remoteFetchLoadsTheFeedItsCaseNames() = runBlocking {
        val server = ReplacementServer.start()
        try {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            val authPrefs = AuthPrefs(context)
            val reader = PreferenceReader(context)
            // The interceptors are added in this order: EndpointInterceptor, RequestInterceptor,
            // then AuthInterceptor. AuthInterceptor is given the same AuthPrefs instance that
            // receives the login token below.
            val client = OkHttpClient.Builder().addInterceptor(EndpointInterceptor()).addInterceptor(RequestInterceptor())
                .addInterceptor(AuthInterceptor(context, reader, authPrefs)).build()
            val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.Gson()))
            val api = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
                .create(ApiService::class.java)
            // Logs in with a plain OkHttpClient, outside the interceptor chain, and stores
            // data.token from the reply under tv_token before the repository is built.
            val login = OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "auth/login")
                .post("""{"username":"maria","password":"senha123"}""".toRequestBody("application/json".toMediaType())).build()).execute()
            authPrefs.putString("tv_token", JSONObject(login.body!!.string()).getJSONObject("data").getString("token"))
            val repo = ConfigRepository(api, AuthTokenSource(api, reader, authPrefs, context), DemoServerRepository(api, authPrefs, context))

            // Case 0 of the fetch lambda returns a Result wrapping a list of Movie. Comparing its
            // ids with a direct getMovies call ties the fetch to that endpoint and to its order.
            val titles = (RemoteFetchLambda(FetchOwner(repo), 0).invoke(this) as Result<*>).getOrThrow() as List<*>
            assertEquals(api.getMovies().map { it.id }, titles.map { (it as Movie).id })
            assertTrue(titles.isNotEmpty())
        } finally {
            server.stop()
        }
    }

    @Test
    fun processLifecyclePausesWhenNothingIsResumedAndStopsOnlyAfterThePause() {
        // The owner's fields are set by hand to stage a state: resumed, no pause sent yet, and one
        // started activity.
        val owner = AppLifecycleOwner()
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        owner.pauseSent = false
        owner.startedCounter = 1
        // With one activity still started, case 10 only sends the pause, which moves the state
        // from RESUMED to STARTED.
        DispatchRunnable(owner, 10).run()
        assertEquals(Lifecycle.State.STARTED, owner.lifecycle.currentState)

        // With the started count at 0 and the pause already sent by the previous run, the same
        // runnable now sends the stop. The state ends in CREATED and stopSent is set.
        owner.startedCounter = 0
        DispatchRunnable(owner, 10).run()
        assertEquals(Lifecycle.State.CREATED, owner.lifecycle.currentState)
        assertTrue(owner.stopSent)
    }

    @Test
    fun keyboardBatchKeepsTheLastVisibilityUnlessInputStopped() {
        val calls = mutableListOf<String>()
        val keyboard = object : SoftwareKeyboardController {
            override fun show() { calls += "show" }
            override fun hide() { calls += "hide" }
        }
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The controller records show and hide into calls instead of driving a real keyboard. The
        // InputMethodManager is passed lazily, so it is fetched only if something reads it.
        val input = KeyboardInput(android.view.View(context), lazy { context.getSystemService(InputMethodManager::class.java)!! }, KeyboardControllerRef(keyboard))
        val processor = KeyboardCommandProcessor(input)
        // First batch: HideKeyboard then ShowKeyboard collapse to the last one, so only show is
        // called.
        processor.commands.add(KeyboardCommand.HideKeyboard)
        processor.commands.add(KeyboardCommand.ShowKeyboard)
        DispatchRunnable(processor, 16).run()
        // Second batch: StopInput outweighs the later ShowKeyboard, so this batch ends in a single
        // hide.
        processor.commands.add(KeyboardCommand.StopInput)
        processor.commands.add(KeyboardCommand.ShowKeyboard)
        DispatchRunnable(processor, 16).run()

        assertEquals(listOf("show", "hide"), calls)
        // Each run empties the queue it processed.
        assertEquals(0, processor.commands.size)
    }

    /**
     * The app's repositories start their own background cases: the session's token is renewed (0), the configuration
     * is fetched (3), stale downloads go (1).
     */
    @Test
    fun repositoriesOfTheAppsComponentStartTheirBackgroundWork() {
        // The app component's own singletons are used, so the work started by building the
        // repository lands in the same download store, prefs and config that the assertions read.
        val server = ReplacementServer.start()
        try {
            val component = ApplicationProvider.getApplicationContext<flix.gratis.App>().generatedComponent() as AppComponent
            val store = component.episodeDownloadStoreProvider.get() as EpisodeDownloadStore
            // A real DownloadManager entry is enqueued so that its id is one the download manager
            // knows.
            val known = store.downloadManager.enqueue(android.app.DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/e.mp4")))
            fun entry(id: Long, status: DownloadStatus) = EpisodeDownload(id, id.toInt(), "E$id", 1, 1, "/tmp/e$id", status, 0)
            // Three entries are staged. The known id is downloading, known + 100 is pending under
            // an id the manager never issued, and known + 200 is completed. Only the middle entry
            // is expected to go.
            store._downloads.value = listOf(entry(known, DownloadStatus.DOWNLOADING), entry(known + 100, DownloadStatus.PENDING), entry(known + 200, DownloadStatus.COMPLETED))
            val prefs = component.authPrefsProvider.get() as AuthPrefs
            val token = TestServer.login(server, "maria").also { prefs.putString("tv_token", it) }
            val config = component.configRepositoryProvider.get() as ConfigRepository

            // Group 12, key 1 builds the SeriesRepository. The stale-download pruning is checked
            // right after, with no waiting, so it has to happen during construction.
            ProviderFactory(component, 12, 1).get() as SeriesRepository
            assertEquals(listOf(known, known + 200), store.downloads.value.map { it.id })
            // Token renewal and the config fetch complete asynchronously. The loop idles the main
            // looper until the config is loaded and the stored token differs from the login token,
            // or until 10 seconds pass.
            val deadline = System.currentTimeMillis() + 10_000
            while ((config.current.value == null || prefs.getString("tv_token") == token) && System.currentTimeMillis() < deadline) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // Exactly one config request must reach the server.
            assertEquals(listOf("GET config"), server.requests.filter { it == "GET config" })
            assertTrue(config.current.value != null)
            // The renewed token must still authenticate a user lookup.
            assertTrue(runBlocking { config.authTokenSource.currentUser() }.isSuccess)
            assertNotEquals(token, prefs.getString("tv_token"))
        } finally {
            server.stop()
        }
    }
}
