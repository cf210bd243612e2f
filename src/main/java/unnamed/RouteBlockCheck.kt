/*
 * Decides, by tag, whether the current route needs qx2.l to be called with the owner, a blocked
 * route name and options wrapped by q17.w. Tag 0 reads a VipAccessState and counts only
 * VipAccessBlocked as blocked. Any other tag reads a TvAccessState and counts ErrorMessageState or
 * SubscriptionRequiredState as restricted. Nothing is called when the route is already the blocked
 * route or is exempt.
 */
package unnamed

import androidx.compose.runtime.State

class RouteBlockCheck(
    private val route: String,
    private val owner: ky2,
    private val stateFlow: State<Any?>,
    private val tag: Int,
) {
    fun check() {
        when (tag) {
            // Mobile routes
            0 -> {
                val isBlocked = (stateFlow.value as VipAccessState) is VipAccessBlocked
                val onBlockedScreen = route == "vip_blocked"
                // Exact string match against the unfilled patterns, so "payment?plan_id={planId}"
                // is exempt but "payment?plan_id=7" is not.
                val isExempt = listOf(
                    "splash", "login", "register", "forgot_password",
                    "plans", "payment?plan_id={planId}", "payment_success",
                    "profile_selection?manage={manage}", "coupons"
                ).contains(route)

                if (isBlocked && !onBlockedScreen && !isExempt) {
                    val options = VipBlockedOptions(10)
                    qx2.l(owner, "vip_blocked", q17.w(options), 4)
                }
            }
            // TV routes
            else -> {
                // The casts throw ClassCastException if the state holds another type. The mobile
                // branch has the same rule for VipAccessState.
                val isRestricted = if ((stateFlow.value as TvAccessState) is ErrorMessageState ||
                    (stateFlow.value as TvAccessState) is SubscriptionRequiredState) 1 else 0

                val onBlockedScreen = route == "tv_vip_blocked"
                val isExempt = if (route == "tv_splash" || route == "tv_pairing" ||
                    route == "tv_profile_selection") 1 else 0

                // E.g. SubscriptionRequiredState on "tv_settings" triggers the call, while the
                // same state on "tv_pairing" or "tv_vip_blocked" does nothing.
                if (isRestricted != 0 && !onBlockedScreen && isExempt == 0) {
                    val options = TvVipBlockedOptions(15)
                    qx2.l(owner, "tv_vip_blocked", q17.w(options), 4)
                }
            }
        }
    }
}
