/*
 * Shows SpeedIndicator through TestScreens with its speed in snapshot state, then writes new
 * speeds and checks that the rate line follows while the quality label stays.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The compiled-form speed indicator recomposes its speed branch on the real runtime as the speed changes. */
@RunWith(RobolectricTestRunner::class)
class SpeedIndicatorTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun speedLineFollowsTheMeasuredSpeed() {
        var speed by mutableFloatStateOf(2500f)
        TestScreens.show {
            SpeedIndicator("Boa", 0xFF4CAF50, speed)(currentComposer, 0)
        }
        rule.onNodeWithText("Boa").assertExists()
        // A speed of 2500 is shown as 2.5 Mbps.
        rule.onNodeWithText("2.5 Mbps").assertExists()

        // A speed of 0 hides the rate line.
        speed = 0f
        rule.onNodeWithText("2.5 Mbps").assertDoesNotExist()
        rule.onNodeWithText("Boa").assertExists()

        // 850.7 reads as 850 Kbps: the fraction is dropped, not rounded up.
        speed = 850.7f
        rule.onNodeWithText("850 Kbps").assertExists()
    }
}
