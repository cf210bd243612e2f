package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import flix.gratis.data.models.SportMatch
import flix.gratis.data.models.SportsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate

/*
 * The sports screen's view model (`tv_sports` and the phone's `sports`): the matches of a day in
 * live, upcoming and finished sections, and the statistics, events and lineups of the match in
 * focus.
 */

class SportsViewModel(
    private val repository: SportsRepository,
    private val authTokenSource: AuthTokenSource,
    private val configRepository: ConfigRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SportsUiState())
    val uiState: StateFlow<SportsUiState> = _uiState

    /** The day shown, "yyyy-MM-dd". */
    val selectedDate = MutableStateFlow(LocalDate.now().toString())

    private var detailsJob: Job? = null

    /** Loads the matches of [date]; the lists already shown stay while the new ones load. */
    fun loadMatches(date: String = selectedDate.value) {
        selectedDate.value = date
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            repository.getMatches(date).fold(
                onSuccess = { matches ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            liveMatches = matches.live,
                            upcomingMatches = matches.upcoming,
                            finishedMatches = matches.finished,
                        )
                    }
                },
                onFailure = { e -> _uiState.update { it.copy(isLoading = false, error = ErrorMessages.format("Erro ao carregar jogos", e)) } },
            )
        }
    }

    /**
     * Selects [match] and loads its details; a failed part is left null, which the panel shows as
     * "not available". Selecting the match already shown does nothing.
     */
    fun selectMatch(match: SportMatch) {
        if (_uiState.value.selectedMatch?.id == match.id) return
        detailsJob?.cancel()
        _uiState.update { it.copy(selectedMatch = match, isLoadingDetails = true, statistics = null, events = null, lineups = null) }
        detailsJob = viewModelScope.launch {
            val statistics = async { repository.getStatistics(match.id).getOrNull() }
            val events = async { repository.getEvents(match.id).getOrNull() }
            val lineups = async { repository.getLineups(match.id).getOrNull() }
            val loaded = Triple(statistics.await(), events.await(), lineups.await())
            _uiState.update {
                it.copy(isLoadingDetails = false, statistics = loaded.first, events = loaded.second, lineups = loaded.third)
            }
        }
    }
}

/** The sports screen's `LaunchedEffect(Unit)` body (kind 2, the only one the tree builds): load the day's matches. */
class ModelEffect(private val kind: Int, private val model: Any?, private val unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (model as SportsViewModel).loadMatches()
    }
}

/** Portuguese names of the statistic and event types the sports API sends; unknown types pass through. */
object Translations {
    private val names = mapOf(
        "Shots on Goal" to "Chutes no gol",
        "Shots off Goal" to "Chutes para fora",
        "Total Shots" to "Finalizações",
        "Blocked Shots" to "Chutes bloqueados",
        "Shots insidebox" to "Chutes dentro da área",
        "Shots outsidebox" to "Chutes fora da área",
        "Fouls" to "Faltas",
        "Corner Kicks" to "Escanteios",
        "Offsides" to "Impedimentos",
        "Ball Possession" to "Posse de bola",
        "Yellow Cards" to "Cartões amarelos",
        "Red Cards" to "Cartões vermelhos",
        "Goalkeeper Saves" to "Defesas do goleiro",
        "Total passes" to "Passes",
        "Passes accurate" to "Passes certos",
        "Passes %" to "Precisão de passes",
        "expected_goals" to "Gols esperados",
        "Goal" to "Gol",
        "Card" to "Cartão",
        "subst" to "Substituição",
        "Var" to "VAR",
    )

    @JvmStatic
    fun translate(type: String): String = names[type] ?: type
}
