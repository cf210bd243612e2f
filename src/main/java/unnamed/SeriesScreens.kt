@file:JvmName("SeriesScreens")
@file:JvmMultifileClass

package unnamed

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/** Phone route `series_detail/{seriesId}` (RouteAction 26): the series page with downloads. */
@Composable
fun SeriesPlayerScreen(
    navigator: NavHostController, seriesId: Int, autoPlay: Boolean, seasonNumber: Int?, episodeNumber: Int?, position: Long,
    viewModel: SeriesLoaderState?, downloads: SeriesRepository?,
) = SeriesPage(
    navigator, seriesId, autoPlay, seasonNumber, episodeNumber, position, false, viewModel ?: appViewModel(),
    downloads ?: appViewModel()
)
