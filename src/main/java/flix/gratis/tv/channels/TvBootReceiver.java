/*
 * Injects a TvChannelManager on the first broadcast and, after boot or an app update, hands the
 * channel work to a coroutine on the IO dispatcher. onReceive always calls inject first, so
 * channelsInitializer is set before the coroutine built from this receiver starts.
 */
package flix.gratis.tv.channels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import unnamed.AsyncBuilder;
import unnamed.BootComponent;
import unnamed.ContinuationCallback;
import unnamed.ReceiverComponent;
import unnamed.TvChannelManager;

public final class TvBootReceiver extends BroadcastReceiver {
    public TvChannelManager channelsInitializer;
    public volatile boolean injected = false;
    public final Object injectLock = new Object();

    /**
     * Double-checked on the volatile injected flag, so only the first broadcast to this instance
     * reads the component, even if two arrive at once.
     */
    public final void inject(Context context, Intent intent) {
        if (!this.injected) {
            synchronized (this.injectLock) {
                if (!this.injected) {
                    BootComponent component = (BootComponent) BroadcastReceiverComponentManager.generatedComponent(context);
                    ((TvBootReceiver) UnsafeCasts.unsafeCast(this)).channelsInitializer = (TvChannelManager) ((ReceiverComponent) component).tvChannelManagerProvider.get();
                    this.injected = true;
                }
            }
        }
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        inject(context, intent);
        String action = intent.getAction();
        if (action != null) {
            // The switch compares the action's hash first, and equals then confirms the exact
            // string, so an action with a colliding hash still returns early.
            switch (action.hashCode()) {
                case 798292259:
                    if (!action.equals("android.intent.action.BOOT_COMPLETED")) {
                        return;
                    }
                    break;
                case 1737074039:
                    if (action.equals("android.intent.action.MY_PACKAGE_REPLACED")) {
                        break;
                    } else {
                        return;
                    }
                default:
                    return;
            }
            // goAsync lets the broadcast stay active after onReceive returns, and the
            // PendingResult goes to ContinuationCallback along with this receiver.
            final PendingResult pendingResult = goAsync();
            AsyncBuilder.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, null, new ContinuationCallback(this, pendingResult, null, 26), 3);
        }
    }

}
