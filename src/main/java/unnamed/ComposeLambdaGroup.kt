package unnamed

import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.models.Channel
import flix.gratis.data.models.Episode
import flix.gratis.data.models.Season
import flix.gratis.data.models.SeriesInfo
import flix.gratis.data.models.UserDevice
import flix.gratis.data.models.UserProfile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

import java.time.LocalDate
import java.util.Locale

import kotlin.jvm.internal.Lambda

/**
 * One four-argument item-content lambda shared by several lazy lists. caseIndex picks the branch:
 * 0 device, 1 avatar seed, 2 channel, 3 season number, 4 guide entry, 5 episode (grid scope), 6
 * profile. Any other value runs the date branch, so an out-of-range index never fails here.
 */
class ComposeLambdaGroup : Lambda<Any?>, Function4<Any?, Any?, Any?, Any?, Any?> {
    @JvmField val caseIndex: Int
    @JvmField val items: List<*>
    @JvmField val captured1: Any?
    @JvmField val captured2: Any?
    @JvmField val captured0: Any?

    constructor(items: List<*>, style: String, selectedAvatar: MutableStateHolder, pickerState: MutableStateHolder) : super(4) {
        // This constructor always selects the avatar branch. Here style lands in captured2, the
        // selected-avatar state in captured0 and the picker state in captured1, which is how case
        // 1 reads them.
        this.caseIndex = 1
        this.items = items
        this.captured2 = style
        this.captured0 = selectedAvatar
        this.captured1 = pickerState
    }

    constructor(items: List<*>, captured0: Any?, captured1: Any?, captured2: Any?, caseIndex: Int) : super(4) {
        this.caseIndex = caseIndex
        this.items = items
        this.captured0 = captured0
        this.captured1 = captured1
        this.captured2 = captured2
    }

    /**
     * This keeps the same slot meaning as the general constructor, but it requires captured0 to be
     * a state holder.
     */
    constructor(items: List<*>, captured1: Any?, captured2: Any?, captured0: MutableStateHolder, caseIndex: Int) : super(4) {
        this.caseIndex = caseIndex
        this.items = items
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured0 = captured0
    }

    /**
     * p1 is the item scope, p2 the index, p3 the composer and p4 the changed bitmask. The index
     * must lie inside items, or items[index] throws.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val empty = Composer.Empty
        when (this.caseIndex) {
            0 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                // If bits 1 and 2 are zero, the caller did not say whether the scope changed, so
                // it is compared now. 4 marks it changed and 2 marks it the same.
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                // Skip when neither the scope nor the index changed and the composer allows skipping
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && (composer as ComposerImpl).getSkipping()
                ) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // From here, every remembered slot is read in a fixed order inside the replace
                    // group. Reordering the rememberedValue calls would pair the cached values
                    // with the wrong slots.
                    val item = this.items[index] as UserDevice
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(395015340)
                    val currentDeviceId: String = ((this.captured0 as MutableStateHolder).getValue() as DevicesUiState).currentDeviceId
                    val invalid: Boolean = impl.changed(item)
                    var action = impl.rememberedValue()
                    // The action is rebuilt only when the device item changes or nothing is
                    // cached. The state holders it captures are not among the keys.
                    if (invalid || action === empty) {
                        action = DeviceAction(0, this.captured2 as MutableStateHolder, item, this.captured1 as MutableStateHolder)
                        impl.updateRememberedValue(action)
                    }
                    DeviceComposables.deviceItem(item, currentDeviceId, action as Function0<Unit>, impl, 0)
                    impl.end(false)
                }
                return Unit
            }
            1 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val selected: MutableState = this.captured0 as MutableStateHolder
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                // This passes only when the masked bits equal 0x92 (128 | 16 | 2): the scope and
                // the index are both flagged as unchanged, bit 128 is set and bit 0 is clear. For
                // example, changed = 0 with nothing changed gives dirty 18, which fails because
                // 128 is missing.
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && (composer as ComposerImpl).getSkipping()
                ) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val item = this.items[index] as String
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-36777297)
                    // The avatar address is the fixed prefix, then the style, then the item as
                    // seed. Selection compares this whole string, so a stored value built with
                    // another style never matches.
                    val str5: String = StringConcatHelper.concat("https://api.dicebear.com/7.x/", this.captured2 as String, "/png?seed=", item)
                    // A null selection compares unequal, so no avatar is marked.
                    val isSelected: Boolean = (selected.getValue() as String?) == str5
                    var onSelect = impl.rememberedValue()
                    // This is created only when the slot is empty and is then reused across
                    // recompositions. It captures only the two state holders, which do not change
                    // per item.
                    if (onSelect === empty) {
                        onSelect = AvatarSelect(selected, this.captured1 as MutableStateHolder, 1)
                        impl.updateRememberedValue(onSelect)
                    }
                    AvatarComposables.avatarOption(str5, isSelected, onSelect as Function1<Any?, Unit>, impl, 384)
                    impl.end(false)
                }
                return Unit
            }
            2 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val navigator = this.captured2 as Navigator
                val currentStreamUrl = this.captured1 as MutableState
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && (composer as ComposerImpl).getSkipping()
                ) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val item = this.items[index] as Channel
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-227994749)
                    // The click handler is rebuilt when the channel, the stream-URL state or the
                    // navigator instance changes.
                    val invalid: Boolean = impl.changed(item) or impl.changed(currentStreamUrl) or impl.changedInstance(navigator)
                    var onClick = impl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = PlaybackAction(item, navigator, currentStreamUrl, this.captured0 as MutableStateHolder)
                        impl.updateRememberedValue(onClick)
                    }
                    ChannelComposables.channelItem(item, onClick as Function0<Unit>, impl, 0)
                    impl.end(false)
                }
                return Unit
            }
            3 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val series = this.captured2 as SeriesInfo
                val viewModel = this.captured1 as SeriesViewModel
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && (composer as ComposerImpl).getSkipping()
                ) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val seasonNum: Int = (this.items[index] as Number).toInt()
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(1550365715)
                    val selectedSeason: Season? = ((this.captured0 as MutableStateHolder).getValue() as SeriesUiState).selectedSeason
                    var isSelected = true
                    // With no season selected, or a different season number selected, the chip
                    // renders unselected.
                    if (selectedSeason == null || selectedSeason.seasonNumber != seasonNum) {
                        isSelected = false
                    }
                    val invalid: Boolean = impl.changedInstance(viewModel) or impl.changed(seasonNum) or impl.changedInstance(series)
                    var onClick = impl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = SeasonClick(viewModel, seasonNum, series)
                        impl.updateRememberedValue(onClick)
                    }
                    val function = onClick as Function0<Unit>
                    // The label lambda is keyed so it stays the same instance across
                    // recompositions. The seasonNum and isSelected it closes over are passed fresh
                    // each time.
                    val label = ComposableLambdas.rememberLambda(-1202011507, SeasonLabel(seasonNum, isSelected), impl)
                    val accent: Long = AppColors.accent
                    val onAccent: Long = AppColors.onAccent
                    ChipComposables.selectableChip(isSelected, function, label, null, false, null,
                        ChipStyles.colors(AppColors.surface, AppColors.onSurface, accent, onAccent, impl, 3452), null,
                        ChipStyles.border(isSelected, AppColors.outline, accent, impl, 240), impl, 384, 2808)
                    impl.end(false)
                }
                return Unit
            }
            4 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val navigator = this.captured2 as Navigator
                val viewModel = this.captured1 as ChannelGuideViewModel
                val state: MutableState = this.captured0 as MutableStateHolder
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && (composer as ComposerImpl).getSkipping()
                ) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val guide = this.items[index] as ChannelGuide
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-1588623976)
                    val channelId: Int = guide.channelIdInt
                    // A null selectedChannelId never matches, so no guide row is highlighted.
                    val selectedId: Int? = (state.getValue() as ChannelGuideUiState).selectedChannelId
                    val equals: Boolean = selectedId != null && channelId == selectedId
                    // currentTime is read on every recomposition, so rows refresh as the ui
                    // state's time advances.
                    val currentTime: Long = (state.getValue() as ChannelGuideUiState).currentTime
                    val invalid: Boolean = impl.changedInstance(viewModel) or impl.changedInstance(guide)
                    var onSelect = impl.rememberedValue()
                    if (invalid || onSelect === empty) {
                        onSelect = SelectAction(viewModel, guide, 12)
                        impl.updateRememberedValue(onSelect)
                    }
                    val function = onSelect as Function0<Unit>
                    // This is a second, independent remembered slot. onPlay depends on the
                    // navigator, not the view model, so it is keyed separately.
                    val invalid2: Boolean = impl.changedInstance(navigator) or impl.changedInstance(guide)
                    var onPlay = impl.rememberedValue()
                    if (invalid2 || onPlay === empty) {
                        onPlay = SelectAction(navigator, guide, 13)
                        impl.updateRememberedValue(onPlay)
                    }
                    ListItemComposables.guideItem(guide, equals, currentTime, function, onPlay as Function0<Unit>, impl, 0)
                    impl.end(false)
                }
                return Unit
            }
            5 -> {
                val scope = p1 as LazyGridItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val stateHolder = this.captured0 as MutableStateHolder
                val navigator = this.captured2 as Navigator
                val series = this.captured1 as SeriesInfo
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && (composer as ComposerImpl).getSkipping()
                ) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val episode = this.items[index] as Episode
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(361104838)
                    val seriesName = series.name
                    // stateHolder is compared by equality, while the other keys are compared by
                    // instance.
                    val invalid: Boolean = impl.changedInstance(navigator) or impl.changedInstance(episode) or impl.changedInstance(series) or impl.changed(stateHolder)
                    var onClick = impl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = PlaybackAction(navigator, episode, series, stateHolder)
                        impl.updateRememberedValue(onClick)
                    }
                    ListItemComposables.episodeItem(episode, seriesName, onClick as Function0<Unit>, impl, 0)
                    impl.end(false)
                }
                return Unit
            }
            6 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val onProfileSwitched = this.captured2 as Function0<Unit>
                val repository = this.captured1 as ProfileRepository
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && (composer as ComposerImpl).getSkipping()
                ) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val item = this.items[index] as UserProfile
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-382065738)
                    // The callback for switching profiles is compared by equality. A new lambda
                    // instance that is equal still reuses the cached click handler.
                    val invalid: Boolean = impl.changed(item) or impl.changedInstance(repository) or impl.changed(onProfileSwitched)
                    var onClick = impl.rememberedValue()
                    if (invalid || onClick === empty) {
                        val result = PlaybackAction(4, item, repository, this.captured0 as MutableStateHolder, onProfileSwitched)
                        impl.updateRememberedValue(result)
                        onClick = result
                    }
                    ProfileComposables.profileItem(item, onClick as Function0<Unit>, impl, 0)
                    impl.end(false)
                }
                return Unit
            }
            else -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val selectedDate = this.captured0 as String
                val onDateSelected = this.captured1 as Function1<Any?, Unit>
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && (composer as ComposerImpl).getSkipping()
                ) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val date = this.items[index] as LocalDate
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(878116010)
                    // selectedDate must be in the ISO yyyy-MM-dd text that LocalDate.toString
                    // produces, or nothing is ever marked as selected.
                    val isSelected: Boolean = date.toString() == selectedDate
                    val label: String
                    // Relative labels are used for today, the day before and the day after. Every
                    // other date falls through to the pt-BR formatted text.
                    if (date == LocalDate.now()) {
                        label = "HOJE"
                    } else if (date == DateHelpers.previousDay(LocalDate.now())) {
                        label = "ONTEM"
                    } else if (date == DateHelpers.nextDay(LocalDate.now())) {
                        label = "AMANH\u00c3"
                    } else {
                        val formatted: String = date.format(DateHelpers.dateFormatter(Locale("pt", "BR")))
                        // Locale.ROOT keeps the upper-casing independent of the device locale.
                        label = formatted.uppercase(Locale.ROOT)
                    }
                    val isToday: Boolean = date == LocalDate.now()
                    val invalid: Boolean = impl.changed(onDateSelected) or impl.changedInstance(date)
                    var onClick = impl.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = SelectAction(onDateSelected, date, 14)
                        impl.updateRememberedValue(onClick)
                    }
                    val function = onClick as Function0<Unit>
                    var modifier: Modifier = EmptyModifier.INSTANCE
                    // Only today's card gets the focus requester. The requester lands on exactly
                    // one card, as long as today is in the list.
                    if (isToday) {
                        modifier = androidx.compose.ui.focus.a.b(modifier, this.captured2 as FocusRequester)
                    }
                    val invalid2: Boolean = impl.changedInstance(date) or impl.changed(selectedDate) or impl.changed(onDateSelected)
                    var onFocused = impl.rememberedValue()
                    if (invalid2 || onFocused === empty) {
                        onFocused = DateFocus(date, selectedDate, onDateSelected)
                        impl.updateRememberedValue(onFocused)
                    }
                    // The focus requester is applied before the focus-change handler. The card is
                    // 110 wide and 80 high, with a corner radius of 12.
                    CardComposables.focusableCard(function, androidx.compose.ui.focus.a.c(modifier, onFocused as Function1<Any?, Unit>), 110.0f, 80.0f, RoundedShapes.rounded(12.0f),
                        ComposableLambdas.rememberLambda(-1757751542, DateLabel(isSelected, label, date), impl), impl, 200064, 0)
                    impl.end(false)
                }
                return Unit
            }
        }
    }
}
