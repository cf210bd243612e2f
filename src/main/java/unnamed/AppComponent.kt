/*
 * Builds the app's Hilt component graph by hand. It has one application-wide component holding
 * lazily created singletons, activity-retained and activity components created on demand, and a
 * view-model component whose map Hilt's factory uses. Every binding comes from ProviderFactory,
 * chosen by an id plus a table marker: 0 for singletons, 1 for view models. The activity component
 * hands Hilt the view-model keys and a builder. For each request Hilt builds a ViewModelC and
 * takes the class's provider from its map, and the builders drop the holder, activity, handle and
 * lifecycle they are given.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck

/*
 * The app's Hilt components, written by hand over ProviderFactory:
 * the singleton component with one shared instance per binding of the first table, the
 * activity-retained and activity components, and the view-model component whose map is the
 * second table.
 */

/**
 * One Hilt component per application: ProviderFactory's first table, each binding kept to a single
 * instance. The receivers see it as [ReceiverComponent], [BootComponent] and [ChannelComponent].
 */
class AppComponent(@JvmField val applicationContextModule: ApplicationContextModule) :
    ReceiverComponent(), BootComponent, ChannelComponent, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    /**
     * DoubleCheck memoizes the ProviderFactory: the first get() builds the object, and every later
     * call from any thread returns that same instance. Nothing is built while the component is
     * constructed.
     */
    private fun single(id: Int): dagger.internal.Provider<Any?> = DoubleCheck.provider(ProviderFactory(this, id, 0))

    /**
     * Ids run from 0 to 24, with 7 used by tvChannelManagerProvider in init. Each field's id must
     * match ProviderFactory's first-table entry for that type, because the providers are typed
     * only as Any?.
     */
    @JvmField val apiRepositoryProvider = single(0)
    @JvmField val apiServiceProvider = single(1)
    @JvmField val restClientProvider = single(2)
    @JvmField val okHttpClientProvider = single(3)
    @JvmField val authInterceptorProvider = single(4)
    @JvmField val preferenceReaderProvider = single(5)
    @JvmField val authPrefsProvider = single(6)
    @JvmField val configRepositoryProvider = single(8)
    @JvmField val authTokenSourceProvider = single(9)
    @JvmField val demoServerRepositoryProvider = single(10)
    @JvmField val contentStateProvider = single(11)
    @JvmField val episodeDownloadStoreProvider = single(12)
    @JvmField val userDataStoreProvider = single(13)
    @JvmField val watchProgressManagerProvider = single(14)
    @JvmField val playbackStoreProvider = single(15)
    @JvmField val retryingUpdaterProvider = single(16)
    @JvmField val streamApiProvider = single(17)
    @JvmField val mediaRepositoryProvider = single(18)
    @JvmField val mediaCoordinatorProvider = single(19)
    @JvmField val remoteDataSourceProvider = single(20)
    @JvmField val sportsRepositoryProvider = single(21)
    @JvmField val sportsApiProvider = single(22)
    @JvmField val tvGuideRepositoryProvider = single(23)
    @JvmField val tvGuideApiProvider = single(24)

    /**
     * tvChannelManagerProvider is declared by a supertype rather than here, so it is assigned in
     * this init block after the fields above.
     */
    init {
        tvChannelManagerProvider = single(7)
    }

    /**
     * ProviderFactory's second table: each `@HiltViewModel` class and its id there. A view model
     * is built anew for each request; Hilt keeps it in the owner's ViewModelStore.
     */
    val viewModelIds: Map<Class<*>, Int> = mapOf(
        ProfileRepository::class.java to 0,
        SessionViewModel::class.java to 1,
        DownloadsViewModel::class.java to 2,
        LibraryViewModel::class.java to 3,
        PhoneHomeViewModel::class.java to 4,
        CatalogViewModel::class.java to 5,
        VodLoaderState::class.java to 6,
        SubscriptionRepository::class.java to 7,
        QueryHandler::class.java to 8,
        AccountViewModel::class.java to 9,
        PlayerViewModel::class.java to 10,
        FetchOwner::class.java to 11,
        SeriesRepository::class.java to 12,
        PixRepository::class.java to 13,
        StartupViewModel::class.java to 14,
        SportsViewModel::class.java to 15,
        TicketsRepository::class.java to 16,
        TvGuideViewModel::class.java to 17,
        HomeViewModel::class.java to 18,
        ChannelGuideViewModel::class.java to 19,
        MovieLoaderState::class.java to 20,
        LoginViewModel::class.java to 21,
        TvPairingViewModel::class.java to 22,
        TvPlayerViewModel::class.java to 23,
        ContentLoaderState::class.java to 24,
        SeriesLoaderState::class.java to 25,
        TvSplashViewModel::class.java to 26,
        UserViewModel::class.java to 27,
        TvVipGuardViewModel::class.java to 28,
        DeviceViewModel::class.java to 29,
    )

    /**
     * The holder is dropped, and each build() makes a new ActivityRetainedC.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = object : ActivityRetainedComponentBuilder {
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        override fun build(): ActivityRetainedComponent = ActivityRetainedC()
    }

    /** Lives as long as the activity across configuration changes; cleared with it. */
    inner class ActivityRetainedC : ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        /**
         * There is one RetainedLifecycleImpl per retained component, and
         * getActivityRetainedLifecycle returns that same instance each time.
         */
        private val lifecycle = RetainedLifecycleImpl()

        override fun getActivityRetainedLifecycle() = lifecycle

        /**
         * The activity passed in is not stored; each build() gives a fresh ActivityC bound to this
         * AppComponent.
         */
        override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
            override fun activity(activity: android.app.Activity) = this
            override fun build(): ActivityComponent = ActivityC()
        }
    }

    /** One per activity: its Hilt view-model factory; [ContextListener] injects the activity from it. */
    inner class ActivityC : ActivityComponent, GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

        /**
         * Hilt's internal factory receives the all-false key map and the builder below, and uses
         * them when an activity asks for a view model.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelComponentBuilder)

        /** Every view model of the map, none with an assisted factory. */
        override fun getViewModelKeys(): Map<Class<*>, Boolean> = viewModelIds.mapValues { false }

        /**
         * The handle and lifecycle are discarded, so each build() returns a new ViewModelC that
         * holds nothing specific to the request.
         */
        override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
            override fun savedStateHandle(handle: SavedStateHandle) = this
            override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
            override fun build(): ViewModelComponent = ViewModelC()
        }

        /** The singleton component the activity's injected fields come from. */
        val singleton get() = this@AppComponent
    }

    /** Built for each view-model request: the second table of ProviderFactory. */
    inner class ViewModelC : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * Each class maps to a new ProviderFactory with its second-table id and marker 1; unlike
         * the singletons, these are not wrapped in DoubleCheck. The map is rebuilt on each call,
         * and the cast is unchecked because ProviderFactory is not typed to ViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getHiltViewModelMap(): Map<Class<*>, javax.inject.Provider<ViewModel>> =
            viewModelIds.mapValues { (_, id) -> ProviderFactory(this@AppComponent, id, 1) as javax.inject.Provider<ViewModel> }

        /**
         * The assisted map is empty, which matches the key map marking every view model as not
         * assisted.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}
