/*
 * One adapter class implementing many unrelated callback interfaces. Each instance holds a single
 * `target` object, and each method casts `target` to the type it needs and forwards the work to
 * it. So a method works only on an instance whose target has that type, and a wrong pairing ends
 * in ClassCastException. The constructors fix the target: tag 14 builds a PointerIdMap for
 * mergeTimeline, tag 23 a ParsableByteArray for parse, tag 24 a HandlerPoster for postResponse,
 * tag 11 a content-info object, and (Object, int) wraps any object given. `tag` is read again only
 * in onValueChanged, where 5 selects authentication error handling and any other value selects
 * dialog view attachment. The keyset methods addKey, createKey, hasKeyId and toPrimitiveSet
 * synchronize on the instance.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.ClipDescription;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.compose.ui.geometry.SizeKt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.GuidedActionAdapter;
import androidx.media3.common.util.ParsableByteArray;
import androidx.lifecycle.LifecycleOwner;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import retrofit2.Call;
import retrofit2.Response;
import com.youfan.tv.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.Lock;
import java.util.regex.Pattern;

/**
 * Which interface methods are safe to call depends entirely on the runtime type stored in target.
 */
public final class MultiHandler implements ViewBoundsCallback, ChangeObserver, MaxAdListener, DiagnosticsCallback, HttpCallback, ListUpdateListener, ClientConnectionCallbacks, RegistryFunction, ConnectionFailedListener, CueParser, TimingListener, HandleFactory, OnFailureListener, OnSuccessListener, CompletionListener {
    /**
     * Shared static factory built with argument 8. Every instance made through the default branch
     * of the tag constructor puts it into a composite factory.
     */
    public static final TaggedInfoFactory POOL = new TaggedInfoFactory(8);
    /**
     * Not final: create() clears it after a failed registration, and the (int, boolean)
     * constructor leaves it null.
     */
    public Object target;
    public final int tag;

    /**
     * Tags 14 and 23 build their own working object. Every other tag, including 24 and 11, falls
     * to the default branch and gets a composite info factory.
     */
    public MultiHandler(int tag) {
        this.tag = tag;
        switch (tag) {
            case 14:
                this.target = new PointerIdMap(null);
                return;
            case 23:
                this.target = new ParsableByteArray();
                return;
            default: {
                // the two unused reads below only touch static state
                int runtimeFlags = ProtoRuntime.flags;
                // The order is GeneratedInfoFactories.shared first, then POOL. Both go into a
                // CompositeInfoFactory built with the value 27.
                InfoFactory[] factories = {GeneratedInfoFactories.shared, POOL};
                CompositeInfoFactory compositeFactory = new CompositeInfoFactory(factories, 27);
                Charset utf8 = ProtoCharsets.utf8;
                this.target = compositeFactory;
                return;
            }
        }
    }

    /**
     * Leaves target null. Only methods that never read target, or code that sets it afterwards,
     * can use this instance.
     */
    public MultiHandler(int tag, boolean bl) {
        this.tag = tag;
    }

    /**
     * Returns null for a null context. Otherwise it always returns a handler with tag 0, even when
     * the connectivity service is missing or callback registration throws.
     */
    public static MultiHandler create(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            MultiHandler multiHandler = new MultiHandler(0, false);
            if (connectivityManager != null) {
                try {
                    // The callback is given this handler, so the network callback can reach it
                    // after registration.
                    connectivityManager.registerDefaultNetworkCallback(new NetworkStateCallback(multiHandler, 1));
                    return multiHandler;
                } catch (RuntimeException runtimeException) {
                    // On a RuntimeException from registration, target is reset under the
                    // class-wide lock and the handler is still returned.
                    synchronized (MultiHandler.class) {
                        multiHandler.target = null;
                        return multiHandler;
                    }
                }
            }
            return multiHandler;
        }
        return null;
    }

    /**
     * Marks the request delivered and tags it "post-response" before the task is queued, so both
     * happen before delivery runs on the handler's thread. Needs a HandlerPoster target, which the
     * (Handler) constructor sets up.
     */
    public void postResponse(QueuedRequest request, QueuedResponse response, DeliveryAction action) {
        request.markDelivered();
        request.addMarker("post-response");
        ResponseDeliveryTask task = new ResponseDeliveryTask(request, response, action, 5);
        ((HandlerPoster) this.target).handler.post(task);
    }

    /**
     * Reads MP4 boxes from data[offset, offset+length). Each box starts with a 4-byte size that
     * counts its own 8-byte header, then a 4-byte type. For example, a 24-byte "vttc" box leaves
     * 16 bytes; an inner 16-byte box then has an 8-byte payload, and remaining drops 16 - 8 - 8 =
     * 0, which ends the inner loop. Each "vttc" box produces one cue, and all cues go to output in
     * a single call.
     */
    @Override
    public void parse(int offset, int length, CueConsumer output, byte[] data) {
        ParsableByteArray buffer = (ParsableByteArray) this.target;
        // Limits the buffer to offset + length, so bytesLeft counts only this sample and not the
        // whole array.
        buffer.reset(data, length + offset);
        buffer.setPosition(offset);
        ArrayList<SubtitleCue> cues = new ArrayList<>();
        while (buffer.bytesLeft() > 0) {
            // Every top-level box needs its 8 header bytes; the check fails on a truncated header.
            ParserChecks.check("Incomplete Mp4Webvtt Top Level box header found.", buffer.bytesLeft() >= 8);
            int remaining = buffer.readInt() - 8;
            // 1987343459 is the "vttc" box type
            if (buffer.readInt() == 1987343459) {
                CharSequence text = null;
                CueBuilder cueBuilder = null;
                int payloadLength;
                for (; remaining > 0; remaining -= payloadLength) {
                    ParserChecks.check("Incomplete vtt cue box header found.", remaining >= 8);
                    int boxSize = buffer.readInt();
                    int boxType = buffer.readInt();
                    remaining -= 8;
                    payloadLength = boxSize - 8;
                    byte[] bytes = buffer.getData();
                    int position = buffer.getPosition();
                    // The payload is read as UTF-8 straight from the backing array at the current
                    // position, then skipped, so the read does not advance the buffer.
                    String payload = new String(bytes, position, payloadLength, StandardCharsets.UTF_8);
                    buffer.skipBytes(payloadLength);
                    // 1937011815 is "sttg", 1885436268 is "payl"
                    if (boxType == 1937011815) {
                        CueInfoBuilder infoBuilder = new CueInfoBuilder();
                        WebvttCues.parseSettings(payload, infoBuilder);
                        cueBuilder = infoBuilder.build();
                    } else if (boxType == 1885436268) {
                        text = WebvttCues.parseText(null, payload.trim(), Collections.EMPTY_LIST);
                    }
                }
                // A cue box without a text payload still yields a cue, with empty text.
                if (text == null) {
                    text = "";
                }
                SubtitleCue cue;
                // When settings were present, their builder is reused, with the text set and any
                // bitmap cleared. Otherwise a default builder carries only the text.
                if (cueBuilder != null) {
                    cueBuilder.text = text;
                    cueBuilder.bitmap = null;
                    cue = cueBuilder.build();
                } else {
                    Pattern cueHeader = WebvttCues.cueHeaderPattern;
                    CueInfoBuilder infoBuilder = new CueInfoBuilder();
                    infoBuilder.text = text;
                    cue = infoBuilder.build().build();
                }
                cues.add(cue);
                continue;
            }
            // Top-level boxes of any other type are skipped whole, using the size read from their
            // header.
            buffer.skipBytes(remaining);
        }
        // Both time fields of TimedCues are passed -9223372036854775807, which is Long.MIN_VALUE +
        // 1.
        output.accept(new TimedCues(cues, -9223372036854775807L, -9223372036854775807L));
    }

    /**
     * Needs a Fragment target. It prefers the host's registry when the host owns one; otherwise it
     * asks the fragment's activity, and requireActivity throws if the fragment is not attached.
     */
    @Override
    public Object apply(Object object) {
        Void unused = (Void) object;
        Fragment fragment = (Fragment) this.target;
        Object host = fragment.getHost();
        if (host instanceof ActivityResultRegistryOwner) {
            return ((ActivityResultRegistryOwner) host).getActivityResultRegistry();
        }
        return fragment.requireActivity().getActivityResultRegistry();
    }

    /**
     * Builds the entry with createKey and appends it to the keyset builder. The lock is reentrant
     * and shared with createKey and hasKeyId, so the unused-id check and the append happen under
     * one lock and another thread cannot add the same id in between.
     */
    public void addKey(KeySpec keySpec) throws GeneralSecurityException {
        synchronized (this) {
            KeyEntry key = createKey(KeyDataRegistry.newKeyData(keySpec), keySpec.getOutputPrefixType());
            MessageBuilder builder = (KeysetBuilder) this.target;
            builder.copyOnWrite();
            // copyOnWrite is called before the builder's instance is changed, as every builder
            // mutation in this class does.
            KeysetMessage.addKey((KeysetMessage) builder.instance, key);
        }
    }

    /**
     * Outer top edge of a child including its top margin. For example, a decorated top of 100 with
     * a top margin of 8 gives 92.
     */
    @Override
    public int getChildStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return ((RecyclerView.LayoutManager) this.target).getDecoratedTop(view) - layoutParams.topMargin;
    }

    /**
     * Draws random key ids until one is not already in the keyset. The prefix check comes after
     * the id is chosen, so UNKNOWN_PREFIX throws without building an entry. Each setter is
     * preceded by copyOnWrite, and the resulting entry is marked enabled.
     */
    public KeyEntry createKey(KeyMaterial keyData, PrefixType prefixType) throws GeneralSecurityException {
        synchronized (this) {
            int keyId = KeyIds.randomKeyId();
            while (this.hasKeyId(keyId)) {
                keyId = KeyIds.randomKeyId();
            }
            if (prefixType == PrefixType.UNKNOWN_PREFIX) {
                throw new GeneralSecurityException("unknown output prefix type");
            }
            MessageBuilder builder = KeyEntry.newBuilder();
            builder.copyOnWrite();
            KeyEntry.setKeyData((KeyEntry) builder.instance, keyData);
            builder.copyOnWrite();
            KeyEntry.setKeyId((KeyEntry) builder.instance, keyId);
            builder.copyOnWrite();
            KeyEntry.setEnabled((KeyEntry) builder.instance);
            builder.copyOnWrite();
            KeyEntry.setOutputPrefixType((KeyEntry) builder.instance, prefixType);
            return (KeyEntry) builder.build();
        }
    }

    /**
     * Start bound of the usable area is the top padding, so the bounds logic here measures
     * vertically.
     */
    @Override
    public int getParentStart() {
        return ((RecyclerView.LayoutManager) this.target).getPaddingTop();
    }

    @Override
    public void onCallFailure(Call call, Throwable throwable) {
        ((CompletableFuture) this.target).completeExceptionally(throwable);
    }

    /**
     * The result is recorded under the client's lock, and completeIfReady decides whether the
     * whole connect attempt is finished.
     */
    @Override
    public void onConnected(Bundle bundle) {
        CompositeApiClient client = (CompositeApiClient) this.target;
        Lock lock = client.lock;
        lock.lock();
        try {
            client.lastResult = ConnectResult.SUCCESS;
            CompositeApiClient.completeIfReady(client);
        } finally {
            lock.unlock();
        }
    }

    /**
     * For codes 6, 7 and 8 the data must be a Throwable, or the cast throws. In every case only
     * the code is passed on to the receiver as its result code.
     */
    @Override
    public void onResultReceived(int code, Object data) {
        if (code == 6 || code == 7 || code == 8) {
            Throwable error = (Throwable) data;
        }
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public void onCallResponse(Call call, Response response) {
        ((CompletableFuture) this.target).complete(response);
    }

    public void writeByte2(byte value) {
        ((Parcel) this.target).writeByte(value);
    }

    /**
     * Ignores the time, spec and context, and wraps the HandleHost target.
     */
    @Override
    public Handle createHandle(long time, HandleSpec spec, HandleContext context) {
        return new HostHandle((HandleHost) this.target);
    }

    /**
     * Same locking pattern as onConnected, but records the given failure result instead of
     * SUCCESS.
     */
    @Override
    public void onClientFailed(ConnectResult result) {
        CompositeApiClient client = (CompositeApiClient) this.target;
        Lock lock = client.lock;
        lock.lock();
        try {
            client.lastResult = result;
            CompositeApiClient.completeIfReady(client);
        } finally {
            lock.unlock();
        }
    }

    public void writeFloat2(float value) {
        ((Parcel) this.target).writeFloat(value);
    }

    /**
     * Writes a one-byte type code followed by the float value. For type 0 only the byte is
     * written. For example, type 4294967296 (1L << 32) writes byte 1 and then the float, and
     * 8589934592 (2L << 32) writes byte 2 and then the float.
     */
    public void writeCompactLong(long packed) {
        long type = TextSizes.rawType(packed);
        boolean unspecified = TextSizeTypes.matches(type, 0L);
        int code = 0;
        if (!unspecified) {
            if (TextSizeTypes.matches(type, 4294967296L)) {
                code = 1;
            } else if (TextSizeTypes.matches(type, 8589934592L)) {
                code = 2;
            }
        }
        this.writeByte2((byte) code);
        if (!TextSizeTypes.matches(TextSizes.rawType(packed), 0L)) {
            this.writeFloat2(TextSizes.value(packed));
        }
    }

    /**
     * Builds an immutable keyset from the current builder state under the instance lock, so it
     * cannot interleave with addKey.
     */
    public synchronized InputConnectionHolder toPrimitiveSet() {
        return InputConnectionHolder.fromKeyset((KeysetMessage) ((KeysetBuilder) this.target).build());
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // The getClass calls in the ad callbacks only force a NullPointerException on null
        // arguments.
        maxAd.getClass();
    }

    /**
     * After a failed display, and likewise after onAdHidden, another interstitial load starts if
     * the holder still has an ad object.
     */
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        maxAd.getClass();
        maxError.getClass();
        maxError.getMessage();
        MaxInterstitialAd interstitialAd = ((InterstitialHolder) this.target).interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        maxAd.getClass();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        maxAd.getClass();
        MaxInterstitialAd interstitialAd = ((InterstitialHolder) this.target).interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    /**
     * A load failure is not retried here. The message is read but not used.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        adUnitId.getClass();
        maxError.getClass();
        maxError.getMessage();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        maxAd.getClass();
    }

    /**
     * The four list-change callbacks pass item ranges and moves straight to the
     * GuidedActionAdapter, so its RecyclerView animates only the affected rows.
     */
    @Override
    public void onChanged(int position, int count, Object payload) {
        ((GuidedActionAdapter) this.target).notifyItemRangeChanged(position, count, payload);
    }

    /**
     * Clears the client and any pending result under the waiter's monitor, then notifyAll wakes
     * every thread blocked on that monitor so it can see the failure.
     */
    @Override
    public void onConnectionFailed(ConnectResult result) {
        ConnectionWaiter waiter = (ConnectionWaiter) this.target;
        synchronized (waiter.monitor) {
            waiter.client = null;
            if (waiter.pendingResult != null) {
                waiter.pendingResult = null;
            }
            waiter.monitor.notifyAll();
        }
    }

    /**
     * Logs the failure and finishes the store with code 100.
     */
    @Override
    public void onFailure(Exception exception) {
        SessionStateStore store = (SessionStateStore) this.target;
        SessionStateStore.LOG.warn(exception, "Fail to store SessionState");
        store.finish(100);
    }

    @Override
    public void onInserted(int position, int count) {
        ((GuidedActionAdapter) this.target).notifyItemRangeInserted(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        ((GuidedActionAdapter) this.target).notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRemoved(int position, int count) {
        ((GuidedActionAdapter) this.target).notifyItemRangeRemoved(position, count);
    }

    /**
     * Completes the pending result with Status code 0, the Play services success code. The
     * CastSession field read is not used.
     */
    @Override
    public void onSuccess(Object object) {
        Void unused = (Void) object;
        int castValue = CastSession.zza;
        Status status = new Status(0);
        ((PendingStatusResult) this.target).setResult(status);
    }

    /**
     * End bound is the height minus bottom padding. For example, a height of 1080 with 40 padding
     * gives 1040.
     */
    @Override
    public int getParentEnd() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.target;
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    /**
     * Shrinks the drawing size by the four insets and shifts the canvas origin by left and top.
     * For example, 100x50 with insets of 10 left, 10 right, 5 top and 5 bottom becomes 80x40,
     * translated by (10, 5). If either side would go negative, the size and canvas stay unchanged
     * and ErrorLogger.throwIllegalArgument is called.
     */
    public void resizeFromEdge(float left, float top, float right, float bottom) {
        InputConnectionHolder inputConnectionHolder = (InputConnectionHolder) this.target;
        DrawCanvas canvas = inputConnectionHolder.canvas();
        long size = SizeKt.Size(Sizes.width(inputConnectionHolder.size()) - (right + left), Sizes.height(inputConnectionHolder.size()) - (bottom + top));
        if (Sizes.width(size) >= 0.0f && Sizes.height(size) >= 0.0f) {
            inputConnectionHolder.setSize(size);
            canvas.translate(left, top);
            return;
        }
        ErrorLogger.throwIllegalArgument("Width and height must be greater than or equal to zero");
    }

    /**
     * Linear scan of the builder's current keys, so it costs time in proportion to the keyset size
     * for each candidate id in createKey.
     */
    public boolean hasKeyId(int keyId) {
        synchronized (this) {
            Iterator iterator = Collections.unmodifiableList(((KeysetMessage) ((KeysetBuilder) this.target).instance).getKeyList()).iterator();
            while (iterator.hasNext()) {
                if (((KeyEntry) iterator.next()).getKeyId() == keyId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Calls alternate under the client lock. When the flag is clear, it sets the flag and tells
     * the registered callbacks. When the flag is set, it clears the flag and dispatches the
     * suspension through the client.
     */
    @Override
    public void onSuspended(int cause, boolean bl) {
        CompositeApiClient client = (CompositeApiClient) this.target;
        Lock lock = client.lock;
        lock.lock();
        try {
            if (client.suspendedOnce) {
                client.suspendedOnce = false;
                CompositeApiClient.dispatchSuspension(client, cause, bl);
            } else {
                client.suspendedOnce = true;
                client.callbacks.onConnectionSuspended(cause);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public View getChildAt(int index) {
        return ((RecyclerView.LayoutManager) this.target).getChildAt(index);
    }

    /**
     * Pairs each incoming pointer sample with the last stored state for the same id to build a
     * PointerChange. The map in target carries state between calls, so calls must come in event
     * order.
     */
    public PointerEventBatch mergeTimeline(PointerEventInput input, PositionMapper mapper) {
        PointerIdMap previous = (PointerIdMap) this.target;
        PointerIdMap changes = new PointerIdMap(((List) input.pointers).size());
        List pointers = (List) input.pointers;
        int size = pointers.size();
        for (int index = 0; index < size; index++) {
            PointerSample sample = (PointerSample) pointers.get(index);
            long id = sample.id;
            PreviousPointerState last = (PreviousPointerState) previous.get(id);
            long previousUptime;
            long previousPosition;
            boolean previousDown;
            // A pointer with no stored state reports its current uptime and position as previous
            // values, with previousDown false.
            if (last == null) {
                previousUptime = sample.uptime;
                previousPosition = sample.position;
                previousDown = false;
            } else {
                previousUptime = last.uptime;
                previousDown = last.down;
                // Stored positions are screen coordinates and are converted to local coordinates
                // on each call, so a moved layout still gets correct previous positions.
                previousPosition = mapper.screenToLocal(last.positionOnScreen);
            }
            changes.put(sample.id, new PointerChange(sample.id, sample.uptime, sample.position, sample.down, sample.pressure, previousUptime, previousPosition, previousDown, sample.type, sample.historical, sample.scrollDelta, sample.originalPosition));
            boolean down = sample.down;
            // Only pointers that are still down are remembered; a released pointer is dropped, so
            // its next appearance counts as new.
            if (down) {
                previous.put(id, new PreviousPointerState(sample.uptime, sample.positionOnScreen, down));
            } else {
                previous.remove(id);
            }
        }
        return new PointerEventBatch(changes, input);
    }

    /**
     * Scales about the pivot by moving the origin to it, scaling, and moving back. For example,
     * with pivot (50, 50) and scale 2, the point (50, 50) stays in place while (60, 50) maps to
     * (70, 50).
     */
    public void rotateAround(float scaleX, float scaleY, long pivot) {
        DrawCanvas canvas = ((InputConnectionHolder) this.target).canvas();
        canvas.translate(Dp.offsetX(pivot), Dp.offsetY(pivot));
        canvas.scale(scaleX, scaleY);
        canvas.translate(-Dp.offsetX(pivot), -Dp.offsetY(pivot));
    }

    public void translateBy(float dx, float dy) {
        DrawCanvas canvas = ((InputConnectionHolder) this.target).canvas();
        canvas.translate(dx, dy);
    }

    /**
     * General constructor: target is whatever the caller passes, and tag selects the branch of
     * onValueChanged.
     */
    public MultiHandler(Object object, int n2) {
        this.tag = n2;
        this.target = object;
    }

    /**
     * Outer bottom edge including the bottom margin, mirroring getChildStart.
     */
    @Override
    public int getChildEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return ((RecyclerView.LayoutManager) this.target).getDecoratedBottom(view) + layoutParams.bottomMargin;
    }

    @Override
    public void onValueChanged(Object object) {
        switch (this.tag) {
            // Handles an authentication error value. A null value is ignored, which also covers
            // the null written back at the end of this branch.
            case 5: {
                AuthErrorData errorData = (AuthErrorData) object;
                AuthFragment fragment = (AuthFragment) this.target;
                if (errorData != null) {
                    int errorCode = errorData.code;
                    CharSequence errorMessage = errorData.message;
                    switch (errorCode) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            break;
                        // Any code outside the listed set, including 6 and 0, is treated as code
                        // 8.
                        default:
                            errorCode = 8;
                            break;
                    }
                    Context context = fragment.getContext();
                    int sdk = Build.VERSION.SDK_INT;
                    int dismissDelay = 0;
                    handled: {
                        // Below API 29, codes 7 and 9 on a secured device that allows device
                        // credentials start credential confirmation instead of reporting the
                        // error.
                        if (sdk < 29 && (errorCode == 7 || errorCode == 9) && context != null) {
                            KeyguardManager keyguardManager = KeyguardHelper.getKeyguardManager(context);
                            if ((keyguardManager == null ? false : KeyguardHelper.isDeviceSecure(keyguardManager)) && Authenticators.allowsDeviceCredential(fragment.viewModel.getAllowedAuthenticators())) {
                                fragment.launchCredentialConfirmation();
                                break handled;
                            }
                        }
                        if (fragment.usesFingerprintDialog()) {
                            if (errorMessage == null) {
                                errorMessage = ErrorStrings.forCode(fragment.getContext(), errorCode);
                            }
                            AuthViewModel viewModel = fragment.viewModel;
                            // Code 5 reaches the client only when canceledFrom is 0 or 3, but the
                            // dialog is dismissed in every case.
                            if (errorCode == 5) {
                                int canceledFrom = viewModel.canceledFrom;
                                if (canceledFrom == 0 || canceledFrom == 3) {
                                    fragment.sendErrorToClient(errorCode, errorMessage);
                                }
                                fragment.dismiss();
                            } else {
                                // If the dialog was already dismissed instantly, the error is sent
                                // right away. Otherwise the message is shown and dismissal is
                                // posted on the fragment's handler.
                                if (viewModel.dismissedInstantly) {
                                    fragment.sendErrorAndDismiss(errorCode, errorMessage);
                                } else {
                                    fragment.showErrorMessage(errorMessage);
                                    Handler handler = fragment.handler;
                                    ErrorDismissTask dismissTask = new ErrorDismissTask(fragment, errorCode, errorMessage, 1);
                                    Context fragmentContext = fragment.getContext();
                                    if (fragmentContext != null) {
                                        String model = Build.MODEL;
                                        boolean hideInstantly = false;
                                        // The dismissal delay is 2000 ms, except on API 28 where
                                        // the device model starts with one of the configured
                                        // prefixes; there it is 0. A fragment with no context
                                        // always gets 2000 ms.
                                        if (sdk == 28 && model != null) {
                                            String[] prefixes = fragmentContext.getResources().getStringArray(R.array.hide_fingerprint_instantly_prefixes);
                                            for (String prefix : prefixes) {
                                                if (model.startsWith(prefix)) {
                                                    hideInstantly = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!hideInstantly) {
                                            dismissDelay = 2000;
                                        }
                                    } else {
                                        dismissDelay = 2000;
                                    }
                                    handler.postDelayed(dismissTask, dismissDelay);
                                }
                                // Set after any non-cancel error in the fingerprint-dialog path,
                                // so a second error in the same session is sent and dismissed
                                // without a delay.
                                fragment.viewModel.dismissedInstantly = true;
                            }
                        } else {
                            // Without the fingerprint dialog, a missing message becomes the
                            // default error text followed by the code, for example "<default text>
                            // 7".
                            fragment.sendErrorAndDismiss(errorCode, errorMessage == null ? fragment.getString(R.string.default_error_msg) + " " + errorCode : errorMessage);
                        }
                    }
                    // Clears the error so it is handled once; the null this writes is skipped by
                    // the check above.
                    fragment.viewModel.setErrorData(null);
                }
                return;
            }
            // Treats the value as a lifecycle owner and, when the fragment shows a dialog, moves
            // its view into the dialog. The view must not already have a parent; if it does, an
            // IllegalStateException is raised through ErrorLogger.
            default: {
                LifecycleOwner owner = (LifecycleOwner) object;
                DialogFragment dialogFragment = (DialogFragment) this.target;
                if (owner != null && dialogFragment.getShowsDialog()) {
                    View view = dialogFragment.requireView();
                    if (view.getParent() == null) {
                        if (dialogFragment.getDialog() != null) {
                            if (FragmentManager.isLoggingEnabled(3)) {
                                // Only runs when logging is enabled, and the resulting string is
                                // not used.
                                Objects.toString(dialogFragment.getDialog());
                            }
                            dialogFragment.getDialog().setContentView(view);
                        }
                    } else {
                        ErrorLogger.throwIllegalState("DialogFragment can not be attached to a container view");
                    }
                }
                return;
            }
        }
    }

    /**
     * Only a successful task changes the tracker, setting state to 1; failures leave the state as
     * it was.
     */
    @Override
    public void onResult(Object object) {
        SessionTracker tracker = (SessionTracker) this.target;
        TaskOutcome outcome = (TaskOutcome) object;
        if (outcome.task.isSuccessful()) {
            tracker.state = 1;
        }
    }

    /**
     * Elapsed time is wall-clock milliseconds since startMillis, so a clock change between start
     * and end can skew the value.
     */
    @Override
    public void onRequestFailed(int code, long startMillis, String message) {
        long elapsed = System.currentTimeMillis() - startMillis;
        ((RequestLogger) this.target).logFailure(code, elapsed, null, null, message);
    }

    @Override
    public void onRequestSucceeded(int code, long startMillis) {
        long elapsed = System.currentTimeMillis() - startMillis;
        ((RequestLogger) this.target).logSuccess(code, elapsed);
    }

    /**
     * tag 24. The HandlerPoster receives this instance and the handler, and postResponse posts
     * through it.
     */
    public MultiHandler(Handler handler) {
        this.tag = 24;
        this.target = new HandlerPoster(this, handler);
    }

    /**
     * tag 11. API 25 and higher use the platform-backed content info; older versions use the
     * fallback with the same three arguments.
     */
    public MultiHandler(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.tag = 11;
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new PlatformContentInfo(uri, clipDescription, uri2);
            return;
        }
        this.target = new ContentInfoFallback(uri, clipDescription, uri2, 11);
    }
}
