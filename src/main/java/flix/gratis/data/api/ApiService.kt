package flix.gratis.data.api

import com.google.gson.JsonObject
import flix.gratis.data.models.FeaturedContentResponse
import flix.gratis.data.models.SearchResults
import flix.gratis.data.models.ApiResponse
import flix.gratis.data.models.AuthSession
import flix.gratis.data.models.Category
import flix.gratis.data.models.Channel
import flix.gratis.data.models.CreatePixChargeRequest
import flix.gratis.data.models.EpgItem
import flix.gratis.data.models.MatchEvent
import flix.gratis.data.models.Movie
import flix.gratis.data.models.MovieInfo
import flix.gratis.data.models.PixCharge
import flix.gratis.data.models.Plan
import flix.gratis.data.models.Series
import flix.gratis.data.models.SeriesInfo
import flix.gratis.data.models.SportMatches
import flix.gratis.data.models.StreamUrl
import flix.gratis.data.models.TeamLineup
import flix.gratis.data.models.TeamStatistics
import flix.gratis.data.models.Ticket
import flix.gratis.data.models.TicketDetails
import flix.gratis.data.models.TicketMessage
import flix.gratis.data.models.TvPairRequest
import flix.gratis.data.models.UserDevice
import flix.gratis.data.models.UserProfile
import flix.gratis.data.models.ProfileRequest
import flix.gratis.data.models.User
import flix.gratis.data.models.PasswordChange
import flix.gratis.data.models.RegisterRequest
import flix.gratis.data.models.LoginRequest
import flix.gratis.data.models.TvPairCode
import flix.gratis.data.models.TvPairResponse
import flix.gratis.data.models.TvSessionStatus
import flix.gratis.data.models.TvVerifyResponse
import flix.gratis.data.watchprogress.WatchProgress
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.AppConfig

/**
 * The app's REST API. Errors come as retrofit2.HttpException whose error body is
 * `{"success":false,"error":"…"}`. The demo calls go to the demo server (its URL is their base), answer
 * bare bodies and carry the demo account's credentials as query parameters (their ids too: Retrofit puts
 * no @Path after a @Query).
 */
interface ApiService {
    @GET("config")
    suspend fun getConfig(): AppConfig

    @POST("tv/pair")
    suspend fun pairTvDevice(@Body request: TvPairRequest): ApiResponse<TvPairResponse>

    @GET("tv/session/{code}")
    suspend fun checkTvSessionStatus(@Path("code") code: String): ApiResponse<TvSessionStatus>

    @POST("tv/verify")
    suspend fun verifyTvDevice(
        @Header("Authorization") authorization: String,
        @Query("deviceId") deviceId: String,
    ): ApiResponse<TvVerifyResponse>

    /** A new token for the session of the current one. */
    @POST("auth/refresh")
    suspend fun refreshToken(): ApiResponse<AuthSession>

    @POST("profiles/{id}/select")
    suspend fun selectProfile(@Path("id") profileId: Int, @Body pin: Map<String, String>): ApiResponse<JsonObject>

    /** Profiles managed from `profile_selection?manage=true`: a new one, one changed, one deleted. */
    @POST("profiles")
    suspend fun createProfile(@Body request: ProfileRequest): ApiResponse<UserProfile>

    @PUT("profiles/{id}")
    suspend fun updateProfile(@Path("id") profileId: Int, @Body request: ProfileRequest): ApiResponse<UserProfile>

    @DELETE("profiles/{id}")
    suspend fun deleteProfile(@Path("id") profileId: Int): ApiResponse<Boolean>

    @GET("epg/{channelId}")
    suspend fun getChannelEpg(@Path("channelId") channelId: Int): ApiResponse<List<EpgItem>>

    @POST("payments/pix")
    suspend fun createPixCharge(@Body request: CreatePixChargeRequest): ApiResponse<PixCharge>

    @GET("tickets/{id}")
    suspend fun getTicketDetails(
        @Header("Authorization") authorization: String,
        @Path("id") ticketId: Int,
    ): ApiResponse<TicketDetails>

    /** [authorization] overrides the stored token when given. */
    @GET("stream/{type}/{id}")
    suspend fun getStreamUrl(
        @Path("type") type: String,
        @Path("id") id: Int,
        @Header("Authorization") authorization: String? = null,
    ): StreamUrl

    @GET("live/streams")
    suspend fun getChannels(): List<Channel>

    @GET("vod/movies")
    suspend fun getMovies(): List<Movie>

    @GET("vod/movies/{id}")
    suspend fun getMovieInfo(@Path("id") movieId: Int): MovieInfo

    @GET("series")
    suspend fun getSeries(): List<Series>

    @GET("series/{id}")
    suspend fun getSeriesInfo(@Path("id") seriesId: Int): SeriesInfo

    @GET("account")
    suspend fun getAccountInfo(@Query("username") username: String, @Query("password") password: String): JsonObject

    @GET("live/categories")
    suspend fun getLiveCategories(@Query("username") username: String, @Query("password") password: String): List<Category>

    @GET("live/streams")
    suspend fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("categoryId") categoryId: Int,
    ): List<Channel>

    @GET("live/streams")
    suspend fun getAllLiveStreams(@Query("username") username: String, @Query("password") password: String): List<Channel>

    @GET("vod/categories")
    suspend fun getMovieCategories(@Query("username") username: String, @Query("password") password: String): List<Category>

    @GET("vod/movies")
    suspend fun getMovies(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("categoryId") categoryId: Int,
    ): List<Movie>

    @GET("vod/movies")
    suspend fun getAllMovies(@Query("username") username: String, @Query("password") password: String): List<Movie>

    @GET("vod/movies/info")
    suspend fun getMovieInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("id") movieId: Int,
    ): MovieInfo

    @GET("series/categories")
    suspend fun getSeriesCategories(@Query("username") username: String, @Query("password") password: String): List<Category>

    @GET("series")
    suspend fun getSeries(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("categoryId") categoryId: Int,
    ): List<Series>

    @GET("series/info")
    suspend fun getSeriesInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("id") seriesId: Int,
    ): SeriesInfo

    @POST("tv/session")
    suspend fun openTvSession(@Body request: TvPairRequest): ApiResponse<TvPairCode>

    /** A code for a TV to type, made by the signed-in phone. */
    @POST("tv/codes")
    suspend fun createTvCode(): ApiResponse<TvPairCode>

    /** The phone authorizes the session [code] a TV opened. */
    @POST("tv/session/{code}/authorize")
    suspend fun authorizeTvSession(@Path("code") code: String): ApiResponse<TvSessionStatus>

    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): ApiResponse<AuthSession>

    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequest): ApiResponse<AuthSession>

    /** Sends a reset link to [body]'s "email". */
    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body body: Map<String, String>): ApiResponse<JsonObject>

    @POST("auth/change-password")
    suspend fun changePassword(@Body request: PasswordChange): ApiResponse<JsonObject>

    @GET("auth/me")
    suspend fun getMe(): ApiResponse<User>

    /** Changes [body]'s "name" and "avatarUrl" of the signed-in account. */
    @PUT("auth/me")
    suspend fun updateMe(@Body body: Map<String, String>): ApiResponse<User>

    @GET("profiles")
    suspend fun getProfiles(): ApiResponse<List<UserProfile>>

    @GET("devices")
    suspend fun getDevices(): ApiResponse<List<UserDevice>>

    @DELETE("devices/{id}")
    suspend fun removeDevice(@Path("id") deviceId: String): ApiResponse<Boolean>

    @GET("live/categories")
    suspend fun getChannelCategories(): List<Category>

    @GET("vod/categories")
    suspend fun getVodCategories(): List<Category>

    @GET("series/categories")
    suspend fun getSeriesCategoryList(): List<Category>

    /** The home's featured row, when the operator set one ([FeaturedContentResponse.useCustom]). */
    @GET("featured")
    suspend fun getFeatured(): FeaturedContentResponse

    /** The account's channels, last watched first. */
    @GET("live/recent")
    suspend fun getRecentChannels(): List<Channel>

    /** The account's favourite channels, movies and series. */
    @GET("favorites")
    suspend fun getFavorites(): SearchResults

    /** Adds [type] ("movie", "series", "channel") [id] to the account's favourites. */
    @POST("favorites/{type}/{id}")
    suspend fun addFavorite(@Path("type") type: String, @Path("id") id: Int): ApiResponse<Boolean>

    /** Removes [type] [id] from the account's favourites. */
    @DELETE("favorites/{type}/{id}")
    suspend fun removeFavorite(@Path("type") type: String, @Path("id") id: Int): ApiResponse<Boolean>

    /** Channels, movies and series whose names hold [query]. */
    @GET("search")
    suspend fun search(@Query("q") query: String): SearchResults

    /** Registers the device's push token ([body]'s "token") for the signed-in account. */
    @POST("devices/push-token")
    suspend fun registerPushToken(@Body body: Map<String, String>): ApiResponse<Boolean>

    @GET("plans")
    suspend fun getPlans(): ApiResponse<List<Plan>>

    /** The charge's current status ("pending", "paid" or "expired"). */
    @GET("payments/pix/{id}")
    suspend fun getPixCharge(@Path("id") chargeId: String): ApiResponse<PixCharge>

    /** Body `{"code": …}`; answers the account with its new VIP expiry. */
    @POST("coupons/redeem")
    suspend fun redeemCoupon(@Body code: Map<String, String>): ApiResponse<User>

    @GET("tickets")
    suspend fun getTickets(): ApiResponse<List<Ticket>>

    // Support: opening a ticket and answering one.

    /** Body `{"subject": …, "message": …}`: the ticket's first message. */
    @POST("tickets")
    suspend fun createTicket(@Body request: Map<String, String>): ApiResponse<Ticket>

    /** Body `{"message": …}`: the account's answer on ticket [ticketId]. */
    @POST("tickets/{id}/messages")
    suspend fun sendTicketMessage(@Path("id") ticketId: Int, @Body request: Map<String, String>): ApiResponse<TicketMessage>
}

interface StreamApi {
    @GET("stream/{type}/{id}")
    suspend fun getStreamUrl(@Path("type") type: String, @Path("id") id: Int): StreamUrl

    @POST("progress")
    suspend fun saveProgress(@Body progress: WatchProgress): ApiResponse<Boolean>

    /** Which stream is being watched, with [details] such as its quality. */
    @POST("stream/{type}/{id}/view")
    suspend fun reportView(
        @Path("type") type: String,
        @Path("id") id: Int,
        @Body details: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResponse<Boolean>
}

interface TvGuideApi {
    @GET("tvguide")
    suspend fun getGuide(@Query("categoryId") categoryId: Int?): TvGuideResponse

    @GET("tvguide/channels")
    suspend fun getChannels(): List<ChannelGuide>

    @GET("tvguide/channels/{id}/programs")
    suspend fun getPrograms(@Path("id") channelId: Int): List<TvProgram>

    @GET("live/categories")
    suspend fun getCategories(): List<Category>

    @GET("live/streams")
    suspend fun getLiveChannels(): List<Channel>
}

/** Matches of a day ("yyyy-MM-dd", today when null) and the details of one match. */
interface SportsApi {
    @GET("sports/matches")
    suspend fun getMatches(@Query("date") date: String?): SportMatches

    @GET("sports/matches/{id}/statistics")
    suspend fun getStatistics(@Path("id") matchId: Int): List<TeamStatistics>

    @GET("sports/matches/{id}/events")
    suspend fun getEvents(@Path("id") matchId: Int): List<MatchEvent>

    @GET("sports/matches/{id}/lineups")
    suspend fun getLineups(@Path("id") matchId: Int): List<TeamLineup>
}
