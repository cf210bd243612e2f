package unnamed

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.api.ApiService
import flix.gratis.security.NativeSecurity
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The series page's season chips (ListItemRenderer 13, as ScreenActionLambda 12 lists them): a chip selects its season. */
@RunWith(RobolectricTestRunner::class)
class SeasonListTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val store = androidx.lifecycle.ViewModelStore()

    @After
    fun stop() {
        TestScreens.closeAll()
        store.clear()
    }

    @Test
    fun aSeasonChipSelectsItsSeason() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = AuthPrefs(context)
        val rest = RestClient(OkHttpClient(), NativeSecurity.getApiBaseUrl().toHttpUrl(), listOf(DefaultConverterFactory(0)), emptyList(), Platforms.callbackExecutor)
        val api = rest.create(ApiService::class.java)
        val tokens = AuthTokenSource(api, PreferenceReader(context), prefs, context)
        val loader = SeriesLoaderState(ConfigRepository(api, tokens, DemoServerRepository(api, prefs, context)), DemoServerRepository(api, prefs, context), context)
            .also { store.put("vm", it) }
        val selected = mutableStateOf<Any?>(loader.uiState.value)
        @Suppress("UNCHECKED_CAST")
        val chip = ListItemRenderer(listOf(1, 2, 3), loader, selected, 13) as @Composable LazyItemScope.(Int) -> Unit
        TestScreens.show { LazyRow { items(3, itemContent = chip) } }
        rule.onNodeWithText("Temporada 2").performClick()
        rule.waitForIdle()
        assertEquals(2, loader.selectedSeason.value)
    }
}
