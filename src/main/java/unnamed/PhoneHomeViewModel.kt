package unnamed

import flix.gratis.data.watchprogress.WatchProgressManager

/**
 * The view model of ProviderFactory's id 4 (the phone layout's home in the table), apart from the
 * TV home [HomeViewModel] (id 18). Nothing in the app reads it.
 */
class PhoneHomeViewModel(
    private val configRepository: ConfigRepository,
    private val authTokenSource: AuthTokenSource,
    private val contentState: ContentState,
    private val watchProgressManager: WatchProgressManager,
    private val userDataStore: UserDataStore,
) : BaseViewModel()
