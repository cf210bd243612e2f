/*
 * Renders one navigation destination per instance: classId, fixed at construction, selects which
 * of thirty route methods invoke runs for a back-stack entry. Ids 0 to 28 map one to one, and
 * every other id falls through to route 29. Argument-free routes run RouteChecks.checkArgs and
 * then a screen; the rest read typed values from the entry's argument bundle, fill in defaults for
 * absent or unparsable ones, and pass them on. Four routes keep a HostAction callback in the
 * composer's remembered slot so it survives recomposition, and checked URL-decoding failures
 * escape invoke unchecked through rethrowUnchecked.
 */
package unnamed;

import android.os.BaseBundle;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavBackStackEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;

public final class RouteAction implements Function4 {
    /**
     * Route selector read on each invoke call; negative or out-of-range values are not rejected
     * and reach route 29.
     */
    public final int classId;
    /**
     * Handed to every screen, and in four routes also the key whose instance change rebuilds the
     * remembered callback.
     */
    public final Navigator host;

    public RouteAction(Navigator host, int classId) {
        this.classId = classId;
        this.host = host;
    }

    /**
     * The four erased arguments are cast to AnimatedContentScope, NavBackStackEntry, Composer and
     * Integer; a caller passing other types gets a ClassCastException, which the catch rethrows as
     * is.
     */
    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object scope, Object entry, Object composer, Object changed) {
        try {
            // Only the chosen case's method runs, so classId alone decides both the screen shown
            // and which bundle keys are read.
            switch (this.classId) {
                case 0:
                    return invoke$lambda$0((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 1:
                    return invoke$lambda$1((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 2:
                    return invoke$lambda$2((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 3:
                    return invoke$lambda$3((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 4:
                    return invoke$lambda$4((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 5:
                    return invoke$lambda$5((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 6:
                    return invoke$lambda$6((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 7:
                    return invoke$lambda$7((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 8:
                    return invoke$lambda$8((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 9:
                    return invoke$lambda$9((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 10:
                    return invoke$lambda$10((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 11:
                    return invoke$lambda$11((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 12:
                    return invoke$lambda$12((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 13:
                    return invoke$lambda$13((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 14:
                    return invoke$lambda$14((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 15:
                    return invoke$lambda$15((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 16:
                    return invoke$lambda$16((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 17:
                    return invoke$lambda$17((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 18:
                    return invoke$lambda$18((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 19:
                    return invoke$lambda$19((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 20:
                    return invoke$lambda$20((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 21:
                    return invoke$lambda$21((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 22:
                    return invoke$lambda$22((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 23:
                    return invoke$lambda$23((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 24:
                    return invoke$lambda$24((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 25:
                    return invoke$lambda$25((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 26:
                    return invoke$lambda$26((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 27:
                    return invoke$lambda$27((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 28:
                    return invoke$lambda$28((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                // Catch-all: id 29 and every unlisted id, such as -1 or 30, render the episode
                // player route.
                default:
                    return invoke$lambda$29((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
            }
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns, and the throw keyword only satisfies flow analysis;
            // throwables here include UnsupportedEncodingException from routes 1 and 29 and
            // anything the screens raise.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast checks only against Throwable and the original throwable
        // propagates unchanged; the RuntimeException return type exists only so callers can write
        // throw.
        throw (T) thrown;
    }

    /**
     * Argument-free routes share this shape: scope and the incoming flags i go only to checkArgs,
     * and the screen gets the host, null optional parameters and 0 as its final argument.
     */
    public final Unit invoke$lambda$0(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        ShadowModifier.HostedScreen(this.host, null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$1(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) throws UnsupportedEncodingException {
        // getArguments is fetched again before each key; when it yields null, every value takes
        // its fallback: type live, id 0, empty title and poster, null series fields and position
        // 0.
        BaseBundle arguments = navBackStackEntry.getArguments();
        String type = arguments != null ? arguments.getString("type") : null;
        if (type == null) {
            type = "live";
        }
        arguments = navBackStackEntry.getArguments();
        // getInt yields 0 both for a missing id and for a null bundle; the id is stored as an int
        // extra, not parsed from text.
        int intArgument = arguments != null ? arguments.getInt("id") : 0;
        arguments = navBackStackEntry.getArguments();
        String title = arguments != null ? arguments.getString("title") : null;
        if (title == null) {
            title = "";
        }
        // URL decoding turns plus signs into spaces and %XX escapes into UTF-8 characters, so
        // My+Show%21 becomes My Show!; a malformed escape such as %G1 throws
        // IllegalArgumentException.
        String decodedTitle = URLDecoder.decode(title, "UTF-8");
        arguments = navBackStackEntry.getArguments();
        String poster = arguments != null ? arguments.getString("poster") : null;
        if (poster == null) {
            poster = "";
        }
        String decodedPoster = URLDecoder.decode(poster, "UTF-8");
        arguments = navBackStackEntry.getArguments();
        String seriesIdText = arguments != null ? arguments.getString("seriesId") : null;
        // toIntOrNull turns text that is not a plain integer into null rather than throwing: 12
        // gives 12 and 12a gives null, so a bad seriesId is treated as absent.
        Integer seriesId = seriesIdText != null ? StringsKt.toIntOrNull(seriesIdText) : null;
        arguments = navBackStackEntry.getArguments();
        String seriesName = arguments != null ? arguments.getString("seriesName") : null;
        // Unlike title and poster, a missing seriesName stays null instead of becoming empty, and
        // it is only decoded when present.
        String decodedSeriesName = seriesName != null ? URLDecoder.decode(seriesName, "UTF-8") : null;
        arguments = navBackStackEntry.getArguments();
        String seasonText = arguments != null ? arguments.getString("seasonNumber") : null;
        // Same parsing as seriesId: season text such as 3 gives 3, while empty or non-numeric text
        // gives null.
        Integer seasonNumber = seasonText != null ? StringsKt.toIntOrNull(seasonText) : null;
        arguments = navBackStackEntry.getArguments();
        String positionText = arguments != null ? arguments.getString("position") : null;
        // toLongOrNull parses the position as a long, so values beyond the int range, such as
        // 3000000000, still parse.
        Long position = positionText != null ? StringsKt.toLongOrNull(positionText) : null;
        // Position falls back to 0 when absent or unparsable: text 90000 passes 90000, while abc
        // passes 0.
        PlaybackScreens.PlaybackScreen(this.host, type, intArgument, decodedTitle, decodedPoster, seriesId, decodedSeriesName, seasonNumber, position != null ? position : 0L, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$10(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        AccountFormRoutes.ChangePasswordRoute(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$11(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        CoroutineScopes.ScopedScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$12(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        // Remembered-callback idiom: the stored HostAction is reused across recompositions and
        // rebuilt only when host is a different instance or the slot is still empty on first
        // composition; without updateRememberedValue a new callback would be allocated on every
        // pass.
        boolean changed = composer.changedInstance(this.host);
        Object callback = composer.rememberedValue();
        if (changed || callback == Composer.Companion.getEmpty()) {
            callback = new HostAction(this.host, 2);
            composer.updateRememberedValue(callback);
        }
        // The slot holds Object, so this cast relies on only HostAction instances being stored at
        // this position.
        ActionScreens.ActionScreen((Function0) callback, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$13(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        SplashRoutes.PhoneSplashRoute(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$14(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        FavoritesRoutes.FavoritesRoute(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$15(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        ReminderCard.TvGuideRoute(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$16(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        BaseBundle arguments = navBackStackEntry.getArguments();
        // uuid is null when the bundle or the key is missing, and it is passed through without a
        // default.
        SpacerBox.ItemScreen(this.host, arguments != null ? arguments.getString("uuid") : null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$17(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Unit unit;
        BaseBundle arguments = navBackStackEntry.getArguments();
        // getBoolean yields false for a missing key, so manage defaults to false with or without a
        // bundle.
        boolean manage = arguments != null ? arguments.getBoolean("manage") : false;
        // Group keys are fixed integers for this call site; the inner group opened next and this
        // outer group are both ended, innermost first, before the remembered callback is read.
        composer.startReplaceableGroup(1890788296);
        // Without a ViewModelStoreOwner the else branch reports through ErrorLogger.fail and, if
        // that call returns, the route returns null rather than Unit.
        ViewModelStoreOwner owner = ViewModelOwners.current(composer);
        if (owner != null) {
            ViewModelProvider.Factory factory = ClipShape.factoryFor(owner, composer);
            composer.startReplaceableGroup(1729797275);
            // The view model is looked up by the ProfileRepository class in the owner's store;
            // creation extras come from the owner when it supplies a default factory, otherwise
            // ExtrasDefaults.empty is used.
            ViewModel viewModel = ViewModelLookup.obtain(ProfileRepository.class, owner, factory, owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : ExtrasDefaults.empty, composer);
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            boolean changed = composer.changedInstance(this.host);
            Object callback = composer.rememberedValue();
            if (changed || callback == Composer.Companion.getEmpty()) {
                // HostAction is built with 0 here; routes 3, 12 and 28 use 1, 2 and 3.
                callback = new HostAction(this.host, 0);
                composer.updateRememberedValue(callback);
            }
            // The repository's lifetime follows the owner's view-model store, not this
            // composition, so recomposing this route reuses the same instance.
            TextSizeUnits.ProfilesScreen((ProfileRepository) viewModel, manage, (Function0) callback, composer, 0);
            unit = Unit.INSTANCE;
        } else {
            ErrorLogger.fail("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            unit = null;
        }
        return unit;
    }

    public final Unit invoke$lambda$18(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        BaseBundle arguments = navBackStackEntry.getArguments();
        Integer planId = arguments != null ? Integer.valueOf(arguments.getInt("planId")) : null;
        // getInt returns 0 for a missing key, so zero and negatives mean no plan: planId 0 or -4
        // becomes null while 7 stays 7, and a null bundle gives null directly.
        if (planId != null && planId.intValue() <= 0) {
            planId = null;
        }
        ChangedFlags.PlanScreen(this.host, planId, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$19(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        AsyncBuilder.AsyncScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    /**
     * Methods are ordered by name text, so route 2 follows route 19; the switch in invoke, not
     * source order, decides which classId reaches each method.
     */
    public final Unit invoke$lambda$2(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        SearchRoutes.SearchRoute(this.host, null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$20(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // Route 20 skips checkArgs and, unlike the other argument-free routes, passes no null
        // optional parameters.
        ChangedFlags.PlansScreen(this.host, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$21(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        SportsRoutes.SportsRoute(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$22(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        IconGlyphs.IconScreen(this.host, null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$23(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        LazyListComposable.LazyListScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$24(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        UiState.StateScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$25(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        BaseBundle arguments = navBackStackEntry.getArguments();
        // A missing movieId, or a null bundle, opens the movie screen with id 0.
        MovieScreensKt.MovieScreen(this.host, arguments != null ? arguments.getInt("movieId") : 0, null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$26(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        BaseBundle arguments = navBackStackEntry.getArguments();
        // seriesId is read as an int extra, whereas season, episode and position arrive as text
        // and are parsed, each becoming null when missing or not numeric.
        int seriesId = arguments != null ? arguments.getInt("seriesId") : 0;
        arguments = navBackStackEntry.getArguments();
        String autoPlay = arguments != null ? arguments.getString("autoPlay") : null;
        // Boolean.parseBoolean is true only for true in any letter case: TRUE gives true, while
        // yes, 1 or an absent value give false.
        boolean parseBoolean = autoPlay != null ? Boolean.parseBoolean(autoPlay) : false;
        arguments = navBackStackEntry.getArguments();
        String seasonText = arguments != null ? arguments.getString("seasonNumber") : null;
        Integer seasonNumber = seasonText != null ? StringsKt.toIntOrNull(seasonText) : null;
        arguments = navBackStackEntry.getArguments();
        String episodeText = arguments != null ? arguments.getString("episodeNumber") : null;
        Integer episodeNumber = episodeText != null ? StringsKt.toIntOrNull(episodeText) : null;
        arguments = navBackStackEntry.getArguments();
        String positionText = arguments != null ? arguments.getString("position") : null;
        Long position = positionText != null ? StringsKt.toLongOrNull(positionText) : null;
        // SeriesDetailRoute receives two trailing nulls before the composer, and position is
        // unboxed after its 0 fallback.
        SeriesScreens.SeriesDetailRoute(this.host, seriesId, parseBoolean, seasonNumber, episodeNumber, position != null ? position : 0L, null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$27(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        BaseBundle arguments = navBackStackEntry.getArguments();
        // Route 27 reads the id key, like routes 1 and 29, where route 26 reads seriesId.
        int intArgument = arguments != null ? arguments.getInt("id") : 0;
        arguments = navBackStackEntry.getArguments();
        String autoPlay = arguments != null ? arguments.getString("autoPlay") : null;
        boolean parseBoolean = autoPlay != null ? Boolean.parseBoolean(autoPlay) : false;
        arguments = navBackStackEntry.getArguments();
        String seasonText = arguments != null ? arguments.getString("seasonNumber") : null;
        Integer seasonNumber = seasonText != null ? StringsKt.toIntOrNull(seasonText) : null;
        arguments = navBackStackEntry.getArguments();
        String episodeText = arguments != null ? arguments.getString("episodeNumber") : null;
        Integer episodeNumber = episodeText != null ? StringsKt.toIntOrNull(episodeText) : null;
        arguments = navBackStackEntry.getArguments();
        String positionText = arguments != null ? arguments.getString("position") : null;
        Long position = positionText != null ? StringsKt.toLongOrNull(positionText) : null;
        // episodeId is read from the bundle fetched for position, with no fresh getArguments call;
        // like season and episode, it becomes null when missing or not an integer.
        String episodeIdText = arguments != null ? arguments.getString("episodeId") : null;
        Integer episodeId = episodeIdText != null ? StringsKt.toIntOrNull(episodeIdText) : null;
        // EpisodeScreen takes the id before the host, the reverse of most screens here.
        EpisodeViewsKt.EpisodeScreen(intArgument, this.host, null, parseBoolean, seasonNumber, episodeNumber, position != null ? position : 0L, episodeId, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$28(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        boolean changed = composer.changedInstance(this.host);
        Object callback = composer.rememberedValue();
        if (changed || callback == Composer.Companion.getEmpty()) {
            // Route 28 remembers a HostAction built with 3 and hands it to InsetsScreen, using the
            // same reuse rule as route 12.
            callback = new HostAction(this.host, 3);
            composer.updateRememberedValue(callback);
        }
        WindowInsetsHelper.InsetsScreen((Function0) callback, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$29(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) throws UnsupportedEncodingException {
        BaseBundle arguments = navBackStackEntry.getArguments();
        String type = arguments != null ? arguments.getString("type") : null;
        // Route 29 defaults type to empty text, whereas route 1 falls back to live.
        if (type == null) {
            type = "";
        }
        arguments = navBackStackEntry.getArguments();
        int intArgument = arguments != null ? arguments.getInt("id") : 0;
        arguments = navBackStackEntry.getArguments();
        String title = arguments != null ? arguments.getString("title") : null;
        if (title == null) {
            title = "";
        }
        String decodedTitle = URLDecoder.decode(title, "UTF-8");
        arguments = navBackStackEntry.getArguments();
        String seriesIdText = arguments != null ? arguments.getString("seriesId") : null;
        // Parsing mirrors route 1: non-numeric seriesId text passes null to the player instead of
        // failing.
        Integer seriesId = seriesIdText != null ? StringsKt.toIntOrNull(seriesIdText) : null;
        arguments = navBackStackEntry.getArguments();
        String seriesName = arguments != null ? arguments.getString("seriesName") : null;
        String decodedSeriesName = seriesName != null ? URLDecoder.decode(seriesName, "UTF-8") : null;
        arguments = navBackStackEntry.getArguments();
        String seasonText = arguments != null ? arguments.getString("seasonNumber") : null;
        Integer seasonNumber = seasonText != null ? StringsKt.toIntOrNull(seasonText) : null;
        arguments = navBackStackEntry.getArguments();
        String posterUrl = arguments != null ? arguments.getString("posterUrl") : null;
        // The poster comes from the posterUrl key and stays null when absent, unlike route 1's
        // poster key, which defaults to empty before decoding.
        String decodedPosterUrl = posterUrl != null ? URLDecoder.decode(posterUrl, "UTF-8") : null;
        arguments = navBackStackEntry.getArguments();
        String positionText = arguments != null ? arguments.getString("position") : null;
        Long position = positionText != null ? StringsKt.toLongOrNull(positionText) : null;
        // Position again defaults to 0 when missing or unparsable; decoding errors from title,
        // seriesName or posterUrl propagate out of invoke unchecked.
        EpisodeViewsKt.EpisodePlayerScreen(type, intArgument, decodedTitle, this.host, null, seriesId, decodedSeriesName, seasonNumber, decodedPosterUrl, position != null ? position : 0L, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$3(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        boolean changed = composer.changedInstance(this.host);
        Object callback = composer.rememberedValue();
        if (changed || callback == Composer.Companion.getEmpty()) {
            // Same remembered-callback idiom as route 12, with HostAction built with 1 and handed
            // to LoginRoute as its callback.
            callback = new HostAction(this.host, 1);
            composer.updateRememberedValue(callback);
        }
        AccountFormRoutes.LoginRoute(this.host, null, (Function0) callback, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$4(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        SeriesScreens.RegisterRoute(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$5(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        ShadowModifier.CompactScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$6(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        ProfileRoutes.ProfileRoute(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$7(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        PanelScreens.PanelScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$8(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        DevicesRoutes.DevicesRoute(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$9(AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        RouteChecks.checkArgs(i, scope, navBackStackEntry);
        // Reached only for classId 9, since the switch maps each id from 0 to 28 to the method
        // with that number.
        EditProfileRoutes.EditProfileRoute(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }
}
