package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

/*
 * The sports route (RouteAction 21) and the coupons screen (RouteAction 19, through
 * AsyncBuilder.AsyncScreen in IconBridge.kt).
 */

object SportsRoutes {
    /** The sports screen, the same compiled screen as `tv_sports`. */
    @JvmStatic
    fun SportsRoute(navigator: NavHostController, viewModel: SportsViewModel?, composer: Composer, changed: Int) =
        SportsComposables.SportsScreen(navigator, viewModel, composer, changed)
}

/** Redeems a VIP coupon with the coupon form of ComposableLambdaHolder (kind 1). */
@Composable
fun CouponsScreen(navigator: NavHostController, viewModel: SubscriptionRepository) {
    val state by viewModel.state.collectAsState()
    val code = remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize().background(Color(0xFF0D0D0D)).padding(16.dp)) {
        ComposableLambdaHolder(viewModel::redeemCoupon, state.isRedeeming, code, 1)(Unit)
        state.couponMessage?.let { Text(it, color = AppColors.Highlight, modifier = Modifier.padding(20.dp)) }
        state.couponError?.let { Text(it, color = AppColors.Accent, modifier = Modifier.padding(20.dp)) }
    }
}
