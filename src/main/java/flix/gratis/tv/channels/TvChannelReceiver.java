/*
 * Handles TV home-screen program broadcasts. INITIALIZE_PROGRAMS starts a coroutine on the IO
 * dispatcher with this receiver and a goAsync result. The two BROWSABLE_DISABLED actions delete
 * the named watch-next or preview program row through the content resolver. inject runs first on
 * every broadcast, so channelsInitializer is set before any work.
 */
package flix.gratis.tv.channels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import unnamed.AsyncBuilder;
import unnamed.ChannelComponent;
import unnamed.ContinuationCallback;
import unnamed.ReceiverComponent;
import unnamed.TvChannelManager;

public final class TvChannelReceiver extends BroadcastReceiver {
    public TvChannelManager channelsInitializer;
    public volatile boolean injected = false;
    public final Object injectLock = new Object();

    /**
     * Uses the same volatile flag plus lock, so the component is read only once per receiver
     * instance.
     */
    public final void inject(Context context, Intent intent) {
        if (!this.injected) {
            synchronized (this.injectLock) {
                if (!this.injected) {
                    ChannelComponent component = (ChannelComponent) BroadcastReceiverComponentManager.generatedComponent(context);
                    ((TvChannelReceiver) UnsafeCasts.unsafeCast(this)).channelsInitializer = (TvChannelManager) ((ReceiverComponent) component).tvChannelManagerProvider.get();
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
            switch (action.hashCode()) {
                case -489371415:
                    if (action.equals("android.media.tv.action.INITIALIZE_PROGRAMS")) {
                        // goAsync keeps the broadcast active past the return of onReceive, and its
                        // result travels into ContinuationCallback.
                        AsyncBuilder.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, null, new ContinuationCallback(this, goAsync(), null, 27), 3);
                    }
                    return;
                case -160295064:
                    if (action.equals("android.media.tv.action.WATCH_NEXT_PROGRAM_BROWSABLE_DISABLED")) {
                        // The delete runs synchronously inside onReceive. A missing program id
                        // extra becomes -1, and that id is still used to build the URI.
                        context.getContentResolver().delete(TvContract.buildWatchNextProgramUri(intent.getLongExtra("android.media.tv.extra.WATCH_NEXT_PROGRAM_ID", -1L)), null, null);
                    }
                    return;
                case 1568780589:
                    if (action.equals("android.media.tv.action.PREVIEW_PROGRAM_BROWSABLE_DISABLED")) {
                        context.getContentResolver().delete(TvContract.buildPreviewProgramUri(intent.getLongExtra("android.media.tv.extra.PREVIEW_PROGRAM_ID", -1L)), null, null);
                    }
                    return;
                // A null action, an unknown action, or a hash match whose string differs ends
                // without any work.
                default:
                    return;
            }
        }
    }

}
