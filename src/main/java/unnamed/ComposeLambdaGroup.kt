/*
 * Holds eight item-content bodies for lazy lists and one lazy grid, chosen by caseIndex; each
 * casts the four invoke arguments to an item scope, an index, a Composer and a changed bitmask.
 * Every case takes the same path. It folds the scope and index checks into a dirty mask and skips
 * the item when nothing changed. Otherwise it reads items[index], opens a replace group, remembers
 * its callbacks in composer slots, calls one item composable and closes the group. The three
 * captured fields hold different objects in each case, so a constructor call that pairs them with
 * the wrong caseIndex fails with a ClassCastException only when invoke runs.
 */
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
 * Every constructor passes arity 4 to Lambda to match Function4. All fields are val and invoke
 * never writes to the instance, so repeated calls for different indexes do not affect each other.
 */
class ComposeLambdaGroup : Lambda<Any?>, Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke: 0 through 6 each have their own case, and any other value,
     * including negatives, falls through to the date branch.
     */
    @JvmField val caseIndex: Int
    /**
     * Indexed directly with the index argument and no bounds check, so an index outside 0 until
     * items.size throws IndexOutOfBoundsException. Each branch also casts the element to its own
     * item type.
     */
    @JvmField val items: List<*>
    @JvmField val captured1: Any?
    @JvmField val captured2: Any?
    @JvmField val captured0: Any?

    constructor(items: List<*>, style: String, selectedAvatar: MutableState, pickerState: MutableState) : super(4) {
        this.caseIndex = 1
        this.items = items
        this.captured2 = style
        this.captured0 = selectedAvatar
        this.captured1 = pickerState
    }

    /**
     * General form that stores the three captures in the order given; the caller must match
     * caseIndex to the types that branch casts them to.
     */
    constructor(items: List<*>, captured0: Any?, captured1: Any?, captured2: Any?, caseIndex: Int) : super(4) {
        this.caseIndex = caseIndex
        this.items = items
        this.captured0 = captured0
        this.captured1 = captured1
        this.captured2 = captured2
    }

    /**
     * Gives the same result as the general constructor, with parameters reordered and captured0
     * typed as MutableState. Every numbered branch from 0 to 6 reads captured0 as a MutableState.
     */
    constructor(items: List<*>, captured1: Any?, captured2: Any?, captured0: MutableState, caseIndex: Int) : super(4) {
        this.caseIndex = caseIndex
        this.items = items
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured0 = captured0
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // Sentinel that rememberedValue returns while a slot holds nothing yet. Each branch
        // compares against it by identity to decide whether to build and store a new callback.
        val empty = Composer.Empty
        when (this.caseIndex) {
            0 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                // When the low bits of changed are zero, the caller has left the scope's status
                // open. The composer is then asked, and 4 is added if the scope changed or 2 if it
                // is the same; the index bits work the same way with 32 or 16.
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if (composer.changed(scope)) 4 else 2)
                } else {
                    changed
                }
                // Skip when neither the scope nor the index changed and the composer allows skipping
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && composer.skipping
                ) {
                    // With changed = 128 and neither the scope nor the index changed, the mask is
                    // 128|2|16 = 146, and 146 and 0x93 gives 146, so the item is skipped. If the
                    // scope changed it is 128|4|16 = 148, which masks to 144, and the item
                    // recomposes. If bit 1 is set in changed, the masked value can never equal
                    // 146.
                    composer.skipToGroupEnd()
                } else {
                    val item = this.items[index] as UserDevice
                    composer.startReplaceGroup(395015340)
                    // currentDeviceId is read from captured0 on every recomposition rather than
                    // remembered, so a state change reaches deviceItem without rebuilding the
                    // callback.
                    val currentDeviceId: String = ((this.captured0 as MutableState).getValue() as DevicesUiState).currentDeviceId
                    val invalid: Boolean = composer.changed(item)
                    var action = composer.rememberedValue()
                    // The DeviceAction is rebuilt only when the item itself changed or the slot is
                    // empty. captured1 and captured2 are not part of this check.
                    if (invalid || action === empty) {
                        action = DeviceAction(0, this.captured2 as MutableState, item, this.captured1 as MutableState)
                        composer.updateRememberedValue(action)
                    }
                    DeviceComposables.deviceItem(item, currentDeviceId, action as Function0<Unit>, composer, 0)
                    // Closes the replace group opened above. The skip path never opens one, so
                    // starts and ends stay balanced on both paths.
                    composer.end(false)
                }
                return Unit
            }
            1 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val selected: MutableState = this.captured0 as MutableState
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if (composer.changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && composer.skipping
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val item = this.items[index] as String
                    composer.startReplaceGroup(-36777297)
                    // Builds the image address by joining a fixed prefix, the style string from
                    // captured2, a fixed path part and the item as seed. The same string is
                    // displayed and used for the selection check.
                    val str5: String = StringConcatHelper.concat("https://api.dicebear.com/7.x/", this.captured2 as String, "/png?seed=", item)
                    // Equality with a null selection is false, so no avatar shows as selected
                    // until selected holds exactly this string.
                    val isSelected: Boolean = (selected.getValue() as String?) == str5
                    var onSelect = composer.rememberedValue()
                    // Only an empty slot triggers creation, so the AvatarSelect built on first
                    // composition stays in this slot afterwards.
                    if (onSelect === empty) {
                        onSelect = AvatarSelect(selected, this.captured1 as MutableState, 1)
                        composer.updateRememberedValue(onSelect)
                    }
                    AvatarComposables.avatarOption(str5, isSelected, onSelect as Function1<Any?, Unit>, composer, 384)
                    composer.end(false)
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
                    changed or (if (composer.changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && composer.skipping
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val item = this.items[index] as Channel
                    composer.startReplaceGroup(-227994749)
                    // Uses bitwise or instead of ||, so every changed and changedInstance call
                    // runs and records its value in the composer, even when an earlier one already
                    // returned true.
                    val invalid: Boolean = composer.changed(item) or composer.changed(currentStreamUrl) or composer.changedInstance(navigator)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = PlaybackAction(item, navigator, currentStreamUrl, this.captured0 as MutableState)
                        composer.updateRememberedValue(onClick)
                    }
                    ChannelComposables.channelItem(item, onClick as Function0<Unit>, composer, 0)
                    composer.end(false)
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
                    changed or (if (composer.changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && composer.skipping
                ) {
                    composer.skipToGroupEnd()
                } else {
                    // Items in this case are season numbers; any Number is accepted and truncated
                    // by toInt.
                    val seasonNum: Int = (this.items[index] as Number).toInt()
                    composer.startReplaceGroup(1550365715)
                    val selectedSeason: Season? = ((this.captured0 as MutableState).getValue() as SeriesUiState).selectedSeason
                    // Starts true and is cleared when no season is selected or when its number
                    // differs. For example, selected season 2 with seasonNum 3 gives false.
                    var isSelected = true
                    if (selectedSeason == null || selectedSeason.seasonNumber != seasonNum) {
                        isSelected = false
                    }
                    val invalid: Boolean = composer.changedInstance(viewModel) or composer.changed(seasonNum) or composer.changedInstance(series)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = SeasonClick(viewModel, seasonNum, series)
                        composer.updateRememberedValue(onClick)
                    }
                    val function = onClick as Function0<Unit>
                    // The chip label is a composable lambda remembered under a fixed key and built
                    // from seasonNum and isSelected.
                    val label = ComposableLambdas.rememberLambda(-1202011507, SeasonLabel(seasonNum, isSelected), composer)
                    val accent: Long = AppColors.accent
                    val onAccent: Long = AppColors.onAccent
                    // isSelected is passed both to selectableChip and to ChipStyles.border, so
                    // selection affects the chip and its border together.
                    ChipComposables.selectableChip(isSelected, function, label, null, false, null,
                        ChipStyles.colors(AppColors.surface, AppColors.onSurface, accent, onAccent, composer, 3452), null,
                        ChipStyles.border(isSelected, AppColors.outline, accent, composer, 240), composer, 384, 2808)
                    composer.end(false)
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
                val state: MutableState = this.captured0 as MutableState
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if (composer.changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && composer.skipping
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val guide = this.items[index] as ChannelGuide
                    composer.startReplaceGroup(-1588623976)
                    val channelId: Int = guide.channelIdInt
                    val selectedId: Int? = (state.getValue() as ChannelGuideUiState).selectedChannelId
                    // Selected only when the UI state holds a channel id and that id equals this
                    // guide's id; a null selectedChannelId leaves every row unselected.
                    val equals: Boolean = selectedId != null && channelId == selectedId
                    // state is read again here, so selection and current time both come from the
                    // same state object on each recomposition.
                    val currentTime: Long = (state.getValue() as ChannelGuideUiState).currentTime
                    val invalid: Boolean = composer.changedInstance(viewModel) or composer.changedInstance(guide)
                    // Two callbacks are remembered one after the other. rememberedValue walks the
                    // slots in call order, so these two reads must keep this order on every
                    // composition.
                    var onSelect = composer.rememberedValue()
                    if (invalid || onSelect === empty) {
                        onSelect = SelectAction(viewModel, guide, 12)
                        composer.updateRememberedValue(onSelect)
                    }
                    val function = onSelect as Function0<Unit>
                    val invalid2: Boolean = composer.changedInstance(navigator) or composer.changedInstance(guide)
                    var onPlay = composer.rememberedValue()
                    if (invalid2 || onPlay === empty) {
                        onPlay = SelectAction(navigator, guide, 13)
                        composer.updateRememberedValue(onPlay)
                    }
                    ListItemComposables.guideItem(guide, equals, currentTime, function, onPlay as Function0<Unit>, composer, 0)
                    composer.end(false)
                }
                return Unit
            }
            5 -> {
                // Unlike the other branches, this scope is cast to LazyGridItemScope, so this case
                // must be invoked from a lazy grid; a list scope makes the cast fail.
                val scope = p1 as LazyGridItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val stateHolder = this.captured0 as MutableState
                val navigator = this.captured2 as Navigator
                val series = this.captured1 as SeriesInfo
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if (composer.changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && composer.skipping
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val episode = this.items[index] as Episode
                    composer.startReplaceGroup(361104838)
                    val seriesName = series.name
                    // stateHolder is checked with changed, which compares by equality, while the
                    // other three keys use changedInstance, which compares by identity.
                    val invalid: Boolean = composer.changedInstance(navigator) or composer.changedInstance(episode) or composer.changedInstance(series) or composer.changed(stateHolder)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = PlaybackAction(navigator, episode, series, stateHolder)
                        composer.updateRememberedValue(onClick)
                    }
                    ListItemComposables.episodeItem(episode, seriesName, onClick as Function0<Unit>, composer, 0)
                    composer.end(false)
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
                    changed or (if (composer.changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && composer.skipping
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val item = this.items[index] as UserProfile
                    composer.startReplaceGroup(-382065738)
                    // The callback is rebuilt when the profile, the repository instance or the
                    // onProfileSwitched function changes.
                    val invalid: Boolean = composer.changed(item) or composer.changedInstance(repository) or composer.changed(onProfileSwitched)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        val result = PlaybackAction(4, item, repository, this.captured0 as MutableState, onProfileSwitched)
                        composer.updateRememberedValue(result)
                        onClick = result
                    }
                    ProfileComposables.profileItem(item, onClick as Function0<Unit>, composer, 0)
                    composer.end(false)
                }
                return Unit
            }
            else -> {
                // Reached for caseIndex 7 and for any value outside 0 to 6. captured0 must be a
                // String, captured1 a one-argument function and captured2 a FocusRequester.
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val selectedDate = this.captured0 as String
                val onDateSelected = this.captured1 as Function1<Any?, Unit>
                val dirty: Int = if ((changed and 6) == 0) {
                    changed or (if (composer.changed(scope)) 4 else 2)
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146
                    && composer.skipping
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val date = this.items[index] as LocalDate
                    composer.startReplaceGroup(878116010)
                    // LocalDate.toString yields the ISO yyyy-MM-dd form, so selectedDate must be
                    // stored in that form for a card to show as selected.
                    val isSelected: Boolean = date.toString() == selectedDate
                    val label: String
                    // Picks a fixed label for today, the day before and the day after, each found
                    // with DateHelpers around LocalDate.now(). Any other date is formatted with
                    // the Brazilian Portuguese formatter and upper-cased with Locale.ROOT, so the
                    // case conversion does not depend on the device locale.
                    if (date == LocalDate.now()) {
                        label = "HOJE"
                    } else if (date == DateHelpers.previousDay(LocalDate.now())) {
                        label = "ONTEM"
                    } else if (date == DateHelpers.nextDay(LocalDate.now())) {
                        label = "AMANH\u00c3"
                    } else {
                        val formatted: String = date.format(DateHelpers.dateFormatter(Locale("pt", "BR")))
                        label = formatted.uppercase(Locale.ROOT)
                    }
                    val isToday: Boolean = date == LocalDate.now()
                    val invalid: Boolean = composer.changed(onDateSelected) or composer.changedInstance(date)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = SelectAction(onDateSelected, date, 14)
                        composer.updateRememberedValue(onClick)
                    }
                    val function = onClick as Function0<Unit>
                    var modifier: Modifier = EmptyModifier.INSTANCE
                    // Only today's card has its modifier passed through a.b together with
                    // captured2; every other date keeps EmptyModifier.INSTANCE.
                    if (isToday) {
                        modifier = androidx.compose.ui.focus.a.b(modifier, this.captured2 as FocusRequester)
                    }
                    // Keyed on date, selectedDate and onDateSelected, so DateFocus is rebuilt
                    // whenever the selection string changes.
                    val invalid2: Boolean = composer.changedInstance(date) or composer.changed(selectedDate) or composer.changed(onDateSelected)
                    var onFocused = composer.rememberedValue()
                    if (invalid2 || onFocused === empty) {
                        onFocused = DateFocus(date, selectedDate, onDateSelected)
                        composer.updateRememberedValue(onFocused)
                    }
                    // Passes fixed size arguments of 110 and 80 and a corner radius of 12. The
                    // card content is a lambda remembered under a fixed key and built from the
                    // selection flag, the label and the date.
                    CardComposables.focusableCard(function, androidx.compose.ui.focus.a.c(modifier, onFocused as Function1<Any?, Unit>), 110.0f, 80.0f, RoundedShapes.rounded(12.0f),
                        ComposableLambdas.rememberLambda(-1757751542, DateLabel(isSelected, label, date), composer), composer, 200064, 0)
                    composer.end(false)
                }
                return Unit
            }
        }
    }
}
