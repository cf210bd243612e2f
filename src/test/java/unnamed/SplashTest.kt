/*
 * Exercises the TV and phone splash view models, the TV VIP guard, the blocked-route screens and
 * the APK update screen against a ReplacementServer started in wire(). One client, with endpoint,
 * request and auth interceptors, and one set of repositories serve every view model in a test, and
 * the splash models fill the same ContentState. Tests change flags in server.config between calls
 * and run the same view model again, reading each outcome in turn. until() bounds its loop by wall
 * time, stepping the main looper and the compose clock 100 ms at a time and sleeping briefly so
 * network replies can arrive.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.AuthInterceptor
import flix.gratis.data.api.EndpointInterceptor
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import flix.gratis.security.NativeSecurity
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.server.ReplacementServer
import java.time.Duration

/** Both splash jobs, the APK update and the TV VIP guard against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var server: ReplacementServer
    private lateinit var context: Context
    private lateinit var authPrefs: AuthPrefs
    private lateinit var reader: PreferenceReader
    private lateinit var api: ApiService
    private lateinit var auth: AuthTokenSource
    private lateinit var config: ConfigRepository
    private lateinit var demo: DemoServerRepository
    /**
     * Filled by the splash view models once the catalogue loads; the tests read it to see what was
     * loaded.
     */
    private val content = ContentState()

    @Before
    fun wire() {
        server = ReplacementServer.start()
        context = ApplicationProvider.getApplicationContext()
        authPrefs = AuthPrefs(context)
        reader = PreferenceReader(context)
        // OkHttp runs application interceptors in the order they were added: endpoint, then
        // request, then auth.
        val client = OkHttpClient.Builder().addInterceptor(EndpointInterceptor()).addInterceptor(RequestInterceptor())
            .addInterceptor(AuthInterceptor(context, reader, authPrefs)).build()
        val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.Gson()))
        api = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
            .create(ApiService::class.java)
        demo = DemoServerRepository(api, authPrefs, context)
        auth = AuthTokenSource(api, reader, authPrefs, context)
        // demo and auth are built first because ConfigRepository takes both.
        config = ConfigRepository(api, auth, demo)
    }

    @After
    fun stop() {
        // runCatching, because one test stops the server itself.
        runCatching { server.stop() }
    }

    private fun login(user: String): String {
        return TestServer.login(server, user)
    }

    /** Runs the main looper (and its clock) until [done]; network answers arrive meanwhile. */
    private fun until(done: () -> Boolean) {
        // Twenty seconds of wall time; check throws IllegalStateException with "timed out" when
        // they run out.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            rule.mainClock.advanceTimeBy(100)
            // A short real sleep between polls gives the threads answering network calls time to
            // run.
            Thread.sleep(5)
        }
    }

    /**
     * Returns the live object in the server's config, so edits to it change what the server
     * answers from then on.
     */
    private fun section(name: String) = server.config.getAsJsonObject(name)
    /**
     * Turns the TV APK update on; every call sets all five properties again, so a later
     * enabled=false leaves the rest in place. The {base} placeholder comes back as the server's
     * base URL, as the OTA assertion expects.
     */
    private fun apkUpdate() = server.config.getAsJsonObject("apkUpdate").getAsJsonObject("tv").apply {
        addProperty("enabled", true); addProperty("versionCode", 4); addProperty("apkUrl", "{base}apk/tv.apk")
        addProperty("versionName", "1.0.3"); addProperty("size", 2_097_152)
    }

    private fun tvSplash() = TvSplashViewModel(config, demo, RemoteDataSource(api), auth, content, authPrefs, api, context)

    private fun TvSplashViewModel.outcome(): TvSplashUiState {
        // retry() starts the check again, so each call reads the config as it is now.
        retry()
        until { state.value !is LoadingState }
        return state.value
    }

    @Test
    fun tvSplashVerifiesTheTvLoadsTheCatalogueAndHandsOver() {
        authPrefs.putString("tv_token", TestServer.buyVip(server, "maria"))
        val vm = tvSplash()
        var finished = false
        TestScreens.show {
            AppStateScreen(onFinished = { finished = true }, onRetry = {}, viewModel = vm)
        }
        until { finished }
        assertTrue(content.ready.value)
        // The model's channel count matches what ContentState received.
        assertEquals(content.channels.value.size, vm.loadedChannelCount.value)
        assertTrue(vm.loadedChannelCount.value > 0 && vm.loadedMovieCount.value > 0 && vm.loadedSeriesCount.value > 0)
        // Progress reaches exactly 1 at the end.
        assertEquals(1f, vm.loadingProgress.value)
    }

    @Test
    fun tvSplashStopsAtMaintenanceThenUpdates() {
        // Created before the flag is set; outcome() retries, so the flag still takes effect.
        val vm = tvSplash()
        section("app").addProperty("maintenanceMode", true)
        assertEquals(MaintenanceState("Estamos em manutenção. Volte em breve."), vm.outcome())
        section("app").addProperty("maintenanceMode", false)
        apkUpdate()
        val ota = vm.outcome() as OtaUpdateState
        assertEquals("1.0.3" to server.baseUrl + "apk/tv.apk", ota.version to ota.apkUrl)
        // The size of 2 097 152 bytes comes back as a Long, and isVip is false with no TV token
        // stored in this test.
        assertEquals(2_097_152L to false, ota.fileSize to ota.isVip)
        apkUpdate().addProperty("enabled", false)
        // With the APK update off, a forced update with minVersionCode 4 leads to the store URL.
        section("tv").addProperty("forceUpdate", true)
        section("tv").addProperty("minVersionCode", 4)
        assertEquals(server.baseUrl + "store/tv", (vm.outcome() as TvUpdateState).storeUrl)
    }

    @Test
    fun tvSplashBlocksAnExpiredSubscription() {
        authPrefs.putString("tv_token", login("joao"))
        val vm = tvSplash()
        assertEquals("Sua assinatura expirou. Renove seu plano VIP pelo app no celular.", (vm.outcome() as VipExpired).message)
        // A blocked subscription loads no channels.
        assertTrue(content.channels.value.isEmpty())
    }

    private fun startup() = StartupViewModel(config, RemoteDataSource(api), auth, content)

    private fun StartupViewModel.target(): NavigationTarget? {
        load()
        // navigation stays null when the model ends in an error instead, so target() returns null
        // then.
        until { navigation.value != null || error.value != null }
        return navigation.value
    }

    @Test
    fun phoneSplashRedirectsOrLoadsTheCatalogue() {
        section("app").addProperty("maintenanceMode", true)
        val vm = startup()
        // No load() here: the check starts when the model is created.
        until { vm.navigation.value != null }
        assertTrue(vm.navigation.value is UnderMaintenance)
        section("app").addProperty("maintenanceMode", false)
        apkUpdate()
        assertEquals("1.0.3", (vm.target() as ApkUpdateAvailable).versionName)
        apkUpdate().addProperty("enabled", false)
        section("tv").addProperty("forceUpdate", true)
        section("tv").addProperty("minVersionCode", 4)
        assertTrue(vm.target() is StoreUpdateRequired)
        // Without a tv section the phone offers Play's in-app update once, then the store.
        val tv = server.config.remove("tv")
        section("app").addProperty("inappUpdateEnabled", true)
        section("app").addProperty("minVersionCode", 5)
        // With the tv section gone, the app section's flags give a flexible in-app update for
        // version 5.
        assertEquals(InappUpdateRequired("flexible", 5), vm.target())
        // The splash screen offers it; the store having no update for it, the check goes on, to the store.
        TestScreens.show { PhoneSplashScreen(androidx.navigation.compose.rememberNavController(), vm) }
        until { vm.navigation.value is StoreUpdateRequired }
        // inappShown records that the splash offered the in-app update.
        assertTrue(vm.inappShown)
        assertEquals(server.baseUrl + "store/app", (vm.navigation.value as StoreUpdateRequired).playStoreUrl)
        TestScreens.closeAll()
        server.config.add("tv", tv)
        section("tv").addProperty("forceUpdate", false)
        section("app").addProperty("inappUpdateEnabled", false)
        // commit() writes at once, so the next load() reads the token.
        reader.prefs.edit().putString("auth_token", login("maria")).commit()
        // With every update flag off and a token stored, the phone goes Home and ContentState
        // fills.
        assertEquals(NavigationTarget.Home, vm.target())
        assertTrue(content.ready.value && content.channels.value.isNotEmpty() && content.series.value.isNotEmpty())
        assertTrue(content.movies.value.isNotEmpty())
    }

    @Test
    fun phoneSplashWithoutConnectionShowsThePortugueseError() {
        // Stopped before the model exists, so its first request has nothing to connect to.
        server.stop()
        val vm = startup()
        until { vm.error.value != null }
        assertEquals("Sem conexão com a internet.\nVerifique sua rede e tente novamente.", vm.error.value)
        // An error leaves no navigation target.
        assertNull(vm.navigation.value)
    }

    @Test
    fun vipGuardFollowsTheServersAnswer() {
        // A new guard per token; each starts in Loading until the server's answer arrives.
        fun guard(token: String): TvAuthState {
            authPrefs.putString("tv_token", token)
            val vm = TvVipGuardViewModel(api, authPrefs, context)
            assertEquals(TvAuthState.Loading, vm.authState.value)
            until { vm.authState.value != TvAuthState.Loading }
            return vm.authState.value
        }
        // A VIP purchase gives days remaining; the other two logins get an error and a
        // subscription-required state.
        assertTrue(guard(TestServer.buyVip(server, "maria")) is TvAuthState.DaysRemaining)
        assertTrue(guard(login("joao")) is ErrorMessageState)
        assertTrue(guard(login("ana")) is SubscriptionRequiredState)
    }

    @Test
    @Config(qualifiers = "w1280dp-h900dp")
    fun blockedRoutesShowTheGuardsVerdict() {
        authPrefs.putString("tv_token", login("joao"))
        val guard = TvVipGuardViewModel(api, authPrefs, context)
        until { guard.authState.value is ErrorMessageState }
        // The TV blocked route reads the guard's real verdict, and the phone one reads a fixed
        // VipAccessBlocked.
        val tvState = mutableStateOf<Any?>(guard.authState.value)
        val phoneState = mutableStateOf<Any?>(VipAccessBlocked)
        lateinit var nav: NavHostController
        TestScreens.show {
            nav = rememberNavController()
            NavHost(nav, startDestination = "tv_home") {
                composable("tv_home") {}
                composable("home") {}
                composable("plans") {}
                // Both blocked routes are registered through NavRoutes.composable, each factory
                // bound to its own state, and the phone one also to nav.
                NavRoutes.composable(this, "tv_vip_blocked", null, null, ComposeLambda(1, BlockedRouteFactory(tvState, 0), true), 254)
                NavRoutes.composable(this, "vip_blocked", null, null, ComposeLambda(2, HomeRouteFactory(nav, phoneState, 0), true), 254)
            }
        }
        // From tv_home with the TV state, the check leads to the screen that shows the guard's
        // error message.
        rule.runOnIdle { RouteBlockCheck("tv_home", nav, tvState, 1).check() }
        rule.onNodeWithText((tvState.value as TvAuthState.Error).message).assertExists()
        rule.runOnIdle { RouteBlockCheck("home", nav, phoneState, 0).check() }
        // The button on the phone's blocked screen navigates to plans.
        rule.onNodeWithText("Ver Planos").performClick()
        rule.runOnIdle { assertEquals("plans", nav.currentDestination?.route) }
    }

    @Test
    @Config(qualifiers = "w1280dp-h900dp")
    fun apkUpdateDownloadsThenInstalls() {
        // Grants the install permission in the shadow package manager.
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { UpdateProgressScreen("1.0.3", "Novidades", server.baseUrl + "apk/tv.apk", 1024, false) {} }
        rule.onNodeWithText("Atualizar").performClick()
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        // The first request queued with the shadow DownloadManager.
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(server.baseUrl + "apk/tv.apk", request.uri.toString())
        // With 512 of 1024 bytes done and the download running, the screen shows 50%.
        request.totalSize = 1024
        request.bytesSoFar = 512
        request.status = DownloadManager.STATUS_RUNNING
        until { runCatching { rule.onNodeWithText("Baixando atualização... 50%").assertExists() }.isSuccess }
        // A finished download moves the screen on to installing.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        until { runCatching { rule.onNodeWithText("Download completo! Instalando...").assertExists() }.isSuccess }
        // Installing starts an activity with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).nextStartedActivity.type)
    }
}
