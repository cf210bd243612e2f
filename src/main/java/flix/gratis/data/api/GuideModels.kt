package flix.gratis.data.api

/** One programme of the TV guide; [start] and [stop] are epoch seconds. */
data class TvProgram(
    val programId: String,
    val programTitle: String,
    val description: String?,
    val start: Long,
    val stop: Long,
    val is_live: Boolean,
)

typealias Program = TvProgram

data class ChannelGuide(
    val channelIdInt: Int,
    val channelName: String,
    val channel_icon: String? = null,
    val categoryId: Int? = null,
    val programs: List<TvProgram> = emptyList(),
    val categoryName: String? = null,
) {
    val channelNameStr: String get() = channelName
    val programsList: List<TvProgram> get() = programs
}

/** The guide of a category; [current_time] is the server's clock in seconds. */
data class TvGuideResponse(val data: List<ChannelGuide>?, val current_time: Long?)

data class TvGuideCategory(val id: String, val name: String)

/** A reminder set for a programme; [start] is epoch seconds. */
data class EpgReminder(val channelId: Int, val channelName: String, val programTitle: String, val start: Long)
