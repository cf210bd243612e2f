/*
 * Composes the phone graph's payment-success and payment routes through composeWith; the payment
 * screen gets the route's plan id as given, and appViewModel() supplies its view model when none
 * is passed.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController

object ChangedFlags {
    /** The `payment_success` route (RouteAction 20). */
    @JvmStatic
    fun PlansScreen(navigator: NavHostController, composer: Composer, changed: Int) =
        composeWith(composer) { PaymentSuccessScreen(navigator) }

    /** The `payment?plan_id=` route (RouteAction 18). */
    @JvmStatic
    fun PlanScreen(navigator: NavHostController, planId: Int?, viewModel: PixRepository?, composer: Composer, changed: Int) =
        composeWith(composer) { PaymentScreen(navigator, planId, viewModel ?: appViewModel()) }
}
