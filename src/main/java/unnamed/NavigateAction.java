/*
 * Zero-argument Kotlin function that performs one fixed navigation action, chosen by an index
 * given at construction, and always returns Unit. Each branch either opens a route string through
 * Navigator.navigateDefault or calls goBack on the navigator. Several indexes share a target: 10
 * and 11 both open payment, 19 and 20 open tv_movies, and 21 to 23 open tv_series. Only index 27
 * builds explicit navigation options.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateAction implements Function0 {
    /**
     * Selects the branch in invoke. Values 0 to 28 have explicit cases, and any other value,
     * negatives included, goes back.
     */
    public final int index;
    public final Navigator navigator;

    public NavigateAction(Navigator navigator, int index) {
        this.index = index;
        this.navigator = navigator;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every route case calls navigateDefault with the same null and 6 trailing arguments, so
        // only the route string differs. For example, index 3 opens profile_selection with
        // manage=true as a query.
        switch (this.index) {
            case 0:
                Navigator.navigateDefault(this.navigator, "devices", null, 6);
                return Unit.INSTANCE;
            case 1:
                Navigator.navigateDefault(this.navigator, "coupons", null, 6);
                return Unit.INSTANCE;
            case 2:
                Navigator.navigateDefault(this.navigator, "profile_selection", null, 6);
                return Unit.INSTANCE;
            case 3:
                Navigator.navigateDefault(this.navigator, "profile_selection?manage=true", null, 6);
                return Unit.INSTANCE;
            case 4:
                Navigator.navigateDefault(this.navigator, "edit_profile", null, 6);
                return Unit.INSTANCE;
            case 5:
                Navigator.navigateDefault(this.navigator, "change_password", null, 6);
                return Unit.INSTANCE;
            case 6:
                Navigator.navigateDefault(this.navigator, "login", null, 6);
                return Unit.INSTANCE;
            case 7:
                Navigator.navigateDefault(this.navigator, "register", null, 6);
                return Unit.INSTANCE;
            case 8:
                // Indexes 8, 9, 12 to 15, 17, 18, 25, 26 and 28 all call goBack, the same as the
                // default branch.
                this.navigator.goBack();
                return Unit.INSTANCE;
            case 9:
                this.navigator.goBack();
                return Unit.INSTANCE;
            case 10:
                Navigator.navigateDefault(this.navigator, "payment", null, 6);
                return Unit.INSTANCE;
            case 11:
                Navigator.navigateDefault(this.navigator, "payment", null, 6);
                return Unit.INSTANCE;
            case 12:
                this.navigator.goBack();
                return Unit.INSTANCE;
            case 13:
                this.navigator.goBack();
                return Unit.INSTANCE;
            case 14:
                this.navigator.goBack();
                return Unit.INSTANCE;
            case 15:
                this.navigator.goBack();
                return Unit.INSTANCE;
            case 16:
                Navigator.navigateDefault(this.navigator, "search", null, 6);
                return Unit.INSTANCE;
            case 17:
                this.navigator.goBack();
                return Unit.INSTANCE;
            case 18:
                this.navigator.goBack();
                return Unit.INSTANCE;
            case 19:
                Navigator.navigateDefault(this.navigator, "tv_movies", null, 6);
                return Unit.INSTANCE;
            case 20:
                Navigator.navigateDefault(this.navigator, "tv_movies", null, 6);
                return Unit.INSTANCE;
            case 21:
                Navigator.navigateDefault(this.navigator, "tv_series", null, 6);
                return Unit.INSTANCE;
            case 22:
                Navigator.navigateDefault(this.navigator, "tv_series", null, 6);
                return Unit.INSTANCE;
            case 23:
                Navigator.navigateDefault(this.navigator, "tv_series", null, 6);
                return Unit.INSTANCE;
            case 24:
                Navigator.navigateDefault(this.navigator, "tv_live", null, 6);
                return Unit.INSTANCE;
            case 25:
                this.navigator.goBack();
                return Unit.INSTANCE;
            case 26:
                this.navigator.goBack();
                return Unit.INSTANCE;
            case 27:
                // The only case that passes options: it builds a NavOptionsAction with 22 and
                // calls navigate directly instead of navigateDefault.
                NavOptionsAction options = new NavOptionsAction(22);
                this.navigator.navigate("tv_profile_selection", options);
                return Unit.INSTANCE;
            case 28:
                this.navigator.goBack();
                return Unit.INSTANCE;
            // Indexes outside 0 to 28 end here and navigate back rather than failing.
            default:
                this.navigator.goBack();
                return Unit.INSTANCE;
        }
    }
}
