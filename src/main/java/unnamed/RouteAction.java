package unnamed;

import android.os.BaseBundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;

public final class RouteAction implements Function4 {
    public final int classId;
    public final TvNavHost host;

    public RouteAction(TvNavHost tvNavHost, int i) {
        this.classId = i;
        this.host = tvNavHost;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object scope, Object entry, Object composer, Object changed) {
        try {
            switch (this.classId) {
                case 0:
                    return invoke$lambda$0((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 1:
                    return invoke$lambda$1((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 2:
                    return invoke$lambda$2((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 3:
                    return invoke$lambda$3((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 4:
                    return invoke$lambda$4((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 5:
                    return invoke$lambda$5((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 6:
                    return invoke$lambda$6((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 7:
                    return invoke$lambda$7((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 8:
                    return invoke$lambda$8((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 9:
                    return invoke$lambda$9((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 10:
                    return invoke$lambda$10((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 11:
                    return invoke$lambda$11((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 12:
                    return invoke$lambda$12((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 13:
                    return invoke$lambda$13((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 14:
                    return invoke$lambda$14((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 15:
                    return invoke$lambda$15((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 16:
                    return invoke$lambda$16((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 17:
                    return invoke$lambda$17((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 18:
                    return invoke$lambda$18((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 19:
                    return invoke$lambda$19((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 20:
                    return invoke$lambda$20((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 21:
                    return invoke$lambda$21((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 22:
                    return invoke$lambda$22((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 23:
                    return invoke$lambda$23((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 24:
                    return invoke$lambda$24((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 25:
                    return invoke$lambda$25((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 26:
                    return invoke$lambda$26((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 27:
                    return invoke$lambda$27((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                case 28:
                    return invoke$lambda$28((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
                default:
                    return invoke$lambda$29((Scope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Integer) changed).intValue());
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final Unit invoke$lambda$0(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        ShadowModifier.HostedScreen(this.host, null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$1(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) throws UnsupportedEncodingException {
        BaseBundle arguments = navBackStackEntry.a();
        String type = arguments != null ? arguments.getString("type") : null;
        if (type == null) {
            type = "live";
        }
        arguments = navBackStackEntry.a();
        int intArgument = arguments != null ? arguments.getInt("") : 0;
        arguments = navBackStackEntry.a();
        String title = arguments != null ? arguments.getString("title") : null;
        if (title == null) {
            title = "";
        }
        String decodedTitle = URLDecoder.decode(title, "UTF-8");
        arguments = navBackStackEntry.a();
        String poster = arguments != null ? arguments.getString("poster") : null;
        if (poster == null) {
            poster = "";
        }
        String decodedPoster = URLDecoder.decode(poster, "UTF-8");
        arguments = navBackStackEntry.a();
        String seriesIdText = arguments != null ? arguments.getString("seriesId") : null;
        Integer seriesId = seriesIdText != null ? StringsKt.toIntOrNull(seriesIdText) : null;
        arguments = navBackStackEntry.a();
        String seriesName = arguments != null ? arguments.getString("seriesName") : null;
        String decodedSeriesName = seriesName != null ? URLDecoder.decode(seriesName, "UTF-8") : null;
        arguments = navBackStackEntry.a();
        String seasonText = arguments != null ? arguments.getString("seasonNumber") : null;
        Integer seasonNumber = seasonText != null ? StringsKt.toIntOrNull(seasonText) : null;
        arguments = navBackStackEntry.a();
        String positionText = arguments != null ? arguments.getString("position") : null;
        Long position = positionText != null ? StringsKt.toLongOrNull(positionText) : null;
        PlaybackScreens.PlaybackScreen(this.host, type, intArgument, decodedTitle, decodedPoster, seriesId, decodedSeriesName, seasonNumber, position != null ? position : 0L, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$10(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        DialogScreens.InfoScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$11(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        CoroutineScopes.ScopedScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$12(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        ComposerImpl composerImpl = (ComposerImpl) composer;
        boolean changed = composerImpl.h(this.host);
        Object callback = composerImpl.L();
        if (changed || callback == ComposerSlots.empty) {
            callback = new HostAction(this.host, 2);
            composerImpl.e0(callback);
        }
        ActionScreens.ActionScreen((Function0) callback, null, composerImpl, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$13(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        GridScreens.GridScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$14(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        CardScreens.CardScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$15(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        ReminderCard.ReminderScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$16(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        BaseBundle arguments = navBackStackEntry.a();
        SpacerBox.ItemScreen(this.host, arguments != null ? arguments.getString("uuid") : null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$17(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Unit unit;
        BaseBundle arguments = navBackStackEntry.a();
        boolean manage = arguments != null ? arguments.getBoolean("manage") : false;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.W(1890788296);
        ViewModelStoreOwner owner = ViewModelOwners.current(composerImpl);
        if (owner != null) {
            ModelFactory factory = ClipShape.factoryFor(owner, composerImpl);
            composerImpl.W(1729797275);
            ViewModel viewModel = ViewModelLookup.obtain(ProfileRepository.class, owner, factory, owner instanceof ExtrasProvider ? ((ExtrasProvider) owner).getDefaultViewModelCreationExtras() : ExtrasDefaults.empty, composerImpl);
            composerImpl.p(false);
            composerImpl.p(false);
            boolean changed = composerImpl.h(this.host);
            Object callback = composerImpl.L();
            if (changed || callback == ComposerSlots.empty) {
                callback = new HostAction(this.host, 0);
                composerImpl.e0(callback);
            }
            TextSizeUnits.ProfilesScreen((ProfileRepository) viewModel, manage, (Function0) callback, composerImpl, 0);
            unit = Unit.INSTANCE;
        } else {
            ErrorLogger.fail("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            unit = null;
        }
        return unit;
    }

    public final Unit invoke$lambda$18(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        BaseBundle arguments = navBackStackEntry.a();
        Integer planId = arguments != null ? Integer.valueOf(arguments.getInt("planId")) : null;
        if (planId != null && planId.intValue() <= 0) {
            planId = null;
        }
        ChangedFlags.PlanScreen(this.host, planId, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$19(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        AsyncBuilder.AsyncScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$2(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        BrowseScreens.BrowseScreen(this.host, null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$20(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        ChangedFlags.PlansScreen(this.host, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$21(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        FormScreens.FormScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$22(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        IconGlyphs.IconScreen(this.host, null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$23(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        LazyListComposable.LazyListScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$24(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        UiState.StateScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$25(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        BaseBundle arguments = navBackStackEntry.a();
        Constraints.MovieScreen(this.host, arguments != null ? arguments.getInt("movieId") : 0, null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$26(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        BaseBundle arguments = navBackStackEntry.a();
        int seriesId = arguments != null ? arguments.getInt("seriesId") : 0;
        arguments = navBackStackEntry.a();
        String autoPlay = arguments != null ? arguments.getString("autoPlay") : null;
        boolean parseBoolean = autoPlay != null ? Boolean.parseBoolean(autoPlay) : false;
        arguments = navBackStackEntry.a();
        String seasonText = arguments != null ? arguments.getString("seasonNumber") : null;
        Integer seasonNumber = seasonText != null ? StringsKt.toIntOrNull(seasonText) : null;
        arguments = navBackStackEntry.a();
        String episodeText = arguments != null ? arguments.getString("episodeNumber") : null;
        Integer episodeNumber = episodeText != null ? StringsKt.toIntOrNull(episodeText) : null;
        arguments = navBackStackEntry.a();
        String positionText = arguments != null ? arguments.getString("position") : null;
        Long position = positionText != null ? StringsKt.toLongOrNull(positionText) : null;
        SeriesScreens.SeriesPlayerScreen(this.host, seriesId, parseBoolean, seasonNumber, episodeNumber, position != null ? position : 0L, null, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$27(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        BaseBundle arguments = navBackStackEntry.a();
        int intArgument = arguments != null ? arguments.getInt("") : 0;
        arguments = navBackStackEntry.a();
        String autoPlay = arguments != null ? arguments.getString("autoPlay") : null;
        boolean parseBoolean = autoPlay != null ? Boolean.parseBoolean(autoPlay) : false;
        arguments = navBackStackEntry.a();
        String seasonText = arguments != null ? arguments.getString("seasonNumber") : null;
        Integer seasonNumber = seasonText != null ? StringsKt.toIntOrNull(seasonText) : null;
        arguments = navBackStackEntry.a();
        String episodeText = arguments != null ? arguments.getString("episodeNumber") : null;
        Integer episodeNumber = episodeText != null ? StringsKt.toIntOrNull(episodeText) : null;
        arguments = navBackStackEntry.a();
        String positionText = arguments != null ? arguments.getString("position") : null;
        Long position = positionText != null ? StringsKt.toLongOrNull(positionText) : null;
        EpisodeViewsKt.EpisodeScreen(intArgument, this.host, null, parseBoolean, seasonNumber, episodeNumber, position != null ? position : 0L, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$28(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        ComposerImpl composerImpl = (ComposerImpl) composer;
        boolean changed = composerImpl.h(this.host);
        Object callback = composerImpl.L();
        if (changed || callback == ComposerSlots.empty) {
            callback = new HostAction(this.host, 3);
            composerImpl.e0(callback);
        }
        WindowInsetsHelper.InsetsScreen((Function0) callback, null, composerImpl, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$29(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) throws UnsupportedEncodingException {
        BaseBundle arguments = navBackStackEntry.a();
        String type = arguments != null ? arguments.getString("type") : null;
        if (type == null) {
            type = "";
        }
        arguments = navBackStackEntry.a();
        int intArgument = arguments != null ? arguments.getInt("") : 0;
        arguments = navBackStackEntry.a();
        String title = arguments != null ? arguments.getString("title") : null;
        if (title == null) {
            title = "";
        }
        String decodedTitle = URLDecoder.decode(title, "UTF-8");
        arguments = navBackStackEntry.a();
        String seriesIdText = arguments != null ? arguments.getString("seriesId") : null;
        Integer seriesId = seriesIdText != null ? StringsKt.toIntOrNull(seriesIdText) : null;
        arguments = navBackStackEntry.a();
        String seriesName = arguments != null ? arguments.getString("seriesName") : null;
        String decodedSeriesName = seriesName != null ? URLDecoder.decode(seriesName, "UTF-8") : null;
        arguments = navBackStackEntry.a();
        String seasonText = arguments != null ? arguments.getString("seasonNumber") : null;
        Integer seasonNumber = seasonText != null ? StringsKt.toIntOrNull(seasonText) : null;
        arguments = navBackStackEntry.a();
        String posterUrl = arguments != null ? arguments.getString("posterUrl") : null;
        String decodedPosterUrl = posterUrl != null ? URLDecoder.decode(posterUrl, "UTF-8") : null;
        arguments = navBackStackEntry.a();
        String positionText = arguments != null ? arguments.getString("position") : null;
        Long position = positionText != null ? StringsKt.toLongOrNull(positionText) : null;
        EpisodeViewsKt.EpisodePlayerScreen(type, intArgument, decodedTitle, this.host, null, seriesId, decodedSeriesName, seasonNumber, decodedPosterUrl, position != null ? position : 0L, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$3(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        ComposerImpl composerImpl = (ComposerImpl) composer;
        boolean changed = composerImpl.h(this.host);
        Object callback = composerImpl.L();
        if (changed || callback == ComposerSlots.empty) {
            callback = new HostAction(this.host, 1);
            composerImpl.e0(callback);
        }
        DialogScreens.ConfirmScreen(this.host, null, (Function0) callback, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$4(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        SeriesScreens.SeriesListScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$5(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        ShadowModifier.CompactScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$6(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        HostScreens.HostScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$7(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        PanelScreens.PanelScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$8(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        ListScreens.ListScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }

    public final Unit invoke$lambda$9(Scope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        Strings.checkArgs(i, scope, navBackStackEntry);
        ComposeTheme.ThemedScreen(this.host, null, composer, 0);
        return Unit.INSTANCE;
    }
}
