/*
 * Runs one static call on a held sdk object, chosen by an integer action code fixed at
 * construction. Codes 0 and 1 go to two methods of one helper class, 2 goes to another helper, and
 * 3 to 9 go to static methods of the sdk object's own class. Any other code, negative ones
 * included, falls to the default method.
 */
package unnamed;

public final class SdkInitRunnable implements Runnable {
    /**
     * Set once in the constructor, so a given instance makes the same call every time it runs.
     */
    public final int action;

    public SdkInitRunnable(int action, com.applovin.impl.sdk.j sdk) {
        this.action = action;
        this.sdk = sdk;
    }
    /**
     * Declared after the constructor, but assigned in it like any final field.
     */
    public final com.applovin.impl.sdk.j sdk;

    @Override
    public final void run() {
        switch(action) {
            case 0: {
                com.applovin.impl.d8.h(sdk);
                return;
            }
            case 1: {
                com.applovin.impl.d8.g(sdk);
                return;
            }
            case 2: {
                com.applovin.impl.e2.c(sdk);
                return;
            }
            case 3: {
                com.applovin.impl.sdk.j.i(sdk);
                return;
            }
            case 4: {
                com.applovin.impl.sdk.j.r(sdk);
                return;
            }
            case 5: {
                com.applovin.impl.sdk.j.l(sdk);
                return;
            }
            case 6: {
                com.applovin.impl.sdk.j.g(sdk);
                return;
            }
            case 7: {
                com.applovin.impl.sdk.j.p(sdk);
                return;
            }
            case 8: {
                com.applovin.impl.sdk.j.q(sdk);
                return;
            }
            case 9: {
                com.applovin.impl.sdk.j.o(sdk);
                return;
            }
            // The default branch catches every code outside 0 to 9 rather than rejecting it.
            default: {
                com.applovin.impl.sdk.j.s(sdk);
                return;
            }
        }
    }
}
