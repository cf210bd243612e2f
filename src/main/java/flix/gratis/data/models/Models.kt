package flix.gratis.data.models

/*
 * Network models of the app's API. Property names are the JSON keys (gson, no annotations), so the
 * server sends every field: gson leaves a missing one null or zero whatever the Kotlin default.
 */

/** Envelope of the TV, EPG, payment and ticket calls. */
data class ApiResponse<T>(val success: Boolean, val data: T?, val error: String?)

data class Category(val id: Int, val name: String)

data class Channel(
    val id: Int,
    val name: String,
    val icon: String?,
    val categoryId: Int?,
    val isVip: Boolean,
)

/** [rating] is on a 0–10 scale; [added] is epoch seconds as text. */
data class Movie(
    val id: Int,
    val name: String,
    val poster: String,
    val icon: String,
    val rating: Double,
    val added: String?,
    val categoryId: Int?,
) {
    val rating5Based: Double get() = rating / 2
}

data class Series(
    val id: Int,
    val name: String,
    val poster: String,
    val cover: String,
    val plot: String,
    val year: String,
    val rating: Double,
    val lastModified: String?,
    val categoryId: Int?,
) {
    val rating5Based: Double get() = rating / 2
}

data class MovieInfo(
    val id: Int,
    val name: String,
    val poster: String,
    val cover: String,
    val plot: String,
    val genre: String,
    val director: String?,
    val cast: String,
    val duration: String?,
    val rating: Double,
)

data class Season(val seasonNumber: Int, val name: String?)

data class Episode(val id: Int, val title: String, val season: Int, val episodeNum: Int)

/** [episodes] is keyed by the season number as text. */
data class SeriesInfo(
    val id: Int,
    val name: String,
    val poster: String?,
    val cover: String?,
    val plot: String?,
    val genre: String,
    val director: String?,
    val cast: String,
    val seasons: List<Season>,
    val episodes: Map<String, List<Episode>>,
)

/**
 * One programme of a channel's guide: [start] and [end] as "yyyy-MM-dd HH:mm:ss", the same in
 * epoch seconds as [startTimestamp] and [stopTimestamp].
 */
data class EpgItem(
    val id: String?,
    val title: String,
    val description: String?,
    val start: String,
    val end: String,
    val startTimestamp: Long,
    val stopTimestamp: Long,
    val nowPlaying: Boolean,
)

data class StreamUrl(val url: String, val drmType: String?, val drmLicenseUrl: String?)

data class FeaturedItem(val id: Int, val name: String, val cover: String, val poster: String, val type: String?)

data class FeaturedContentResponse(val useCustom: Boolean, val combined: List<FeaturedItem>)

data class Top10Item(val id: Int, val name: String, val poster: String?, val ranking: Int)

data class User(
    val id: Int,
    val username: String,
    val name: String,
    val email: String,
    val avatarUrl: String?,
    val isVip: Boolean,
    val vipExpiresAt: String?,
)

/** A signed-in session: its token and user. */
data class AuthSession(val token: String, val user: User?)

data class UserProfile(val id: Int, val name: String, val avatarUrl: String?, val hasPin: Boolean)

/** A profile as created or changed; [pin] is 4 digits or null (none when created, unchanged when edited). */
data class ProfileRequest(val name: String, val avatarUrl: String?, val pin: String?)

/** [lastAccess] reads "yyyy-MM-dd HH:mm:ss". */
data class UserDevice(
    val id: String,
    val deviceName: String?,
    val deviceModel: String?,
    val androidVersion: String?,
    val appVersion: String?,
    val lastAccess: String?,
)

data class TvUserInfo(val username: String?, val avatarUrl: String?)

data class TvPairRequest(
    val code: String,
    val deviceId: String,
    val deviceName: String,
    val deviceModel: String,
    val androidVersion: String,
    val appVersion: String,
)

/** IPTV server credentials a demo account comes with. */
data class IptvAccess(val serverUrl: String, val username: String, val password: String)

data class TvPairResponse(val token: String, val user: TvUserInfo?, val isDemo: Boolean?, val iptv: IptvAccess?)

/** Answer of the TV verify call; the VIP fields come only with an authorized device. */
data class TvVerifyResponse(
    val authorized: Boolean,
    val vipToken: String?,
    val isVip: Boolean?,
    val daysRemaining: Int?,
    val subscriptionExpired: Boolean?,
    val subscriptionRequired: Boolean?,
    val avatarUrl: String?,
)

/** [status] is PENDING, AUTHORIZED or EXPIRED; the token comes with AUTHORIZED. */
data class TvSessionStatus(val status: String, val token: String?, val user: TvUserInfo?, val isDemo: Boolean?, val iptv: IptvAccess?)

data class CreatePixChargeRequest(
    val planId: Int,
    val token: String?,
    val couponCode: String?,
    val name: String?,
    val cpf: String?,
)

data class PixCharge(
    val id: String,
    val planId: Int,
    val qrCode: String,
    val qrCodeBase64: String?,
    val amount: Double,
    val status: String,
    val expiresAt: String?,
)

data class Ticket(val id: Int, val subject: String, val status: String, val createdAt: String?)

data class TicketMessage(val id: Int, val message: String, val isAdmin: Boolean, val createdAt: String?)

data class TicketDetails(val ticket: Ticket, val messages: List<TicketMessage>)

/** [status] is "upcoming", "live" or "finished"; [startTime] is ISO-8601 with its zone. */
data class SportMatch(
    val id: Int,
    val league: String,
    val country: String,
    val status: String,
    val homeTeam: String,
    val awayTeam: String,
    val homeLogo: String,
    val awayLogo: String,
    val startTime: String,
    val homeScore: Int?,
    val awayScore: Int?,
    val minute: String?,
)

data class SportMatches(
    val live: List<SportMatch>,
    val upcoming: List<SportMatch>,
    val finished: List<SportMatch>,
)

data class Team(val name: String, val logo: String?)

data class StatisticValue(val type: String, val value: Any?)

/** One team's statistics of a match. */
data class TeamStatistics(val team: Team, val statistics: List<StatisticValue>)

data class EventTime(val elapsed: Int)

data class EventPlayer(val name: String)

data class MatchEvent(val time: EventTime, val type: String, val team: Team?, val player: EventPlayer)

data class LineupEntry(val player: EventPlayer)

data class TeamLineup(
    val team: Team,
    val formation: String?,
    val startXI: List<LineupEntry>,
    val substitutes: List<LineupEntry>,
)

data class SportsUiState(
    val isLoading: Boolean = false,
    val liveMatches: List<SportMatch> = emptyList(),
    val upcomingMatches: List<SportMatch> = emptyList(),
    val finishedMatches: List<SportMatch> = emptyList(),
    val selectedMatch: SportMatch? = null,
    val isLoadingDetails: Boolean = false,
    val statistics: List<TeamStatistics?>? = null,
    val events: List<MatchEvent?>? = null,
    val lineups: List<TeamLineup>? = null,
    val error: String? = null,
)

/** A pairing code: the session a TV opened for the phone to authorize, or a code the phone made for the TV to type. */
data class TvPairCode(val code: String, val expiresAt: Long)

/** [email] may hold the user name as well. */
data class LoginRequest(val email: String, val password: String)

data class RegisterRequest(val username: String, val email: String, val password: String)

data class PasswordChange(val currentPassword: String, val newPassword: String)
/** Channels, movies and series: a search's matches or an account's favourites. */
data class SearchResults(val channels: List<Channel>, val movies: List<Movie>, val series: List<Series>)

/** A VIP plan: [days] of VIP for [price] (BRL), up to [maxTvs] paired TVs. */
data class Plan(val id: Int, val name: String, val description: String?, val price: Double, val days: Int, val maxTvs: Int)
