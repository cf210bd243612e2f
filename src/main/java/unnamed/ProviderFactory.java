/*
 * Builds one object of the app's dependency graph on each call to get, chosen by the group and id
 * fixed at construction. Group 0 covers networking and data objects: the HTTP client, the REST
 * client, API interfaces, preference stores and repositories. Any other group value covers view
 * models and further repositories. Each case pulls its dependencies from the AppComponent's
 * provider fields and its applicationContextModule, so those fields must be set before get runs.
 * An id outside a group's cases throws an AssertionError carrying the id.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import flix.gratis.data.api.ApiService;
import flix.gratis.data.api.AuthInterceptor;
import flix.gratis.data.api.EndpointInterceptor;
import flix.gratis.data.api.SportsApi;
import flix.gratis.data.api.StreamApi;
import flix.gratis.data.api.TvGuideApi;
import flix.gratis.data.watchprogress.WatchProgressManager;
import flix.gratis.security.NativeSecurity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ProviderFactory implements Provider {
    /**
     * Selects the switch in get: 0 picks the first set of cases, and any other value, negative
     * included, picks the second.
     */
    public final int group;
    /**
     * Supplies every dependency, through its provider fields and its applicationContextModule.
     */
    public final AppComponent component;
    /**
     * Case within the chosen group; the valid ids are 0 to 24 for group 0 and 0 to 29 for any
     * other group.
     */
    public final int id;

    /**
     * The parameters come in the order component, id, group, which differs from the order of the
     * fields.
     */
    public ProviderFactory(AppComponent component, int id, int group) {
        this.group = group;
        this.component = component;
        this.id = id;
    }

    /**
     * Each dependency is cast from its provider's result, so a provider that returns an object of
     * the wrong type fails here with a ClassCastException. Most cases call new, so each call to
     * get yields a fresh object, while a dependency is shared or not depending on its own
     * provider.
     */
    @Override
    public final Object get() {
        int group = this.group;
        int id = this.id;
        AppComponent component = this.component;
        switch (group) {
            case 0: {
                switch (id) {
                    case 0: {
                        // The repository wraps the ApiService from apiServiceProvider and needs
                        // nothing else.
                        ApiService apiService = (ApiService)component.apiServiceProvider.get();
                        return new ApiRepository(apiService);
                    }
                    case 1: {
                        // The API interface is created from restClientProvider's result. Checking
                        // both the client and the created interface for null makes a missing one
                        // fail here with a NullPointerException rather than at first use.
                        RestClient restClient = (RestClient)component.restClientProvider.get();
                        Objects.requireNonNull(restClient);
                        ApiService apiService = restClient.create(ApiService.class);
                        Objects.requireNonNull(apiService);
                        return apiService;
                    }
                    case 2: {
                        OkHttpClient okHttpClient = (OkHttpClient)component.okHttpClientProvider.get();
                        Objects.requireNonNull(okHttpClient);
                        // Both lists start empty. The converter list gets only the Gson factory,
                        // and the call-adapter list stays empty, so call adapters come only from
                        // the platform defaults.
                        ArrayList converterFactories = new ArrayList();
                        ArrayList callAdapterFactories = new ArrayList();
                        NativeSecurity nativeSecurity = NativeSecurity.INSTANCE;
                        // The base URL is read from NativeSecurity at runtime. A null value is
                        // rejected with the message baseUrl == null, and HttpUrl.get throws
                        // IllegalArgumentException for text that is not an http or https URL.
                        String baseUrl = nativeSecurity.getApiBaseUrl();
                        Objects.requireNonNull(baseUrl, "baseUrl == null");
                        HttpUrl httpUrl = HttpUrl.get(baseUrl);
                        Objects.requireNonNull(httpUrl, "baseUrl == null");
                        List<String> pathSegments = httpUrl.pathSegments();
                        if ("".equals(pathSegments.get(pathSegments.size() - 1))) {
                            Gson gson = new Gson();
                            converterFactories.add(new JsonConverterFactory(gson));
                            // The callback executor and the platform defaults come from static
                            // fields of Platforms, which every RestClient built here shares.
                            CallbackExecutor callbackExecutor = Platforms.callbackExecutor;
                            PlatformDefaults platform = Platforms.platform;
                            ArrayList adapterFactories = new ArrayList(callAdapterFactories);
                            // The default call adapters for that executor are added after any
                            // caller-supplied ones, of which there are none here.
                            List defaultAdapterFactories = platform.defaultCallAdapterFactories(callbackExecutor);
                            adapterFactories.addAll(defaultAdapterFactories);
                            List defaultConverterFactories = platform.defaultConverterFactories();
                            int size = defaultConverterFactories.size();
                            int size2 = converterFactories.size();
                            // The list is sized exactly for one built-in factory plus both lists.
                            // The order it ends with, DefaultConverterFactory(0), then the Gson
                            // factory, then the platform defaults, is the order the RestClient
                            // receives, so place any new factory deliberately.
                            final ArrayList list = new ArrayList(1 + size + size2);
                            list.add(new DefaultConverterFactory(0));
                            list.addAll(converterFactories);
                            list.addAll(defaultConverterFactories);
                            // Both lists are wrapped as unmodifiable, so adding to them later
                            // throws UnsupportedOperationException.
                            List converters = Collections.unmodifiableList(list);
                            List adapters = Collections.unmodifiableList(adapterFactories);
                            final RestClient result = new RestClient(okHttpClient, httpUrl, converters, adapters, callbackExecutor);
                            return result;
                        }
                        // Reached only for a base URL without a trailing slash; the null return
                        // matters only if this helper returns instead of throwing.
                        ErrorUtils.throwIllegalArgument(httpUrl, "baseUrl must end in /: ");
                        return null;
                    }
                    case 3: {
                        // The auth interceptor is fetched and checked for null before any other
                        // part of the client is built.
                        AuthInterceptor authInterceptor = (AuthInterceptor)component.authInterceptorProvider.get();
                        Objects.requireNonNull(authInterceptor);
                        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                        // Level NONE keeps the logging interceptor in the chain while making it
                        // log nothing.
                        httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
                        final RequestInterceptor requestInterceptor = new RequestInterceptor();
                        final NativeSecurity nativeSecurity = NativeSecurity.INSTANCE;
                        // The pinned hosts come from NativeSecurity. An exact domain and a
                        // wildcard pattern each get the same two SHA-256 key pins, and a
                        // connection to a matching host fails unless its certificate chain holds a
                        // key with one of those pins.
                        String hosting = nativeSecurity.getCertPinningDomain();
                        String wildcard = nativeSecurity.getCertPinningWildcard();
                        final CertificatePinner pinner = new CertificatePinner.Builder().add(hosting, "sha256/Hb5gRQdAmA717E55BMfej1d+h8BtYcoU9xqiGTh/QA4=").add(hosting, "sha256/kZwN96eHtZftBWrOZUsd6cA4es80n3NzSk/XtYz2EqQ=").add(wildcard, "sha256/Hb5gRQdAmA717E55BMfej1d+h8BtYcoU9xqiGTh/QA4=").add(wildcard, "sha256/kZwN96eHtZftBWrOZUsd6cA4es80n3NzSk/XtYz2EqQ=").build();
                        final EndpointInterceptor endpointInterceptor = new EndpointInterceptor();
                        // OkHttp runs application interceptors in the order they were added, so a
                        // request passes through the endpoint, request and auth interceptors
                        // before the logging one sees it. Connect, read and write timeouts are
                        // each 60 seconds.
                        final OkHttpClient client = new OkHttpClient.Builder().certificatePinner(pinner).addInterceptor(endpointInterceptor).addInterceptor(requestInterceptor).addInterceptor(authInterceptor).addInterceptor(httpLoggingInterceptor).connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build();
                        ReminderCard.checkProvided(client);
                        return client;
                    }
                    case 4: {
                        // All three dependencies are fetched before any of them is checked for
                        // null, so a null from one provider does not stop the others from being
                        // called.
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        PreferenceReader prefReader = (PreferenceReader)component.preferenceReaderProvider.get();
                        AuthPrefs authPrefs = (AuthPrefs)component.authPrefsProvider.get();
                        Objects.requireNonNull(context);
                        Objects.requireNonNull(prefReader);
                        Objects.requireNonNull(authPrefs);
                        return new AuthInterceptor(context, prefReader, authPrefs);
                    }
                    case 5: {
                        // Cases 5 to 7 each need only the application context.
                        Context context2 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        return new PreferenceReader(context2);
                    }
                    case 6: {
                        Context context3 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        return new AuthPrefs(context3);
                    }
                    case 7: {
                        Context context4 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        return new TvChannelManager(context4);
                    }
                    case 8: {
                        // ConfigRepository takes the API service, the token source and the demo
                        // server repository, and Java evaluates these provider calls in that
                        // order.
                        ApiService apiService2 = (ApiService)component.apiServiceProvider.get();
                        AuthTokenSource authTokenSource = (AuthTokenSource)component.authTokenSourceProvider.get();
                        DemoServerRepository demoSource2 = (DemoServerRepository)component.demoServerRepositoryProvider.get();
                        return new ConfigRepository(apiService2, authTokenSource, demoSource2);
                    }
                    case 9: {
                        ApiService apiService3 = (ApiService)component.apiServiceProvider.get();
                        PreferenceReader prefReader2 = (PreferenceReader)component.preferenceReaderProvider.get();
                        AuthPrefs authPrefs2 = (AuthPrefs)component.authPrefsProvider.get();
                        Context context5 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        // This is the only case shown that constructs AuthTokenSource; every other
                        // user takes it from authTokenSourceProvider.
                        return new AuthTokenSource(apiService3, prefReader2, authPrefs2, context5);
                    }
                    case 10: {
                        ApiService demoApi = (ApiService)component.apiServiceProvider.get();
                        AuthPrefs demoAuth = (AuthPrefs)component.authPrefsProvider.get();
                        Context demoContext = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        // This is the only case that constructs DemoServerRepository;
                        // ConfigRepository and several view models take it from
                        // demoServerRepositoryProvider.
                        return new DemoServerRepository(demoApi, demoAuth, demoContext);
                    }
                    case 11: {
                        // ContentState is built with no dependencies.
                        return new ContentState();
                    }
                    case 12: {
                        Context context6 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        // Cases 12 to 15 each build a store or manager around the application
                        // context, and UserDataStore and WatchProgressManager also take the token
                        // source.
                        return new EpisodeDownloadStore(context6);
                    }
                    case 13: {
                        Context context7 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        AuthTokenSource authTokenSource2 = (AuthTokenSource)component.authTokenSourceProvider.get();
                        return new UserDataStore(context7, authTokenSource2);
                    }
                    case 14: {
                        Context context8 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        AuthTokenSource authTokenSource3 = (AuthTokenSource)component.authTokenSourceProvider.get();
                        return new WatchProgressManager(context8, authTokenSource3);
                    }
                    case 15: {
                        Context context9 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        return new PlaybackStore(context9);
                    }
                    case 16: {
                        Context context10 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        StreamApi streamApi = (StreamApi)component.streamApiProvider.get();
                        AuthTokenSource authTokenSource4 = (AuthTokenSource)component.authTokenSourceProvider.get();
                        // RetryingUpdater uses the stream API from streamApiProvider rather than
                        // ApiService.
                        return new RetryingUpdater(context10, streamApi, authTokenSource4);
                    }
                    case 17: {
                        RestClient restClient2 = (RestClient)component.restClientProvider.get();
                        Objects.requireNonNull(restClient2);
                        // StreamApi here, SportsApi in case 22 and TvGuideApi in case 24 are
                        // created the same way as ApiService in case 1, each from
                        // restClientProvider's result.
                        StreamApi streamApi = restClient2.create(StreamApi.class);
                        Objects.requireNonNull(streamApi);
                        return streamApi;
                    }
                    case 18: {
                        ApiService apiService4 = (ApiService)component.apiServiceProvider.get();
                        AuthTokenSource authTokenSource5 = (AuthTokenSource)component.authTokenSourceProvider.get();
                        Context context11 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        return new MediaRepository(apiService4, authTokenSource5, context11);
                    }
                    case 19: {
                        MediaRepository mediaRepository = (MediaRepository)component.mediaRepositoryProvider.get();
                        // MediaCoordinator wraps only the MediaRepository from
                        // mediaRepositoryProvider.
                        return new MediaCoordinator(mediaRepository);
                    }
                    case 20: {
                        ApiService apiService5 = (ApiService)component.apiServiceProvider.get();
                        // RemoteDataSource needs only the API service.
                        return new RemoteDataSource(apiService5);
                    }
                    case 21: {
                        SportsApi sportsApi = (SportsApi)component.sportsApiProvider.get();
                        AuthTokenSource authTokenSource6 = (AuthTokenSource)component.authTokenSourceProvider.get();
                        Context context12 = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        // SportsRepository uses the sports API rather than ApiService, together
                        // with the token source and the context.
                        return new SportsRepository(sportsApi, authTokenSource6, context12);
                    }
                    case 22: {
                        RestClient restClient3 = (RestClient)component.restClientProvider.get();
                        Objects.requireNonNull(restClient3);
                        SportsApi sportsApi = restClient3.create(SportsApi.class);
                        Objects.requireNonNull(sportsApi);
                        return sportsApi;
                    }
                    case 23: {
                        TvGuideApi tvGuideApi = (TvGuideApi)component.tvGuideApiProvider.get();
                        AuthTokenSource authTokenSource7 = (AuthTokenSource)component.authTokenSourceProvider.get();
                        // TvGuideRepository uses the TV guide API and the token source, with no
                        // context.
                        return new TvGuideRepository(tvGuideApi, authTokenSource7);
                    }
                    case 24: {
                        RestClient restClient4 = (RestClient)component.restClientProvider.get();
                        Objects.requireNonNull(restClient4);
                        TvGuideApi tvGuideApi = restClient4.create(TvGuideApi.class);
                        Objects.requireNonNull(tvGuideApi);
                        return tvGuideApi;
                    }
                    default: {
                        // Any id outside 0 to 24 in group 0, negative ones included, throws an
                        // AssertionError with the id as its message.
                        throw new AssertionError(id);
                    }
                }
            }
            // Any group value other than 0 ends up in this switch.
            default: {
                // Ids: 0 ProfileRepository, 1 SessionViewModel, 2 DownloadsViewModel, 3
                // LibraryViewModel, 4 PhoneHomeViewModel, 5 CatalogViewModel, 6 VodLoaderState, 7
                // SubscriptionRepository, 8 QueryHandler, 9 AccountViewModel, 10 PlayerViewModel, 11
                // FetchOwner, 12 SeriesRepository, 13 PixRepository, 14 StartupViewModel, 15
                // SportsViewModel, 16 TicketsRepository, 17 TvGuideViewModel, 18 HomeViewModel, 19
                // ChannelGuideViewModel, 20 MovieLoaderState, 21 LoginViewModel, 22
                // TvPairingViewModel, 23 TvPlayerViewModel, 24 ContentLoaderState, 25
                // SeriesLoaderState, 26 TvSplashViewModel, 27 UserViewModel, 28
                // TvVipGuardViewModel, 29 DeviceViewModel.
                switch (id) {
                    case 0: {
                        // Constructor arguments are evaluated left to right, so the token source,
                        // API service and content state providers are called in that order before
                        // the context is read.
                        return new ProfileRepository((AuthTokenSource)component.authTokenSourceProvider.get(), (ApiService)component.apiServiceProvider.get(), (ContentState)component.contentStateProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    }
                    case 1: {
                        return new SessionViewModel((ApiService)component.apiServiceProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    }
                    case 2: {
                        // DownloadsViewModel needs only the episode download store.
                        return new DownloadsViewModel((EpisodeDownloadStore)component.episodeDownloadStoreProvider.get());
                    }
                    case 3: {
                        // UserDataStore is fetched before ConfigRepository even though it is the
                        // second constructor argument, so its provider is called first.
                        UserDataStore userDataStore = (UserDataStore)component.userDataStoreProvider.get();
                        return new LibraryViewModel((ConfigRepository)component.configRepositoryProvider.get(), userDataStore);
                    }
                    case 4: {
                        // PhoneHomeViewModel takes five providers and no context.
                        return new PhoneHomeViewModel((ConfigRepository)component.configRepositoryProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get(), (ContentState)component.contentStateProvider.get(), (WatchProgressManager)component.watchProgressManagerProvider.get(), (UserDataStore)component.userDataStoreProvider.get());
                    }
                    case 5: {
                        return new CatalogViewModel((ConfigRepository)component.configRepositoryProvider.get(), (UserDataStore)component.userDataStoreProvider.get());
                    }
                    case 6: {
                        // VodLoaderState and SeriesRepository in case 12 take the same four
                        // dependencies in the same order.
                        return new VodLoaderState((ConfigRepository)component.configRepositoryProvider.get(), (EpisodeDownloadStore)component.episodeDownloadStoreProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get(), (UserDataStore)component.userDataStoreProvider.get());
                    }
                    case 7: {
                        // Cases 7, 11 and 13 each wrap only ConfigRepository.
                        return new SubscriptionRepository((ConfigRepository)component.configRepositoryProvider.get());
                    }
                    case 8: {
                        // QueryHandler needs only the token source.
                        return new QueryHandler((AuthTokenSource)component.authTokenSourceProvider.get());
                    }
                    case 9: {
                        // AccountViewModel and LoginViewModel in case 21 take the same two
                        // dependencies, the API service and the token source.
                        return new AccountViewModel((ApiService)component.apiServiceProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get());
                    }
                    case 10: {
                        // PlayerViewModel takes seven dependencies, as TvPlayerViewModel in case
                        // 23 does; only TvSplashViewModel in case 26 takes more.
                        return new PlayerViewModel((ConfigRepository)component.configRepositoryProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get(), (PlaybackStore)component.playbackStoreProvider.get(), (RetryingUpdater)component.retryingUpdaterProvider.get(), (WatchProgressManager)component.watchProgressManagerProvider.get(), (MediaRepository)component.mediaRepositoryProvider.get(), (MediaCoordinator)component.mediaCoordinatorProvider.get());
                    }
                    case 11: {
                        return new FetchOwner((ConfigRepository)component.configRepositoryProvider.get());
                    }
                    case 12: {
                        return new SeriesRepository((ConfigRepository)component.configRepositoryProvider.get(), (EpisodeDownloadStore)component.episodeDownloadStoreProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get(), (UserDataStore)component.userDataStoreProvider.get());
                    }
                    case 13: {
                        return new PixRepository((ConfigRepository)component.configRepositoryProvider.get());
                    }
                    case 14: {
                        // StartupViewModel and TvSplashViewModel in case 26 both take
                        // RemoteDataSource and ContentState.
                        return new StartupViewModel((ConfigRepository)component.configRepositoryProvider.get(), (RemoteDataSource)component.remoteDataSourceProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get(), (ContentState)component.contentStateProvider.get());
                    }
                    case 15: {
                        return new SportsViewModel((SportsRepository)component.sportsRepositoryProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get(), (ConfigRepository)component.configRepositoryProvider.get());
                    }
                    case 16: {
                        // This is the only case shown that takes the Application object from the
                        // context module rather than a Context.
                        return new TicketsRepository((ApiService)component.apiServiceProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule));
                    }
                    case 17: {
                        // TvGuideViewModel and ChannelGuideViewModel in case 19 both read from
                        // TvGuideRepository.
                        return new TvGuideViewModel((TvGuideRepository)component.tvGuideRepositoryProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get());
                    }
                    case 18: {
                        // HomeViewModel is the only case shown that takes TvChannelManager.
                        return new HomeViewModel((ConfigRepository)component.configRepositoryProvider.get(), (DemoServerRepository)component.demoServerRepositoryProvider.get(), (WatchProgressManager)component.watchProgressManagerProvider.get(), (TvChannelManager)component.tvChannelManagerProvider.get(), (AuthPrefs)component.authPrefsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    }
                    case 19: {
                        return new ChannelGuideViewModel((TvGuideRepository)component.tvGuideRepositoryProvider.get(), (ConfigRepository)component.configRepositoryProvider.get());
                    }
                    case 20: {
                        // Cases 20, 24 and 25 take the same three dependencies: ConfigRepository,
                        // DemoServerRepository and the context.
                        return new MovieLoaderState((ConfigRepository)component.configRepositoryProvider.get(), (DemoServerRepository)component.demoServerRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    }
                    case 21: {
                        return new LoginViewModel((ApiService)component.apiServiceProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get());
                    }
                    case 22: {
                        // TvPairingViewModel and TvVipGuardViewModel in case 28 take the same API
                        // service, auth prefs and context.
                        return new TvPairingViewModel((ApiService)component.apiServiceProvider.get(), (AuthPrefs)component.authPrefsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    }
                    case 23: {
                        // The context is read last, after all six providers have been called.
                        return new TvPlayerViewModel((ConfigRepository)component.configRepositoryProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get(), (WatchProgressManager)component.watchProgressManagerProvider.get(), (RetryingUpdater)component.retryingUpdaterProvider.get(), (MediaCoordinator)component.mediaCoordinatorProvider.get(), (AuthPrefs)component.authPrefsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    }
                    case 24: {
                        return new ContentLoaderState((ConfigRepository)component.configRepositoryProvider.get(), (DemoServerRepository)component.demoServerRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    }
                    case 25: {
                        return new SeriesLoaderState((ConfigRepository)component.configRepositoryProvider.get(), (DemoServerRepository)component.demoServerRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    }
                    case 26: {
                        // TvSplashViewModel takes eight dependencies, the most of any case, with
                        // its providers called in argument order and the context read last.
                        return new TvSplashViewModel((ConfigRepository)component.configRepositoryProvider.get(), (DemoServerRepository)component.demoServerRepositoryProvider.get(), (RemoteDataSource)component.remoteDataSourceProvider.get(), (AuthTokenSource)component.authTokenSourceProvider.get(), (ContentState)component.contentStateProvider.get(), (AuthPrefs)component.authPrefsProvider.get(), (ApiService)component.apiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    }
                    case 27: {
                        // UserViewModel needs only the token source.
                        return new UserViewModel((AuthTokenSource)component.authTokenSourceProvider.get());
                    }
                    case 28: {
                        return new TvVipGuardViewModel((ApiService)component.apiServiceProvider.get(), (AuthPrefs)component.authPrefsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    }
                    case 29: {
                        // The token source is fetched before the context even though the
                        // constructor takes the context first.
                        AuthTokenSource authTokenSource8 = (AuthTokenSource)component.authTokenSourceProvider.get();
                        return new DeviceViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule), authTokenSource8);
                    }
                    default: {
                        // Any id outside 0 to 29 throws an AssertionError with the id as its
                        // message.
                        throw new AssertionError(id);
                    }
                }
            }
        }
    }
}
