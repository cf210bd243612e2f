package unnamed

import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.api.EpgReminder
import flix.gratis.data.api.TvGuideCategory
import flix.gratis.data.api.TvProgram
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The guide of the phone route `tv_guide` ([uiState], filled by `loadChannelGuides`): categories,
 * the channels of the selected category with their programmes, and the server's clock
 * ([lastUpdated], epoch seconds). [selectedChannelId] is the channel the guide opens on.
 */
data class TvGuideUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val categories: List<TvGuideCategory> = emptyList(),
    val selectedCategory: Int? = null,
    val channels: List<ChannelGuide> = emptyList(),
    val guides: List<ChannelGuide> = emptyList(),
    val lastUpdated: Long = 0L,
    val selectedChannelId: Int? = null,
)

/** View model 17: the EPG by category and the reminders set on its programmes. */
class TvGuideViewModel(
    val repository: TvGuideRepository,
    private val authTokenSource: AuthTokenSource,
) : BaseViewModel() {

    val uiState = MutableStateFlow(TvGuideUiState())

    /** The reminders set, soonest first. */
    val reminders = MutableStateFlow<List<EpgReminder>>(emptyList())

    fun setChannelGuides(channelId: Int) = uiState.update { it.copy(selectedChannelId = channelId) }

    fun hasReminder(channelId: Int, start: Long) = reminders.value.any { it.channelId == channelId && it.start == start }

    /**
     * Sets a reminder for [program] of [guide]; only a programme that has not started yet (by the
     * device's clock) gets one. Returns whether it was set.
     */
    fun setReminder(guide: ChannelGuide, program: TvProgram): Boolean {
        if (program.start <= System.currentTimeMillis() / 1000 || hasReminder(guide.channelIdInt, program.start)) return false
        reminders.update { (it + EpgReminder(guide.channelIdInt, guide.channelNameStr, program.programTitle, program.start)).sortedBy { r -> r.start } }
        return true
    }

    fun removeReminder(channelId: Int, start: Long) = reminders.update { list -> list.filterNot { it.channelId == channelId && it.start == start } }
}

/** R8-merged suspend lambdas of `loadChannelGuides`: 0 the live categories, 1 the live channels. */
class ChannelLoader(
    private val viewModel: TvGuideViewModel,
    completion: Continuation<*>?,
    private val variant: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        if (variant == 0) viewModel.repository.getCategories() else viewModel.repository.getLiveChannels()
}

/** R8-merged suspend lambda of `loadChannelGuides` (27): the guide of a category. */
class GuideLoader(
    private val viewModel: TvGuideViewModel,
    private val categoryId: Int?,
    completion: Continuation<*>?,
    private val variant: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = viewModel.repository.getGuide(categoryId)
}
