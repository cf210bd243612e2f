/*
 * Holds the channel guide screen's state in one StateFlow, which the screen reads through `state`.
 * On creation it loads the channel list and starts a clock that refreshes `currentTime` in epoch
 * seconds once a second. The list is built from up to four channels named in settings, followed by
 * the API's channels, and favorites are matched against a comma-separated id setting.
 * `selectChannel` cancels any earlier program fetch before starting a new one, and
 * `updatePrograms` writes the results into both lists. `onCleared` stops the clock and any pending
 * fetch.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.api.Program
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChannelGuideViewModel(
    private val channelApi: TvGuideRepository,
    private val settings: ConfigRepository
) : BaseViewModel() {

    /**
     * The epoch-seconds argument uses the same formula as the timer, so the clock has a value
     * before the first tick.
     */
    private val _state = MutableStateFlow(
        ChannelListState(
            true,
            emptyList(),
            null,
            emptyList(),
            emptyList(),
            null,
            emptyList(),
            false,
            System.currentTimeMillis() / 1000,
            null
        )
    )
    val state: StateFlow<ChannelListState> = _state.asStateFlow()

    /**
     * Holds the in-flight program fetch so that a newer selection can cancel it.
     */
    private var guideJob: Job? = null

    // Timer to update current time
    private val timerJob: Job?

    init {
        // Load channels
        viewModelScope.launch { loadChannels() }

        // Update time every second
        timerJob = viewModelScope.launch {
            // The loop ends only when `timerJob` or `viewModelScope` is cancelled, and `delay` is
            // where that cancellation takes effect.
            while (true) {
                kotlinx.coroutines.delay(1000)
                _state.update { it.copy(currentTime = System.currentTimeMillis() / 1000) }
            }
        }
    }

    /**
     * Settings channels come first, walked from 4 down to 1. If only cps-2 and cps-4 are set, the
     * list starts with id -4 and then -2. A missing value or a read that throws skips that slot.
     */
    private suspend fun loadChannels() {
        val channels = mutableListOf<ChannelGuide>()

        (1..4).reversed().forEach { n ->
            runCatching { settings.getString("21","cps-$n") }.getOrNull()?.let { name ->
                channels += ChannelGuide(categoryName = name, channelIdInt = -n, channelName = name)
            }
        }

        // Non-numeric entries are dropped, so "5,x,12" gives {5, 12}. A missing setting or a
        // failed read gives an empty set.
        val favoriteIds = runCatching { settings.getString("10","epg") }.getOrNull()
            ?.split(",")
            ?.mapNotNull { it.toIntOrNull() }
            ?.toSet() ?: emptySet()

        // If the API call fails, it adds an empty list, so the settings channels still appear.
        channels += runCatching { channelApi.getChannels() }.getOrDefault(emptyList())

        // Favorites can include the negative settings ids if they are listed in the id setting.
        val favorites = channels.filter { it.channelIdInt in favoriteIds }

        // Loading ends here, and the selection is cleared (the settings' channels take the ids -1 to -4).
        _state.update { it.copy(channels = channels, favorites = favorites, loading = false, selectedChannel = null) }
    }

    /**
     * Replaces the programs on every matching channel in both lists, so `channels` and `favorites`
     * stay consistent. It also sets the top-level `programs` and ends loading.
     */
    fun updatePrograms(id: Int, programs: List<Program>) {
        _state.update { state ->
            state.copy(
                channels = state.channels.map {
                    if (it.channelIdInt == id) it.copy(programs = programs)
                    else it
                },
                favorites = state.favorites.map {
                    if (it.channelIdInt == id) it.copy(programs = programs)
                    else it
                },
                programs = programs,
                loading = false
            )
        }
    }

    fun selectChannel(id: Int) {
        // Selecting the channel that is already selected does nothing, so no refetch happens.
        if (_state.value.selectedChannel == id) return

        _state.update { it.copy(selectedChannel = id, loading = true) }

        // Cancelling before launching means that only the latest selection's fetch can write
        // results.
        guideJob?.cancel()
        guideJob = viewModelScope.launch {
            runCatching { channelApi.getProgram(id) }
                .onSuccess { programs -> updatePrograms(id, programs) }
                .onFailure { e ->
                    // A fetch cancelled for a newer selection leaves the state to that one, even when
                    // its failure came in just before the cancel.
                    ensureActive()
                    _state.update { state ->
                        state.copy(loading = false, error = e.message)
                    }
                }
        }
    }

    /**
     * Both jobs run in `viewModelScope`, and they are stopped here explicitly.
     */
    public override fun onCleared() {
        timerJob?.cancel()
        guideJob?.cancel()
    }
}
