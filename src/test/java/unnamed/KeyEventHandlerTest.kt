/*
 * Checks KeyEventHandler on a column of three focusable boxes. Only the middle box forwards its
 * key events to the handler. The handler holds the top box's requester, the bottom box's requester
 * and a select callback that counts presses.
 */
package unnamed

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalTestApi::class)
class KeyEventHandlerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun dpadMovesFocusAndCenterSelects() {
        val start = FocusRequester()
        val up = FocusRequester()
        val right = FocusRequester()
        var selected = 0
        val handler = KeyEventHandler(up, right, { selected++ }, 0)
        TestScreens.show {
            Column {
                Box(Modifier.size(10.dp).testTag("up").focusRequester(up).focusable())
                // onKeyEvent sits before focusable, so this box receives keys once it is focused;
                // the handler's result is cast to the Boolean that reports the event as consumed.
                Box(Modifier.size(10.dp).testTag("start").focusRequester(start).onKeyEvent { handler(it) as Boolean }.focusable())
                Box(Modifier.size(10.dp).testTag("right").focusRequester(right).focusable())
            }
        }
        // Focus is requested after the first composition, once the requester is attached to its
        // box.
        rule.runOnIdle { start.requestFocus() }
        rule.onNodeWithTag("start").performKeyInput { pressKey(Key.DirectionCenter) }
        rule.runOnIdle { assertEquals(1, selected) }
        rule.onNodeWithTag("start").performKeyInput { pressKey(Key.DirectionRight) }
        // Right moves focus to the box whose requester was given as right, even though that box
        // lies below the start box, not beside it.
        rule.onNodeWithTag("right").assertIsFocused()
    }
}
