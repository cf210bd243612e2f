/*
 * Composes several cases of ComposeSectionRenderer and VipScreenContent in one Column on a test
 * screen, then checks that their texts and content descriptions appear. Each renderer object is
 * cast to a composable lambda and invoked, so it has to implement that function type.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Compiled-form UI branches run on the real Compose runtime through the bridge and show their texts and icons. */
@RunWith(RobolectricTestRunner::class)
class ComposeBridgeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Suppress("UNCHECKED_CAST")
    private fun compiled(body: Any) = body as @Composable () -> Unit

    @Test
    fun compiledBranchesShowTextsAndIcons() {
        TestScreens.show {
            Column {
                compiled(ComposeSectionRenderer(0))()
                compiled(ComposeSectionRenderer(5))()
                compiled(ComposeSectionRenderer(12))()
                compiled(ComposeSectionRenderer(25))()
                compiled(VipScreenContent(2))()
                compiled(VipScreenContent(6))()
            }
        }
        // The assertions name texts and descriptions, not the case that draws each one. If any one
        // is missing, the test fails.
        rule.onNodeWithText("AO VIVO").assertExists()
        rule.onNodeWithText("Limpar Histórico").assertExists()
        rule.onNodeWithText("ASSISTA AGORA").assertExists()
        rule.onNodeWithText("Episódios").assertExists()
        rule.onNodeWithContentDescription("Lista de Episódios").assertExists()
        rule.onNodeWithText("Seja VIP e aproveite:").assertExists()
        rule.onNodeWithText("Mais dispositivos").assertExists()
        rule.onNodeWithContentDescription("Cancelar").assertExists()
    }
}
