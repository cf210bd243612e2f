package unnamed

import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.api.Program

/**
 * The channel guide's state ([ChannelGuideViewModel.state]); the guide's list reads it as
 * [ChannelGuideUiState]. [selectedChannel] is null while no channel is chosen;
 * [currentTime] is epoch seconds. [extra], [flag] and [pending] are set positionally only and read
 * nowhere.
 */
data class ChannelListState(
    val loading: Boolean,
    val channels: List<ChannelGuide>,
    val selectedChannel: Int?,
    val favorites: List<ChannelGuide>,
    val programs: List<Program>,
    val error: String?,
    val extra: List<Any?>,
    val flag: Boolean,
    val currentTime: Long,
    val pending: Any?,
) {
    val items: List<ChannelGuide> get() = channels
    val selectedChannelId: Int? get() = selectedChannel
}

typealias ChannelGuideUiState = ChannelListState
