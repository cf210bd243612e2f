package flix.gratis.data.watchprogress;

import android.content.Context;

import unnamed.AuthTokenSource;
import unnamed.Provider;

/**
 * Hilt provider for WatchProgressManager. Every get() constructs a fresh one.
 */
public final class WatchProgressManager_Factory implements Provider {
    private final Provider contextProvider;
    private final Provider authRepositoryProvider;

    private WatchProgressManager_Factory(Provider provider, Provider provider2) {
        this.contextProvider = provider;
        this.authRepositoryProvider = provider2;
    }

    public static WatchProgressManager_Factory create(Provider provider, Provider provider2) {
        return new WatchProgressManager_Factory(provider, provider2);
    }

        public static WatchProgressManager newInstance(Context context, AuthTokenSource authTokenSource) {
        return new WatchProgressManager(context, authTokenSource);
    }

    @Override
    public WatchProgressManager get() {
        // authRepositoryProvider must yield an AuthTokenSource, or this cast throws
        // ClassCastException when get() runs.
        return newInstance((Context) this.contextProvider.get(), (AuthTokenSource) this.authRepositoryProvider.get());
    }
}
