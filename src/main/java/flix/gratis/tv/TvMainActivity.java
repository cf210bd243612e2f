/*
 * Hosts the TV interface as a Hilt-managed activity and routes incoming deep links into its
 * navigator. onCreate sets up Hilt saved state, blocks screenshots, registers a back callback,
 * records the launch intent's URI in pendingUri and installs the Compose content. A URI that
 * arrives later through onNewIntent goes straight to handleDeepLink when navigator is set, and
 * otherwise replaces pendingUri. handleDeepLink turns the URI host, last path segment and query
 * parameters into a route string. onResume asks the lazily built review manager for a review
 * whenever reviewRequested is true.
 */
package flix.gratis.tv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.ClickAction;
import unnamed.ConfigRepository;
import unnamed.ContentLambda;
import unnamed.ContextListener;
import unnamed.Navigator;
import unnamed.ReviewManagerLoader;
import unnamed.ReviewManager;
import unnamed.ReviewRequestLambda;
import unnamed.Routes;
import unnamed.SavedStateHolders;

public final class TvMainActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Created lazily by componentManager(), and volatile so a manager built on one thread is fully
     * visible to others.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ConfigRepository analytics;
    /**
     * Stays null until assigned elsewhere, and onNewIntent checks it before routing.
     */
    public Navigator navigator;
    /**
     * Holds a deep link that is waiting for a navigator. It is set from the launch intent in
     * onCreate and from onNewIntent while navigator is null, and a newer URI overwrites an older
     * one.
     */
    public Uri pendingUri;
    /**
     * While this is true, every onResume starts a review request.
     */
    public boolean reviewRequested;

    public final int serverPort;

    public String startupMode;
    /**
     * Built on first getValue, so no review manager is created unless onResume sees
     * reviewRequested set.
     */
    public final Lazy reviewManagerLazy;
    public static final int INITIAL_STATE = 0;

    /**
     * Takes the host as the destination and parses the last path segment as an integer id. A null
     * host, an unknown host, a missing or non-numeric id, or the host home all lead to no
     * navigation. Any exception thrown while parsing or navigating is caught and dropped.
     */
    public static void handleDeepLink(Uri uri, Navigator navigator) {
        try {
            String host = uri.getHost();
            if (host != null) {
                switch (host) {
                    case "home":
                        return;
                    case "live":
                        String channelSegment = uri.getLastPathSegment();
                        Integer channelId = channelSegment != null ? StringsKt.toIntOrNull(channelSegment) : null;
                        if (channelId != null) {
                            Navigator.navigate$default(navigator, Routes.buildRoute("live", channelId, "TV ao Vivo", null, null, null, null, null, 248), null, 6);
                            return;
                        }
                        return;
                    case "movie":
                        String movieSegment = uri.getLastPathSegment();
                        Integer movieId = movieSegment != null ? StringsKt.toIntOrNull(movieSegment) : null;
                        // A missing, non-numeric or non-positive position leads to the plain movie
                        // route. For example, last segment 42 with position=1500 navigates to the
                        // built route plus ?position=1500, while 42 alone goes to tv_movie/42.
                        String moviePositionParam = uri.getQueryParameter("position");
                        Long moviePositionOrNull = moviePositionParam != null ? StringsKt.toLongOrNull(moviePositionParam) : null;
                        long moviePosition = moviePositionOrNull != null ? moviePositionOrNull.longValue() : 0L;
                        if (movieId != null) {
                            if (moviePosition > 0) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(Routes.buildRoute("movie", movieId, "Filme", null, null, null, null, null, 248));
                                sb.append("?position=");
                                sb.append(moviePosition);
                                Navigator.navigate$default(navigator, sb.toString(), null, 6);
                                return;
                            } else {
                                Navigator.navigate$default(navigator, "tv_movie/" + movieId.intValue(), null, 6);
                                return;
                            }
                        }
                        return;
                    case "series":
                        String seriesSegment = uri.getLastPathSegment();
                        Integer seriesId = seriesSegment != null ? StringsKt.toIntOrNull(seriesSegment) : null;
                        String episodeIdParam = uri.getQueryParameter("episodeId");
                        Integer episodeId = episodeIdParam != null ? StringsKt.toIntOrNull(episodeIdParam) : null;
                        String episodePositionParam = uri.getQueryParameter("position");
                        Long episodePositionOrNull = episodePositionParam != null ? StringsKt.toLongOrNull(episodePositionParam) : null;
                        long episodePosition = episodePositionOrNull != null ? episodePositionOrNull.longValue() : 0L;
                        if (seriesId != null) {
                            // Resuming an episode needs both a parsed episode id and a positive
                            // position. With episodeId=3 and position=900 on series 7 the route is
                            // tv_series/7?episodeId=3&position=900, and otherwise it is just
                            // tv_series/7.
                            if (episodeId != null && episodePosition > 0) {
                                String seriesRoute = "tv_series/" + seriesId.intValue();
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(seriesRoute);
                                sb2.append("?episodeId=");
                                sb2.append(episodeId);
                                sb2.append("&position=");
                                sb2.append(episodePosition);
                                Navigator.navigate$default(navigator, sb2.toString(), null, 6);
                                return;
                            } else {
                                Navigator.navigate$default(navigator, "tv_series/" + seriesId.intValue(), null, 6);
                                return;
                            }
                        }
                        return;
                    default:
                }
            }
        } catch (Exception e) {
        }
    }

    public TvMainActivity() {
        // Registered here, before onCreate runs, so the listener is in place when the context
        // becomes available.
        addOnContextAvailableListener(new ContextListener(this, 2));
        this.reviewManagerLazy = LazyKt.lazy(new ReviewManagerLoader(this, 20));
        this.serverPort = 9000;
        this.startupMode = "immediate";
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory with Hilt's activity factory, which serves Hilt view models
        // and falls back to the wrapped factory for the others.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This must come first, because it calls super.onCreate and SavedStateHolders.init before
        // the window, back handling and content below are set up.
        onCreateInternal(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and shows it blank on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(3, this, false));
        Intent it = getIntent();
        if (it != null) {
            Uri data = it.getData();
            if (data != null) {
                this.pendingUri = data;
            }
        }
        // Content is set last, after pendingUri already holds any launch URI.
        ComponentActivityKt.setContent(this, null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambdaInstance(2080830867, true, new ContentLambda(this, 0)));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, D-pad center, Enter and numpad Enter all get the default handling
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Every other key also goes to the superclass, so this method adds no key handling of
            // its own.
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
                return super.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with no data leaves pendingUri untouched.
        Uri data = intent.getData();
        if (data != null) {
            Navigator navigator2 = this.navigator;
            if (navigator2 != null) {
                handleDeepLink(data, navigator2);
            } else {
                this.pendingUri = data;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with SavedStateHolders.init in onCreateInternal.
        SavedStateHolders.clear(componentManager());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The request runs after the superclass resume work, and its success result goes to a
        // ReviewRequestLambda wrapped in a ClickAction.
        if (this.reviewRequested) {
            ((ReviewManager) this.reviewManagerLazy.getValue()).requestReview().addOnSuccessListener(new ClickAction(new ReviewRequestLambda(this, 0), 4));
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the unlocked check avoids taking componentLock once the manager
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Called from onCreate, where SavedStateHolders.init needs componentManager(), which builds
     * the manager here on first use.
     */
    public final void onCreateInternal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SavedStateHolders.init(componentManager(), this);
    }
}
