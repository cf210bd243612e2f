/*
 * Supplies AuthInterceptor instances to a dependency-injection graph. create captures three
 * providers, and each get call reads one value from each. It casts those values to Context,
 * PreferenceReader and AuthPrefs in that order and passes them to newInstance, which calls the
 * constructor.
 */
package flix.gratis.data.api;

import android.content.Context;

import unnamed.AuthPrefs;
import unnamed.PreferenceReader;
import unnamed.Provider;

public final class AuthInterceptor_Factory implements Provider {
    private final Provider contextProvider;
    private final Provider securityPrefsProvider;
    private final Provider tvSecurityPrefsProvider;

    /**
     * Private, so create is the only way to obtain a factory.
     */
    private AuthInterceptor_Factory(Provider contextProvider, Provider securityPrefsProvider, Provider tvSecurityPrefsProvider) {
        this.contextProvider = contextProvider;
        this.securityPrefsProvider = securityPrefsProvider;
        this.tvSecurityPrefsProvider = tvSecurityPrefsProvider;
    }

    public static AuthInterceptor_Factory create(Provider contextProvider, Provider securityPrefsProvider, Provider tvSecurityPrefsProvider) {
        return new AuthInterceptor_Factory(contextProvider, securityPrefsProvider, tvSecurityPrefsProvider);
    }

    public static AuthInterceptor newInstance(Context context, PreferenceReader preferenceReader, AuthPrefs authPrefs) {
        return new AuthInterceptor(context, preferenceReader, authPrefs);
    }

    @Override
    public AuthInterceptor get() {
        // A new AuthInterceptor is built on every call, and a provider that returns the wrong type
        // fails here with ClassCastException.
        return newInstance((Context) this.contextProvider.get(), (PreferenceReader) this.securityPrefsProvider.get(), (AuthPrefs) this.tvSecurityPrefsProvider.get());
    }
}
