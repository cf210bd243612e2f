package unnamed

import kotlinx.coroutines.flow.StateFlow

// Falls back to the "Todos" movie category when none is selected but the list has entries.
fun HomeViewModel.resetMovieCategory(currentSelected: StateFlow<String?>, fullList: StateFlow<List<*>>) {
    // Only a null selection is replaced, and an empty list changes nothing. The fallback is also
    // saved, asynchronously through apply.
    if (currentSelected.value == null && fullList.value.isNotEmpty()) {
        selectedMovieCategory.value = "Todos"
        navigationPrefs.edit().putString("last_movie_category", "Todos").apply()
    }
}

// Falls back to the "Todos" series category when none is selected but the list has entries.
fun HomeViewModel.resetSeriesCategory(currentSelected: StateFlow<String?>, fullList: StateFlow<List<*>>) {
    // This follows the same rule as the movie reset, with its own preference key.
    if (currentSelected.value == null && fullList.value.isNotEmpty()) {
        selectedSeriesCategory.value = "Todos"
        navigationPrefs.edit().putString("last_series_category", "Todos").apply()
    }
}
