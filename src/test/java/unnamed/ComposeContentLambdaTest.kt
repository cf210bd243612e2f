/*
 * Wraps three cases of ComposeContentLambda in ComposableContent, each with its own open flag and
 * action counter, and invokes them side by side with the current composer. Button clicks are then
 * checked against those flags and counters.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The compiled-form dialog buttons, composed as their callers do (a composable lambda each): confirm (0, and
 * the focus-bordered 2) closes and acts; in the pair (1), cancel only closes and confirm acts.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeContentLambdaTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun confirmClosesAndActsCancelOnlyCloses() {
        // Index v of open and acted belongs to case v, so each assertion reads the flag and
        // counter of the case whose button was clicked.
        val open = List(3) { mutableStateOf<Any?>(true) }
        val acted = IntArray(3)
        val contents = (0..2).map { v ->
            ComposableContent<(Composer, Int) -> Unit>(v, ComposeContentLambda(v, open[v]) { acted[v]++ }, true)
        }
        TestScreens.show { Column { contents.forEach { it(currentComposer, 0) } } }

        rule.onNodeWithText("Cancelar").performClick()
        rule.waitForIdle()
        assertEquals(false, open[1].value)
        assertEquals(0, acted[1])
        // Case 0 labels its button OK, so the first Confirmar node belongs to the pair (case 1)
        // and the second to case 2.
        rule.onAllNodesWithText("Confirmar")[0].performClick()
        rule.waitForIdle()
        assertEquals(1, acted[1])

        rule.onNodeWithText("OK").performClick()
        rule.onAllNodesWithText("Confirmar")[1].performClick()
        rule.waitForIdle()
        assertEquals(listOf(false, false), listOf(open[0].value, open[2].value))
        assertEquals(listOf(1, 1), listOf(acted[0], acted[2]))
        TestScreens.closeAll()
    }
}
