/*
 * Unit tests, run under Robolectric, that build one helper at a time and check what comes out for
 * chosen inputs. Each test makes its own objects and parcels, so tests share no state. The one
 * test that finishes an activity then destroys it, so that no finishing activity is left resumed.
 * The file ends with a factory for a text input service whose platform calls all do nothing, for
 * sessions whose input effects are not checked.
 */
package unnamed

import android.animation.ValueAnimator
import android.os.DeadObjectException
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material3.SheetValue
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.PlatformTextInputService
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.internal.client.zze
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryCopiesTest {
    @Test
    fun byteStringCopiesConcatenatesAndDecodes() {
        val bytes = "hi".toByteArray()
        val hi = ByteString.of(bytes)
        // Overwriting the source array after of() checks that the byte string keeps its own copy:
        // the equality two lines down still expects "hi".
        bytes[0] = 'x'.code.toByte()
        assertEquals("hi!", hi.concat(ByteString.of("!".toByteArray())).decodeToString())
        assertEquals(ByteString.of("hi".toByteArray()), hi)
        // toString lists the bytes as decimal values: 'h' is 104 and 'i' is 105.
        assertEquals("ByteString(data=[104, 105])", hi.toString())
        // The byte 0xFF is -1 as a signed value; mask is expected to return it as the unsigned Int
        // 255.
        assertEquals(255, ByteString.mask(-1))
        // Index 5 lies past the end of a two-byte string, so the read must throw instead of
        // returning a default.
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { hi.byteAt(5) }
    }

    @Test
    fun parcelableConfigSurvivesAParcel() {
        val parcel = Parcel.obtain()
        ParcelableConfig(3, true, arrayListOf("a"), 5, "nome", false).writeToParcel(parcel, 0)
        // The parcel is rewound to position 0 after writing; otherwise the read would start at the
        // end and find no data.
        parcel.setDataPosition(0)
        val read = ParcelableConfig.CREATOR.createFromParcel(parcel)
        // The expected values follow the constructor's argument order, so a field written or read
        // out of order shows up as a mismatch in one list.
        assertEquals(listOf(3, true, listOf("a"), 5, "nome", false),
            listOf(read.versionCode, read.enabled, read.items, read.count, read.name, read.active))
    }

    @Test
    fun remoteExceptionBecomesStatus19() {
        // DeadObjectException is a RemoteException; the message is expected as the simple class
        // name, a colon and the exception's own message.
        val status = StatusCallback.fromRemoteException(DeadObjectException("x"))
        assertEquals(19, status.statusCode)
        assertEquals("DeadObjectException: x", status.statusMessage)
    }

    @Test
    fun rewardedCallbackStubDispatchesBinderCodes() {
        val calls = mutableListOf<String>()
        // Each overridden callback appends a label to calls, so the order and the arguments of the
        // dispatched calls can be checked at the end.
        val stub = object : RewardedAdLoadCallbackStub() {
            override fun onAdLoaded() { calls += "loaded" }
            override fun onAdFailedToLoad(errorCode: Int) { calls += "failed $errorCode" }
            override fun onAdFailedToLoadWithError(error: zze?) { calls += "error ${error?.code}" }
        }
        // Transaction code 2 reads one int from the data; here that is 7, so onAdFailedToLoad(7)
        // runs and the call reports it was handled.
        val data = Parcel.obtain().apply { writeInt(7); setDataPosition(0) }
        assertEquals(true, stub.dispatchTransaction(2, data, Parcel.obtain(), 0))
        // For code 3 a leading 1 is written before the zze; its code, 3, is expected to reach
        // onAdFailedToLoadWithError.
        val err = Parcel.obtain().apply { writeInt(1); zze(3, "m").writeToParcel(this, 0); setDataPosition(0) }
        stub.dispatchTransaction(3, err, Parcel.obtain(), 0)
        // An unknown code returns false and calls nothing; the final list also shows that
        // onAdLoaded never ran.
        assertFalse(stub.dispatchTransaction(9, Parcel.obtain(), Parcel.obtain(), 0))
        assertEquals(listOf("failed 7", "error 3"), calls)
    }

    @Test
    fun animatorEndAppliesFinalStateAndCompletesOnce() {
        val container = FrameLayout(ApplicationProvider.getApplicationContext())
        val view = View(container.context).also { container.addView(it) }
        var completed = 0
        // The listener's end handler is called directly with a bare ValueAnimator, so no animation
        // actually runs; completed counts how often the completion callback fires.
        EndViewTransitionListener(container, view, true, TransitionOperation(TransitionState.GONE)) { completed++ }
            .onAnimationEnd(ValueAnimator())
        // The GONE operation is applied to the attached child on end, and the completion callback
        // runs exactly once.
        assertEquals(View.GONE, view.visibility)
        assertEquals(1, completed)
    }

    @Test
    fun matrixCacheInvertsAndRefetchesOnlyAfterInvalidate() {
        var scale = 2f
        var fetched = 0
        // The provider counts its calls in fetched and writes a scale of the current value of
        // scale into the matrix it is given.
        val cache = MatrixCache { _, m -> fetched++; m.setScale(scale, scale) }
        // Inverting a scale of 2 gives 0.5 in element 0; asking for the inverse is what triggers
        // the first fetch.
        assertEquals(0.5f, cache.getInverseMatrix(null)!![0])
        assertEquals(2f, cache.computeMatrix(null)[0])
        // Both the inverse and the forward matrix were served from a single fetch.
        assertEquals(1, fetched)
        scale = 0f
        cache.invalidate()
        // A zero scale cannot be inverted, so after invalidate the refetched matrix yields null,
        // and fetched reaching 2 shows that invalidate alone caused the second fetch.
        assertEquals(null, cache.getInverseMatrix(null))
        assertEquals(2, fetched)
    }

    @Test
    fun newSessionCancelsThePreviousOne() = runBlocking {
        // The scope ties a fresh view and a text input service that does nothing to the
        // runBlocking scope.
        val scope = ViewBoundScope(View(ApplicationProvider.getApplicationContext()), TextInputServiceOf(), this)
        var cancelled = false
        // Unconfined runs each launch straight away up to its first suspension, so the first
        // session is already waiting in awaitCancellation before the second one starts.
        val first = launch(Dispatchers.Unconfined) {
            scope.startSession { try { kotlinx.coroutines.awaitCancellation() } finally { cancelled = true } }
        }
        val second = launch(Dispatchers.Unconfined) { scope.startSession { } }
        // Starting the second session must cancel the first, whose finally block sets cancelled;
        // yield lets that cancellation run before the check.
        yield()
        assertEquals(true, cancelled)
        // runBlocking waits for its child jobs, so both are cancelled explicitly for the test to
        // return.
        first.cancel(); second.cancel()
    }

    @Test
    fun activityNavigatorFindsAndFinishesItsActivity() {
        val controller = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        val activity = controller.get()
        // The navigator is given a ContextWrapper, and the check after this expects it to unwrap
        // the wrapper back to the activity.
        val navigator = ActivityNavigator(android.content.ContextWrapper(activity))
        assertEquals(activity, navigator.activity)
        // A destination created with nothing set is expected to be refused with
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { navigator.navigate(navigator.createDestination()) }
        // Popping is allowed, and the next check shows that it finishes the activity.
        assertEquals(true, navigator.isPopAllowed())
        assertEquals(true, activity.isFinishing)
        // A finishing activity left resumed keeps later Compose tests from ever getting idle.
        controller.pause().stop().destroy()
    }

    @Test
    fun volumeAdapterBindsARouteRow() {
        // The activity gets an AppCompat light theme, and the MediaRouter light theme is layered
        // over it for the adapter's views.
        val context = android.view.ContextThemeWrapper(Robolectric.buildActivity(android.app.Activity::class.java).get().apply { setTheme(com.youfan.tv.R.style.Theme_AppCompat_Light) }, com.youfan.tv.R.style.Theme_MediaRouter_Light)
        val route = RouteItem(androidx.mediarouter.media.MediaRouter.getInstance(context).defaultRoute)
        val dialog = VolumeDialog(View(context).apply { tag = android.graphics.Color.WHITE }, object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: android.widget.SeekBar?, p: Int, u: Boolean) {}
            override fun onStartTrackingTouch(s: android.widget.SeekBar?) {}
            override fun onStopTrackingTouch(s: android.widget.SeekBar?) {}
        })
        val adapter = MediaRouteVolumeAdapter(dialog, context, arrayListOf(route))
        val row = adapter.getView(0, null, FrameLayout(context))
        assertEquals(route.name, row.findViewById<android.widget.TextView>(com.youfan.tv.R.id.mr_name)!!.text)
        val slider = dialog.volumeSliders[route]!!
        // A route whose volumeHandling is 1 gets its own volumeMax as the slider's maximum; any
        // other route is expected to get 100.
        assertEquals(if (route.volumeHandling == 1) route.volumeMax else 100, slider.max)
        assertFalse(adapter.isEnabled(0))
    }

    @Test
    fun cachedPageLoaderCopiesTheCachedResultOrRecordsTheTimeout() {
        val cached = CachedResult().apply { setNumber(42) }
        // The future both extends CompletableFuture and implements PendingFuture, and is completed
        // at once with the cached result.
        val done = object : java.util.concurrent.CompletableFuture<Any?>(), PendingFuture {}.apply { complete(cached) }
        val builder = ResultBuilder()
        val traces = mutableListOf<OperationTrace>()
        // A single entry in the map, a timeout supplier that returns 10, and a trace factory that
        // keeps every trace it creates in traces.
        CachedPageLoader(builder, mapOf("" to done), { 10 }, { OperationTrace(it).also(traces::add) }).call()
        // The completed future's result is copied into the builder's message; 42 is read back as a
        // Long.
        assertEquals(42L, (builder.message as CachedResult).getNumber())
        val never = object : java.util.concurrent.CompletableFuture<Any?>(), PendingFuture {}
        // This future never completes, so the loader times out and records the TimeoutException as
        // the only error of the second trace.
        CachedPageLoader(builder, mapOf("" to never), { 10 }, { OperationTrace(it).also(traces::add) }).call()
        assertEquals(java.util.concurrent.TimeoutException::class.java, traces[1].errors.single().javaClass)
    }

    @Test
    fun scrollStatesClampTheirPositionAndRecordTheDirection() = runBlocking {
        // The position starts at 10, with a maximum of 12.
        val state = ScrollableStateImpl(10).apply { maxPositionState.intValue = 12 }
        // A delta of 5 is clamped to the 2 left before the maximum, which is all that is reported
        // as consumed.
        assertEquals(2f, state.dispatchRawDelta(5f))
        assertEquals(12, state.positionState.intValue)
        assertFalse(state.canScrollForward)
        val seen = mutableListOf<Float>()
        // The drag callback records every delta it receives and reports half of it as consumed.
        val drag = DraggableStateImpl { seen += it; it / 2 }
        drag.scroll { scrollBy(Float.NaN); scrollBy(-8f) }
        // The NaN delta never reaches the callback; only -8 does.
        assertEquals(listOf(-8f), seen)
        // The last delta was negative, so the direction flag is expected to read backward.
        assertEquals(true, drag.lastDeltaBackwardState.value)
    }

    @Test
    fun sheetAnchorsHalveTheSheetAndKeepTheTopOnScreen() {
        val anchors = AnchorsMap()
        // Given 1000 and 800, Hidden sits at 1000, PartiallyExpanded at half of that, 500, and
        // Expanded at 200, which is 1000 minus 800.
        AnchorsBuilder(1000f, 800L, SheetStateHolder(false))(anchors)
        assertEquals(mapOf(SheetValue.Hidden to 1000f, SheetValue.PartiallyExpanded to 500f, SheetValue.Expanded to 200f), anchors.map)
    }

    @Test
    fun flingReturnsWhatTheNodeConsumed() = runBlocking {
        val fling = object : androidx.compose.foundation.gestures.FlingBehavior {
            // performFling returns the velocity it leaves unused, here a quarter of what it
            // started with.
            override suspend fun androidx.compose.foundation.gestures.ScrollScope.performFling(initialVelocity: Float) = initialVelocity / 4
        }
        // The scrollable state consumes every delta it receives.
        val logic = ScrollingLogic(androidx.compose.foundation.gestures.ScrollableState { it }, fling,
            androidx.compose.foundation.gestures.Orientation.Vertical,
            androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher())
        val consumed = logic.onDragStopped(FlingVelocity.pack(androidx.compose.ui.unit.Velocity(0f, 100f)))
        // A fling starting at a y velocity of 100 that leaves 25 unused has consumed 75, and
        // onDragStopped returns that amount.
        assertEquals(75f, consumed.velocity.y)
    }

    @Test
    fun viewTreeLookupFindsTheTaggedOwnerAndWalksUp() {
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        val child = View(parent.context).also(parent::addView)
        val owner = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).get()
        // The owner is tagged on the parent only.
        parent.setTag(com.youfan.tv.R.id.view_tree_lifecycle_owner, owner)
        assertEquals(parent, ViewTreeOwnerFinder.lifecycleParent(child))
        assertEquals(owner, ViewTreeOwnerFinder.lifecycleOwner(parent))
        // lifecycleOwner reads only the view it is given, so the untagged child yields null even
        // though its parent has a tag.
        assertEquals(null, ViewTreeOwnerFinder.lifecycleOwner(child))
    }

    /**
     * Builds a FocusState that reports focused for both isFocused and hasFocus and is never
     * captured.
     */
    private fun focus(focused: Boolean) = object : FocusState {
        override val isFocused = focused
        override val hasFocus = focused
        override val isCaptured = false
    }

    @Test
    fun focusStartsAnInputSessionAndBlurEndsItAndDeselects() {
        val calls = mutableListOf<String>()
        // The platform service records each startInput with its text and each stopInput; its other
        // calls do nothing.
        val platform = object : PlatformTextInputService {
            override fun startInput(value: TextFieldValue, imeOptions: ImeOptions,
                onEditCommand: (List<androidx.compose.ui.text.input.EditCommand>) -> Unit,
                onImeActionPerformed: (androidx.compose.ui.text.input.ImeAction) -> Unit) { calls += "start ${value.text}" }
            override fun stopInput() { calls += "stop" }
            override fun showSoftwareKeyboard() {}
            override fun hideSoftwareKeyboard() {}
            override fun updateState(oldValue: TextFieldValue?, newValue: TextFieldValue) {}
        }
        // The selection covers offsets 1 to 4 of "busca".
        val value = TextFieldValue("busca", TextRange(1, 4))
        val state = ToggleState()
        val selection = FieldSelectionManager(value)
        val handler = SessionToggleHandler(state, true, false, TextInputService(platform), value, ImeOptions.Default,
            OffsetMapping.Identity, selection, CoroutineScope(Dispatchers.Unconfined), BringIntoViewRequester())

        handler(focus(true))
        // A second focus event while the field is already focused must not start another session,
        // so only one start is recorded.
        handler(focus(true))
        val session = state.currentSession()!!
        assertEquals(listOf("start busca"), calls)

        // Losing focus stops input, closes the session, clears it from the state and collapses the
        // selection to its end, offset 4.
        handler(focus(false))
        assertEquals(listOf("start busca", "stop"), calls)
        assertFalse(session.isOpen)
        assertEquals(null, state.currentSession())
        assertEquals(TextRange(4), selection.value.selection)
    }
}

/**
 * Makes a TextInputService whose platform calls all do nothing, for the session-cancelling test,
 * which needs a service but checks none of its effects.
 */
private fun TextInputServiceOf() = androidx.compose.ui.text.input.TextInputService(
    object : androidx.compose.ui.text.input.PlatformTextInputService {
        override fun startInput(value: androidx.compose.ui.text.input.TextFieldValue, imeOptions: androidx.compose.ui.text.input.ImeOptions,
            onEditCommand: (List<androidx.compose.ui.text.input.EditCommand>) -> Unit, onImeActionPerformed: (androidx.compose.ui.text.input.ImeAction) -> Unit) {}
        override fun stopInput() {}
        override fun showSoftwareKeyboard() {}
        override fun hideSoftwareKeyboard() {}
        override fun updateState(oldValue: androidx.compose.ui.text.input.TextFieldValue?, newValue: androidx.compose.ui.text.input.TextFieldValue) {}
    })
