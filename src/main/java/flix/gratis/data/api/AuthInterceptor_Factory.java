package flix.gratis.data.api;

import android.content.Context;

import unnamed.AuthPrefs;
import unnamed.PreferenceReader;
import unnamed.Provider;

/**
 * Hilt provider for AuthInterceptor. Each get() builds a new instance, so any reuse has to come
 * from scoping around this factory.
 */
public final class AuthInterceptor_Factory implements Provider {
    private final Provider contextProvider;
    private final Provider securityPrefsProvider;

    private final Provider tvSecurityPrefsProvider;

    private AuthInterceptor_Factory(Provider provider, Provider provider2, Provider provider3) {
        this.contextProvider = provider;
        this.securityPrefsProvider = provider2;

            this.tvSecurityPrefsProvider = provider3;
        }

        public static AuthInterceptor_Factory create(Provider provider, Provider provider2, Provider provider3) {
            return new AuthInterceptor_Factory(provider, provider2, provider3);
        }

        public static AuthInterceptor newInstance(Context context, PreferenceReader preferenceReader, AuthPrefs authPrefs) {
        return new AuthInterceptor(context, preferenceReader, authPrefs);
    }

    @Override
    public AuthInterceptor get() {
        // Argument order must match the constructor: the Context, then the PreferenceReader from
        // securityPrefsProvider, then the AuthPrefs from tvSecurityPrefsProvider.
        return newInstance((Context) this.contextProvider.get(), (PreferenceReader) this.securityPrefsProvider.get(), (AuthPrefs) this.tvSecurityPrefsProvider.get());
    }
}
