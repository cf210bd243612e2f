/*
 * Supplies WatchProgressManager instances: create stores a context provider and a provider whose
 * value is cast to AuthTokenSource, and each get call reads both and builds a new manager through
 * newInstance.
 */
package flix.gratis.data.watchprogress;

import android.content.Context;

import unnamed.AuthTokenSource;
import unnamed.Provider;

public final class WatchProgressManager_Factory implements Provider {
    private final Provider contextProvider;
    private final Provider authRepositoryProvider;

    private WatchProgressManager_Factory(Provider contextProvider, Provider authRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.authRepositoryProvider = authRepositoryProvider;
    }

    public static WatchProgressManager_Factory create(Provider contextProvider, Provider authRepositoryProvider) {
        return new WatchProgressManager_Factory(contextProvider, authRepositoryProvider);
    }

    public static WatchProgressManager newInstance(Context context, AuthTokenSource authTokenSource) {
        return new WatchProgressManager(context, authTokenSource);
    }

    @Override
    public WatchProgressManager get() {
        // Nothing is cached, so every call yields a separate WatchProgressManager, and a provider
        // of the wrong type fails with ClassCastException.
        return newInstance((Context) this.contextProvider.get(), (AuthTokenSource) this.authRepositoryProvider.get());
    }
}
