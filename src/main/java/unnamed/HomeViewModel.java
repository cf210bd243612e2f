/*
 * Holds the home screen state as observable values: channel, movie and series lists, their
 * category groupings and tab names, recommendations, continue-watching progress, user name and
 * avatar, and the last navigation choices. The constructor restores name and avatar from the
 * session preferences and the last categories and ids from the "tv_navigation" preferences. It
 * then fills continue-watching progress synchronously and starts two HomeLoader coroutines in the
 * view-model scope. The static helpers take the view model as an argument, read the category lists
 * already stored in it and write derived maps, tab names and recommendation lists back. Most
 * states are paired with a StateFlowHolder wrapping the same state object.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelKt;

import flix.gratis.data.models.Category;
import flix.gratis.data.models.Channel;
import flix.gratis.data.models.Movie;
import flix.gratis.data.models.Series;
import flix.gratis.data.watchprogress.WatchProgress;
import flix.gratis.data.watchprogress.WatchProgressManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * ViewModel para a tela principal
 * Fornece acesso a canais, WatchProgress e informações do usuário
 */
public final class HomeViewModel extends BaseViewModel {

    /**
     * Collaborators passed in by the constructor and kept for the view model's lifetime.
     */
    public final ConfigRepository contentRepository;
    public final DemoServerRepository demoRepository;
    public final WatchProgressManager watchProgressManager;
    public final TvChannelManager channelManager;
    public final AuthPrefs sessionStore;

    public final MutableUiState channelList = UiStateFactory.create(CollectionsKt.emptyList());
    public final StateFlowHolder channelListFlow = new StateFlowHolder(channelList);
    public final MutableUiState recentChannels = UiStateFactory
            .create(CollectionsKt.emptyList());
    public final StateFlowHolder recentChannelsFlow = new StateFlowHolder(recentChannels);
    public final MutableUiState favoriteChannels = UiStateFactory
            .create(CollectionsKt.emptyList());
    public final StateFlowHolder favoriteChannelsFlow = new StateFlowHolder(favoriteChannels);
    /**
     * Starts true, before any content has been loaded.
     */
    public final MutableUiState isLoading = UiStateFactory.create(true);
    public final StateFlowHolder isLoadingFlow = new StateFlowHolder(isLoading);

    public final MutableUiState continueWatchingMovies = UiStateFactory
            .create(CollectionsKt.emptyList());
    public final StateFlowHolder continueWatchingMoviesFlow = new StateFlowHolder(
            continueWatchingMovies);
    public final MutableUiState continueWatchingSeries = UiStateFactory
            .create(CollectionsKt.emptyList());
    public final StateFlowHolder continueWatchingSeriesFlow = new StateFlowHolder(
            continueWatchingSeries);

    /**
     * Same default text that the constructor falls back to when no user name is stored.
     */
    public final MutableUiState userName = UiStateFactory.create("Usuário VIP");
    public final StateFlowHolder userNameFlow = new StateFlowHolder(userName);
    public final MutableUiState avatarUrl = UiStateFactory.create(null);
    public final StateFlowHolder avatarUrlFlow = new StateFlowHolder(avatarUrl);

    public final MutableUiState mixedRecommendations = UiStateFactory
            .create(CollectionsKt.emptyList());
    public final StateFlowHolder mixedRecommendationsFlow = new StateFlowHolder(
            mixedRecommendations);
    public final MutableUiState movieRecommendations = UiStateFactory
            .create(CollectionsKt.emptyList());
    public final StateFlowHolder movieRecommendationsFlow = new StateFlowHolder(
            movieRecommendations);
    public final MutableUiState seriesRecommendations = UiStateFactory
            .create(CollectionsKt.emptyList());
    public final StateFlowHolder seriesRecommendationsFlow = new StateFlowHolder(
            seriesRecommendations);

    public final MutableUiState recentSeries = UiStateFactory.create(CollectionsKt.emptyList());
    public final StateFlowHolder recentSeriesFlow = new StateFlowHolder(recentSeries);
    public final MutableUiState featuredSeries = UiStateFactory.create(CollectionsKt.emptyList());
    public final StateFlowHolder featuredSeriesFlow = new StateFlowHolder(featuredSeries);
    public final MutableUiState watchlist = UiStateFactory.create(CollectionsKt.emptyList());
    public final StateFlowHolder watchlistFlow = new StateFlowHolder(watchlist);

    /**
     * Only state here declared with an element type; it starts empty.
     */
    public final MutableUiState<List<FeaturedContentUiItem>> searchResults = UiStateFactory.create(CollectionsKt.emptyList());
    public final StateFlowHolder searchResultsFlow = new StateFlowHolder(searchResults);

    public final MutableUiState liveChannels = UiStateFactory.create(CollectionsKt.emptyList());
    public final StateFlowHolder liveChannelsFlow = new StateFlowHolder(liveChannels);

    /**
     * Category lists used by the update helpers as the id-to-name source; they have no flow
     * holder.
     */
    public final MutableUiState channelCategories = UiStateFactory.create(CollectionsKt.emptyList());
    public final MutableUiState movieCategories = UiStateFactory.create(CollectionsKt.emptyList());
    public final MutableUiState seriesCategories = UiStateFactory.create(CollectionsKt.emptyList());

    /**
     * Maps each category name to its channels, ordered by name; written by
     * updateChannelCategories.
     */
    public final MutableUiState channelsByCategory = UiStateFactory
            .create(MapsKt.emptyMap());
    public final MutableUiState moviesByCategory = UiStateFactory
            .create(MapsKt.emptyMap());
    public final StateFlowHolder moviesByCategoryFlow = new StateFlowHolder(
            moviesByCategory);
    public final MutableUiState seriesByCategory = UiStateFactory
            .create(MapsKt.emptyMap());
    public final StateFlowHolder seriesByCategoryFlow = new StateFlowHolder(
            seriesByCategory);

    public final MutableUiState channelCategoryNames = UiStateFactory
            .create(CollectionsKt.emptyList());
    public final MutableUiState movieCategoryNames = UiStateFactory
            .create(CollectionsKt.emptyList());
    public final StateFlowHolder movieCategoryNamesFlow = new StateFlowHolder(
            movieCategoryNames);
    public final MutableUiState seriesCategoryNames = UiStateFactory
            .create(CollectionsKt.emptyList());
    public final StateFlowHolder seriesCategoryNamesFlow = new StateFlowHolder(
            seriesCategoryNames);

    public final MutableUiState selectedChannelCategory = UiStateFactory
            .create(null);
    public final MutableUiState selectedMovieCategory = UiStateFactory.create(null);
    public final StateFlowHolder selectedMovieCategoryFlow = new StateFlowHolder(
            selectedMovieCategory);
    public final MutableUiState selectedSeriesCategory = UiStateFactory.create(null);
    public final StateFlowHolder selectedSeriesCategoryFlow = new StateFlowHolder(
            selectedSeriesCategory);

    /**
     * Null when the stored id is absent, which the preferences report as -1.
     */
    public final MutableUiState selectedMovieId = UiStateFactory.create(null);
    public final StateFlowHolder selectedMovieIdFlow = new StateFlowHolder(selectedMovieId);
    public final MutableUiState selectedSeriesId = UiStateFactory.create(null);
    public final StateFlowHolder selectedSeriesIdFlow = new StateFlowHolder(selectedSeriesId);

    /**
     * Private preferences file "tv_navigation", holding the last categories and ids.
     */
    public final SharedPreferences navigationPrefs;

    public HomeViewModel(
            ConfigRepository contentRepository,
            DemoServerRepository demoRepository,
            WatchProgressManager watchProgressManager,
            TvChannelManager channelManager,
            AuthPrefs sessionStore,
            Context appContext) {
        this.contentRepository = contentRepository;
        this.demoRepository = demoRepository;
        this.watchProgressManager = watchProgressManager;
        this.channelManager = channelManager;
        this.sessionStore = sessionStore;

        // O id do último canal é lido para um estado local que não é exposto
        MutableUiState selectedChannelId = UiStateFactory.create(null);

        // MODE_PRIVATE limits the file to this app.
        this.navigationPrefs = appContext.getSharedPreferences("tv_navigation", Context.MODE_PRIVATE);

        UserPreferences prefs = sessionStore.prefs;
        // A stored name is used as is, while a missing one falls back to the default label.
        String storedNome = prefs.getString("username", null);
        userName.setValue(storedNome != null ? storedNome : "Usuário VIP");
        avatarUrl.setValue(prefs.getString("avatar_url", null));

        selectedChannelCategory.setValue(navigationPrefs.getString("last_channel_category", null));
        selectedMovieCategory.setValue(navigationPrefs.getString("last_movie_category", null));
        selectedSeriesCategory.setValue(navigationPrefs.getString("last_series_category", null));

        // -1 is the absent marker, so a stored id that really equals -1 also reads back as null.
        int rawChannelId = navigationPrefs.getInt("last_watched_channel_id", -1);
        selectedChannelId.setValue(rawChannelId == -1 ? null : Integer.valueOf(rawChannelId));

        int rawMovieId = navigationPrefs.getInt("last_opened_movie_id", -1);
        selectedMovieId.setValue(rawMovieId == -1 ? null : Integer.valueOf(rawMovieId));

        int rawSeriesId = navigationPrefs.getInt("last_opened_series_id", -1);
        selectedSeriesId.setValue(rawSeriesId == -1 ? null : Integer.valueOf(rawSeriesId));

        // Runs before the loaders start, so the continue-watching states are filled as soon as the
        // constructor returns.
        loadContinueWatching();

        // Two independent coroutines that differ only in the index argument given to HomeLoader.
        AsyncBuilder.launch(ViewModelKt.getViewModelScope(this), null, null,
                new HomeLoader(this, null, 0), 3);
        AsyncBuilder.launch(ViewModelKt.getViewModelScope(this), null, null,
                new HomeLoader(this, null, 1), 3);
    }

    /**
     * Returns the given view model's channel list state; the static accessors below follow the
     * same pattern for other states.
     */
    public static final MutableUiState getChannelList(HomeViewModel viewModel) {
        return viewModel.channelList;
    }

    public static final MutableUiState getLiveChannels(HomeViewModel viewModel) {
        return viewModel.liveChannels;
    }

    public static final MutableUiState getChannelCategories(HomeViewModel viewModel) {
        return viewModel.channelCategories;
    }

    public static final MutableUiState getRecentChannels(HomeViewModel viewModel) {
        return viewModel.recentChannels;
    }

    public static final MutableUiState getFavoriteChannels(HomeViewModel viewModel) {
        return viewModel.favoriteChannels;
    }

    public static final MutableUiState getSeriesCategories(HomeViewModel viewModel) {
        return viewModel.seriesCategories;
    }

    public static final MutableUiState getMovieCategories(HomeViewModel viewModel) {
        return viewModel.movieCategories;
    }

    /**
     * Agrupa os canais pelo nome da categoria e atualiza as abas de canais.
     */
    public static final void updateChannelCategories(HomeViewModel viewModel, List channels) {
        // Read before grouping, so the default choice below applies only if no category was chosen
        // or restored.
        MutableUiState selected = viewModel.selectedChannelCategory;
        // channelCategories must be set before this call; while it is empty, every channel lands
        // in "Outros".
        Iterable<Category> categories = (Iterable<Category>) viewModel.channelCategories.getValue();
        // Sizes the id map from the category count, or 10 when the size is unknown, scaled for the
        // load factor with a floor of 16. With 30 categories mapCapacity gives 30 / 0.75 + 1 = 41.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(categories, 10)), 16);
        LinkedHashMap<Object, Object> namesById = new LinkedHashMap<>(capacity);
        for (Category category : categories) {
            // If two categories share an id, the later name wins.
            namesById.put(category.getId(), category.getName());
        }
        LinkedHashMap<String, List<Object>> grouped = new LinkedHashMap<>();
        for (Object channel : channels) {
            // A channel whose category id is unknown or missing goes to the "Outros" group.
            String categoryName = (String) namesById.get(((Channel) channel).getCategoryId());
            if (categoryName == null) {
                categoryName = "Outros";
            }
            // Channels keep their input order inside each group.
            List<Object> group = grouped.get(categoryName);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(categoryName, group);
            }
            group.add(channel);
        }
        // Sorts by String natural order, which is case-sensitive, so "Outros" is not forced last
        // and a name like "esportes" sorts after every capitalised one.
        SortedMap<String, List<Object>> sorted = MapsKt.toSortedMap(grouped);
        viewModel.channelsByCategory.setValue(sorted);
        viewModel.channelCategoryNames.setValue(
                CollectionsKt.plus(CollectionsKt.listOf("Todos"), CollectionsKt.toList(sorted.keySet())));
        // compareAndSet writes only while the value is still null, so a choice made in the
        // meantime is kept; nothing is set when no group exists.
        if (selected.getValue() == null && !sorted.isEmpty()) {
            selected.compareAndSet(null, "Todos");
        }
    }

    /**
     * Agrupa os filmes pelo nome da categoria e atualiza as abas de filmes.
     */
    public static final void updateMovieCategories(HomeViewModel viewModel, List movies) {
        // Same grouping as the channel helper, keyed by each movie's category id and written to
        // the movie states.
        MutableUiState selected = viewModel.selectedMovieCategory;
        Iterable<Category> categories = (Iterable<Category>) viewModel.movieCategories.getValue();
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(categories, 10)), 16);
        LinkedHashMap<Object, Object> namesById = new LinkedHashMap<>(capacity);
        for (Category category : categories) {
            namesById.put(category.getId(), category.getName());
        }
        LinkedHashMap<String, List<Object>> grouped = new LinkedHashMap<>();
        for (Object movie : movies) {
            String categoryName = (String) namesById.get(((Movie) movie).getCategoryId());
            if (categoryName == null) {
                categoryName = "Outros";
            }
            List<Object> group = grouped.get(categoryName);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(categoryName, group);
            }
            group.add(movie);
        }
        SortedMap<String, List<Object>> sorted = MapsKt.toSortedMap(grouped);
        viewModel.moviesByCategory.setValue(sorted);
        viewModel.movieCategoryNames.setValue(
                CollectionsKt.plus(CollectionsKt.listOf("Todos"), CollectionsKt.toList(sorted.keySet())));
        if (selected.getValue() == null && !sorted.isEmpty()) {
            selected.compareAndSet(null, "Todos");
        }
    }

    /**
     * Monta as recomendações de filmes, séries e a lista mista da tela principal.
     */
    public static final void updateRecommendations(HomeViewModel viewModel, List movies, List seriesList) {
        // Assembles up to 15 movie picks, 15 series picks, 15 updated series outside the series
        // picks, and a mixed list of up to 20 items.
        MutableUiState mixed = viewModel.mixedRecommendations;

        ArrayList<ContentItem> movieItems = new ArrayList<>();
        for (Movie movie : (List<Movie>) movies) {
            long added;
            // The added text becomes a Long; null, non-numeric text or any exception while reading
            // it counts as 0.
            try {
                String addedText = movie.getAdded();
                Long parsed = addedText != null ? StringsKt.toLongOrNull(addedText) : null;
                added = parsed != null ? parsed : 0L;
            } catch (Exception e) {
                added = 0L;
            }
            // Sem data de adição, só entram os dez primeiros filmes
            if (added > 0L || movies.indexOf(movie) < 10) {
                movieItems.add(new ContentItem(added, movie, "movie"));
            }
        }

        // Every series enters, keyed by its numeric last-modified value or 0.
        ArrayList<ContentItem> seriesItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(seriesList, 10));
        for (Series series : (List<Series>) seriesList) {
            String modified = series.getLastModified();
            Long parsedModified = modified != null ? StringsKt.toLongOrNull(modified) : null;
            seriesItems.add(new ContentItem(parsedModified != null ? parsedModified : 0L, series, "series"));
        }

        // After sorting, duplicates are dropped by trimmed lower-case name, keeping the first in
        // sorted order, so "Matrix" and " matrix " count once. Locale.ROOT keeps lower-casing
        // independent of the device language.
        List sortedMovieItems = CollectionsKt.sortedWith(movieItems, new RecommendationComparator(6));
        HashSet<String> movieNames = new HashSet<>();
        ArrayList<ContentItem> uniqueMovieItems = new ArrayList<>();
        for (Object element : sortedMovieItems) {
            ContentItem item = (ContentItem) element;
            String name = ((Movie) item.content).getName().toLowerCase(Locale.ROOT);
            if (movieNames.add(StringsKt.trim(name).toString())) {
                uniqueMovieItems.add(item);
            }
        }
        // At most 15 movies survive.
        List topMovieItems = CollectionsKt.take(uniqueMovieItems, 15);
        ArrayList<Movie> topMovies = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(topMovieItems, 10));
        for (Object element : topMovieItems) {
            topMovies.add((Movie) ((ContentItem) element).content);
        }
        List movieRecommendationList = topMovies;
        // Fallback list: the raw movies deduplicated by name in input order, first 15.
        if (topMovies.isEmpty()) {
            HashSet<String> fallbackNames = new HashSet<>();
            ArrayList<Object> uniqueMovies = new ArrayList<>();
            for (Object movie : movies) {
                String name = ((Movie) movie).getName().toLowerCase(Locale.ROOT);
                if (fallbackNames.add(StringsKt.trim(name).toString())) {
                    uniqueMovies.add(movie);
                }
            }
            movieRecommendationList = CollectionsKt.take(uniqueMovies, 15);
        }
        viewModel.movieRecommendations.setValue(movieRecommendationList);

        // Series are sorted as plain Series objects, not wrapped items, then deduplicated by name
        // and cut to 15.
        List sortedSeries = CollectionsKt.sortedWith(seriesList, new RecommendationComparator(7));
        HashSet<String> seriesNames = new HashSet<>();
        ArrayList<Object> uniqueSeries = new ArrayList<>();
        for (Object element : sortedSeries) {
            String name = ((Series) element).getName().toLowerCase(Locale.ROOT);
            if (seriesNames.add(StringsKt.trim(name).toString())) {
                uniqueSeries.add(element);
            }
        }
        List topSeries = CollectionsKt.take(uniqueSeries, 15);
        viewModel.seriesRecommendations.setValue(topSeries);

        // Ids and names of the picked series, used to keep them out of the updated-series list.
        ArrayList<Integer> topSeriesIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(topSeries, 10));
        for (Object element : topSeries) {
            topSeriesIds.add(Integer.valueOf(((Series) element).getId()));
        }
        Set topSeriesIdSet = CollectionsKt.toSet(topSeriesIds);
        ArrayList<String> topSeriesNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(topSeries, 10));
        for (Object element : topSeries) {
            String name = ((Series) element).getName().toLowerCase(Locale.ROOT);
            topSeriesNames.add(StringsKt.trim(name).toString());
        }
        Set topSeriesNameSet = CollectionsKt.toSet(topSeriesNames);

        // Séries atualizadas que ainda não estão entre as recomendadas
        ArrayList<Object> updatedSeries = new ArrayList<>();
        for (Object element : seriesList) {
            Series series = (Series) element;
            // Needs a non-null last-modified text, even a non-numeric one, and an id outside the
            // picks; the int id is boxed, so it matches the Integer set.
            if (series.getLastModified() != null && !topSeriesIdSet.contains(series.getId())) {
                updatedSeries.add(element);
            }
        }
        HashSet<String> updatedNames = new HashSet<>();
        ArrayList<Object> uniqueUpdated = new ArrayList<>();
        for (Object element : updatedSeries) {
            String name = ((Series) element).getName().toLowerCase(Locale.ROOT);
            if (updatedNames.add(StringsKt.trim(name).toString())) {
                uniqueUpdated.add(element);
            }
        }
        // Also drops series whose name matches a pick under another id. If "Lost" is a pick with
        // id 5, a "Lost" with id 9 is excluded here.
        ArrayList<Object> newSeries = new ArrayList<>();
        for (Object element : uniqueUpdated) {
            String name = ((Series) element).getName().toLowerCase(Locale.ROOT);
            if (!topSeriesNameSet.contains(StringsKt.trim(name).toString())) {
                newSeries.add(element);
            }
        }
        // The remaining series are sorted and the first 15 published.
        List recentSeriesList = CollectionsKt.take(
                CollectionsKt.sortedWith(newSeries, new RecommendationComparator(8)), 15);
        viewModel.recentSeries.setValue(recentSeriesList);

        topSeries.size();
        for (Object element : CollectionsKt.take(topSeries, 5)) {
            Series series = (Series) element;
            series.getId();
            series.getName();
        }
        recentSeriesList.size();
        for (Object element : CollectionsKt.take(recentSeriesList, 5)) {
            Series series = (Series) element;
            series.getId();
            series.getName();
            series.getLastModified();
        }

        // Movie and series items are merged, sorted together and deduplicated by a key derived
        // from the trimmed lower-case name.
        List sortedItems = CollectionsKt.sortedWith(
                CollectionsKt.plus(movieItems, seriesItems), new RecommendationComparator(9));
        HashSet<String> itemKeys = new HashSet<>();
        ArrayList<ContentItem> uniqueItems = new ArrayList<>();
        for (Object element : sortedItems) {
            ContentItem item = (ContentItem) element;
            Object content = item.content;
            String key;
            if (content instanceof Movie) {
                String name = ((Movie) content).getName().toLowerCase(Locale.ROOT);
                key = Texts.concat("", StringsKt.trim(name).toString());
            } else if (content instanceof Series) {
                String name = ((Series) content).getName().toLowerCase(Locale.ROOT);
                key = Texts.concat("", StringsKt.trim(name).toString());
            } else {
                // Content of any other type is keyed by the item's hash code.
                key = String.valueOf(item.hashCode());
            }
            if (itemKeys.add(key)) {
                uniqueItems.add(item);
            }
        }
        // Only the first 20 unique items form the mixed list.
        List topItems = CollectionsKt.take(uniqueItems, 20);
        ArrayList<Object> mixedContent = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(topItems, 10));
        for (Object element : topItems) {
            mixedContent.add(((ContentItem) element).content);
        }

        // A lista mista só é usada quando algum item tem data conhecida
        for (Object content : mixedContent) {
            long timestamp;
            if (content instanceof Movie) {
                String added = ((Movie) content).getAdded();
                Long parsed = added != null ? StringsKt.toLongOrNull(added) : null;
                timestamp = parsed != null ? parsed : 0L;
            } else if (content instanceof Series) {
                String lastModified = ((Series) content).getLastModified();
                Long parsed = lastModified != null ? StringsKt.toLongOrNull(lastModified) : null;
                timestamp = parsed != null ? parsed : 0L;
            } else {
                continue;
            }
            // The first item with a non-zero timestamp publishes the list and ends the method. If
            // all 20 items parsed to 0, including non-numeric dates, the interleaved fallback
            // below is used instead.
            if (timestamp != 0L) {
                mixed.setValue(mixedContent);
                return;
            }
        }

        // Both raw lists are deduplicated by name in input order, not in sorted order.
        HashSet<String> allMovieNames = new HashSet<>();
        ArrayList<Object> allUniqueMovies = new ArrayList<>();
        for (Object movie : movies) {
            String name = ((Movie) movie).getName().toLowerCase(Locale.ROOT);
            if (allMovieNames.add(StringsKt.trim(name).toString())) {
                allUniqueMovies.add(movie);
            }
        }
        HashSet<String> allSeriesNames = new HashSet<>();
        ArrayList<Object> allUniqueSeries = new ArrayList<>();
        for (Object series : seriesList) {
            String name = ((Series) series).getName().toLowerCase(Locale.ROOT);
            if (allSeriesNames.add(StringsKt.trim(name).toString())) {
                allUniqueSeries.add(series);
            }
        }
        // Intercala filmes e séries, até dez de cada
        ArrayList<Object> interleaved = new ArrayList<>();
        // Loops to the longer list's length, capped at 10. With 3 movies and 12 series the count
        // is 10, giving 3 movies and 10 series, 13 items, with movies placed first at each index.
        int count = RangesKt.coerceAtMost(Math.max(allUniqueMovies.size(), allUniqueSeries.size()), 10);
        for (int index = 0; index < count; index++) {
            if (index < allUniqueMovies.size()) {
                interleaved.add(allUniqueMovies.get(index));
            }
            if (index < allUniqueSeries.size()) {
                interleaved.add(allUniqueSeries.get(index));
            }
        }
        // Caps the result at 20, the most that ten rounds of two can produce.
        mixed.setValue(CollectionsKt.take(interleaved, 20));
    }

    /**
     * Agrupa as séries pelo nome da categoria e atualiza as abas de séries.
     */
    public static final void updateSeriesCategories(HomeViewModel viewModel, List seriesList) {
        // Same grouping as the channel helper, keyed by each series' category id and written to
        // the series states.
        MutableUiState selected = viewModel.selectedSeriesCategory;
        Iterable<Category> categories = (Iterable<Category>) viewModel.seriesCategories.getValue();
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(categories, 10)), 16);
        LinkedHashMap<Object, Object> namesById = new LinkedHashMap<>(capacity);
        for (Category category : categories) {
            namesById.put(category.getId(), category.getName());
        }
        LinkedHashMap<String, List<Object>> grouped = new LinkedHashMap<>();
        for (Object series : seriesList) {
            String categoryName = (String) namesById.get(((Series) series).getCategoryId());
            if (categoryName == null) {
                categoryName = "Outros";
            }
            List<Object> group = grouped.get(categoryName);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(categoryName, group);
            }
            group.add(series);
        }
        SortedMap<String, List<Object>> sorted = MapsKt.toSortedMap(grouped);
        viewModel.seriesByCategory.setValue(sorted);
        viewModel.seriesCategoryNames.setValue(
                CollectionsKt.plus(CollectionsKt.listOf("Todos"), CollectionsKt.toList(sorted.keySet())));
        if (selected.getValue() == null && !sorted.isEmpty()) {
            selected.compareAndSet(null, "Todos");
        }
    }

    /**
     * Returns at once; RecommendationLoader runs in the view-model scope with the given lists and
     * this view model.
     */
    public static final void loadRecommendations(HomeViewModel viewModel, List movies, List seriesList) {
        AsyncBuilder.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                new RecommendationLoader(movies, seriesList, viewModel, null), 3);
    }

    /**
     * Verifica se a sessão é demo
     */
    public final boolean isDemo() {
        // Reads the "is_demo" flag from the demo repository's preferences, false when it was never
        // stored.
        return this.demoRepository.prefsStore.sharedPrefs.getBoolean("is_demo", false);
    }

    /**
     * Carrega WatchProgress do WatchProgressManager
     */
    public final void loadContinueWatching() {
        // The manager returns both lists directly, and each replaces the previous state value;
        // calling it again refreshes both rows.
        List<WatchProgress> movies = this.watchProgressManager.getContinueWatchingMovies();
        this.continueWatchingMovies.setValue(movies);

        // Carregar Watching Series
        List<WatchProgress> series = this.watchProgressManager.getContinueWatchingSeries();
        this.continueWatchingSeries.setValue(series);
    }
}
