package unnamed

import android.content.Context
import flix.gratis.data.watchprogress.WatchProgressManager

/*
 * View models of ProviderFactory's second table that no screen of the app asks for: each stands in
 * the Hilt map with the constructor the table calls, and nothing more.
 */

/** Id 4 (the table's other "home"), apart from the TV home [HomeViewModel] (id 18). */
class PhoneHomeViewModel(
    private val configRepository: ConfigRepository,
    private val authTokenSource: AuthTokenSource,
    private val contentState: ContentState,
    private val watchProgressManager: WatchProgressManager,
    private val userDataStore: UserDataStore,
) : BaseViewModel()

/** Id 5. */
class CatalogViewModel(private val configRepository: ConfigRepository, private val userDataStore: UserDataStore) : BaseViewModel()

/** Id 24. */
class ContentLoaderState(
    private val configRepository: ConfigRepository,
    private val demoRepository: DemoServerRepository,
    private val context: Context,
) : BaseViewModel()
