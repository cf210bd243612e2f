package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The compiled-form dialog buttons: confirm (0) closes and acts; in the pair (1), cancel only closes and confirm
 * acts. The actions are stable, as a caller's remembered callbacks are.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeContentLambdaTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun confirmClosesAndActsCancelOnlyCloses() {
        val pairOpen = mutableStateOf<Any?>(true)
        val confirmOpen = mutableStateOf<Any?>(true)
        var pairActed = 0
        var confirmActed = 0
        val pairAction = { pairActed++ }
        val confirmAction = { confirmActed++ }
        TestScreens.show {
            Column {
                ComposeContentLambda(1, pairOpen, pairAction).invoke(currentComposer, 0)
                ComposeContentLambda(0, confirmOpen, confirmAction).invoke(currentComposer, 0)
            }
        }
        rule.onNodeWithText("Cancelar").performClick()
        rule.waitForIdle()
        assertEquals(false, pairOpen.value)
        assertEquals(0, pairActed)
        rule.onNodeWithText("Confirmar").performClick()
        rule.waitForIdle()
        assertEquals(1, pairActed)

        rule.onNodeWithText("OK").performClick()
        rule.waitForIdle()
        assertEquals(false, confirmOpen.value)
        assertEquals(1, confirmActed)
        TestScreens.closeAll()
    }
}
