/*
 * Robolectric layout tests for two measure policies, run at density 1 so dp equal pixels, with
 * each child's position recorded in a map sorted by child index. FlowRowMeasurePolicy places three
 * 40-pixel boxes in a Layout at most 100 wide. ColumnMeasurePolicy gets a fixed child, a weighted
 * child and another fixed child in a 100-pixel box.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlowRowMeasurePolicyTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun itemsWrapIntoRowsWithGaps() {
        val positions = sortedMapOf<Int, Pair<Int, Int>>()
        TestScreens.show {
            CompositionLocalProvider(LocalDensity provides Density(1f)) {
                Layout(content = {
                    repeat(3) { i ->
                        Box(Modifier.size(40.dp).onGloballyPositioned { c ->
                            positions[i] = c.positionInParent().x.toInt() to c.positionInParent().y.toInt()
                        })
                    }
                }, modifier = Modifier.widthIn(max = 100.dp), measurePolicy = FlowRowMeasurePolicy())
            }
        }
        rule.waitForIdle()
        // Expected gaps are 8 across and 12 down. The second box starts at 40 + 8 = 48. A third
        // box at 96 would end at 136 > 100, so it wraps to 40 + 12 = 52.
        assertEquals(listOf(0 to 0, 48 to 0, 0 to 52), positions.values.toList())
    }

    @Test
    fun columnCopyStacksChildrenAndSharesTheRestByWeight() {
        val tops = sortedMapOf<Int, Pair<Int, Int>>()
        fun Modifier.track(i: Int) = onGloballyPositioned { tops[i] = it.positionInParent().y.toInt() to it.size.height }
        TestScreens.show {
            CompositionLocalProvider(LocalDensity provides Density(1f)) {
                androidx.compose.foundation.layout.Column {
                    // Modifier.weight exists only in a ColumnScope, so the outer Column provides
                    // it; the inner Layout's policy reads the weight it sets.
                    val weight = Modifier.weight(1f)
                    Layout(content = {
                        Box(Modifier.size(10.dp).track(0))
                        Box(weight.track(1))
                        Box(Modifier.size(30.dp).track(2))
                    }, modifier = Modifier.size(100.dp),
                        measurePolicy = ColumnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.spacedBy(5.dp),
                            androidx.compose.ui.Alignment.Start))
                }
            }
        }
        rule.waitForIdle()
        // Pairs are top and height. The 10 + 30 fixed and two 5 gaps leave 50 for the weighted
        // child, which starts at 10 + 5 = 15, so the last child starts at 15 + 50 + 5 = 70.
        assertEquals(listOf(0 to 10, 15 to 50, 70 to 30), tops.values.toList())
    }
}
