/*
 * Draws one small piece of Compose UI each time invoke is called with a Composer and an Int of
 * change flags; the piece is picked by the sectionIndex given to the constructor. Indices 27 and
 * above do not draw: they add a CoroutineContext element to a context, or pass a Boolean through.
 * Every UI branch runs the same guard first, which either tells the composer to skip its group or
 * emits content. Branches with more than one child open a layout node, set its measure policy,
 * composition locals, composite key hash and materialized modifier, emit the children, and then
 * close the node with end(true). The object keeps no state besides sectionIndex, so one instance
 * always produces the same piece.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import kotlin.coroutines.CoroutineContext

// Index-selected composable bodies for small UI pieces, plus coroutine-context fold helpers.
class ComposeSectionRenderer(private val sectionIndex: Int) : Function2<Any, Any, Any> {
    /**
     * The meaning of p1 and p2 depends on the branch. Indices 0 to 26 cast p1 to Composer and p2
     * to Int and return Unit after emitting. Index 27, and any index not listed (negatives or
     * values above 28), cast p1 to CoroutineContext and p2 to CoroutineContext.Element and return
     * their sum. Index 28 returns p1 cast to Boolean and ignores p2. A p1 or p2 of the wrong type
     * fails with ClassCastException at the cast.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        // Shared starting modifier. Each branch chains padding, size, width or height onto it, so
        // it is read once per call rather than in every branch.
        val base = BaseModifier.INSTANCE
        // The numbered cases are independent and none falls through. Branches 0 to 26 leave the
        // when and reach the final return Unit.
        when (sectionIndex) {
            // Small bold label at 9sp with 6dp horizontal and 2dp vertical padding, in
            // Color2.overlayContent. Branch 15 draws the same text slightly smaller.
            0 -> {
                val composer = p1 as Composer
                // Skips only when both conditions hold: the low two bits of p2 equal 2 and the
                // composer reports skipping. For p2 = 6, 6 and 3 = 2, so a skipping composer jumps
                // past the group and nothing is emitted. For p2 = 3 or 0 the bits are 3 or 0, so
                // the content is emitted whether or not the composer is skipping.
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    // Leaves what was emitted before in place by moving the composer past this
                    // group.
                    composer.skipToGroupEnd()
                } else {
                    // The last three Int arguments of TextRenderer.text differ between calls here
                    // that pass different sets of arguments. Copy them together with the argument
                    // list, not on their own.
                    TextRenderer.text("AO VIVO", base.padding(6.dp, 2.dp), Color2.overlayContent,
                        TextSizeUnits.sp(9), null, TextWeight.bold, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                        200118, 0, 131024)
                }
            }
            // Column that fills the width and centers its children horizontally. It holds a 12dp
            // spacer, a 40dp by 4dp rounded bar and a 16dp spacer, so its content is 12 + 4 + 16 =
            // 32dp tall.
            1 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the width is constrained here; the height comes from the children.
                    val modifier = base.fillMaxWidth(1.0f)
                    // The policy is built with the composer during this group, before the node is
                    // opened.
                    val measurePolicy = ColumnLayouts.columnMeasurePolicy(RowArrangement.top, Alignments.centerHorizontally, composer, 48)
                    // Emit the layout node, then apply its measure policy, locals, key hash and modifier.
                    val keyHash = composer.compoundKeyHash
                    // As in every node-building branch, the key hash, the locals and the
                    // materialized modifier are read before startReusableNode and written to the
                    // node after it.
                    val localMap = composer.currentCompositionLocalMap
                    // Converts the modifier chain with this composer. The result is written to the
                    // node last, after the other properties.
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    // Opens the node. Everything emitted from here until composer.end(true) becomes
                    // its children, in emission order.
                    composer.startReusableNode()
                    // On first composition a fresh node is created from UiNodeSetters.nodeFactory.
                    // On recomposition the existing node at this slot is reused instead. Both
                    // paths are followed by the same property updates.
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // Each NodeUpdater.update passes a value and its setter to the composer for
                    // the current node. The updates run in the same order in every node-building
                    // branch: measure policy, locals, key hash, modifier.
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    // The key hash is written when the node is new, or when the remembered value
                    // differs from the current compoundKeyHash. A reused node whose stored value
                    // already matches is left untouched.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    // The modifier goes on last, after the measure policy, locals and key hash.
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    // First child: a 12dp gap above the bar.
                    Spacers.spacer(composer, base.height(12.dp))
                    // Clip is applied to the sized 40dp by 4dp modifier first. The clipped chain
                    // is then passed, with ColorPalette.handle at alpha 0.3f and
                    // ColorDefaults.rectangle, into androidx.compose.foundation.a.b, and that
                    // result becomes the box's modifier.
                    BoxLayouts.box(
                        androidx.compose.foundation.a.b(
                            ClipShape.clip(
                                base.width(40.dp).height(4.dp),
                                ShapeFactory.rounded(2.0f)
                            ),
                            Color2.withAlpha(ColorPalette.handle, 0.3f),
                            ColorDefaults.rectangle
                        ),
                        composer,
                        0
                    )
                    // Last child: a 16dp gap below the bar.
                    Spacers.spacer(composer, base.height(16.dp))
                    // Closes the node opened by startReusableNode. Every node-building branch
                    // pairs the two so the composer's groups stay balanced.
                    composer.end(true)
                }
            }
            // Action row with 18dp horizontal padding that takes its parent's full height. Its
            // children are centered vertically: a 22dp icon followed by a 13sp bold label, both in
            // Color2.buttonContent.
            2 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // then() appends fillMaxHeight after the padding, so the padding comes first
                    // in the chain.
                    val modifier = base.padding(horizontal = 18.dp)
                        .then(Modifier.fillMaxHeight())
                    // The arrangement is a BoxConfig built from 6.0f, true and
                    // LayoutLambdas.spacedByAlignment. Branches 3, 23, 24 and 25 build the same
                    // kind with 6.0f, and branches 17 and 18 with 4.0f.
                    val measurePolicy = RowLayouts.rowMeasurePolicy(BoxConfig(6.0f, true, LayoutLambdas.spacedByAlignment),
                        Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    // Opens the row node. The icon and text below become its two children, icon
                    // first.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    // The icon comes from UiState.watchIcon(), as in branches 12, 17 and 18.
                    val icon = UiState.watchIcon()
                    // One color value is shared by the icon and the text, so they always match.
                    val color = Color2.buttonContent
                    // No content description is given here, so the text next to the icon is the
                    // only label.
                    IconDisplay.icon(icon, null, base.size(22.dp), color, composer, 3504, 0)
                    TextRenderer.text("Assistir", null, color, TextSizeUnits.sp(13), null, TextWeight.bold, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 200070, 0, 131026)
                    // Closes the row; nothing emitted after this line belongs to it.
                    composer.end(true)
                }
            }
            // Same row shape as branch 2 but smaller: 14dp horizontal padding, an 18dp icon from
            // AppIcons.info() and a 12sp semi-bold label, all in Color2.overlayContent.
            3 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = base.padding(horizontal = 14.dp)
                        .then(Modifier.fillMaxHeight())
                    val measurePolicy = RowLayouts.rowMeasurePolicy(BoxConfig(6.0f, true, LayoutLambdas.spacedByAlignment),
                        Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    val icon = AppIcons.info()
                    val color = Color2.overlayContent
                    IconDisplay.icon(icon, null, base.size(18.dp), color, composer, 3504, 0)
                    TextRenderer.text("Mais Informações", null, color, TextSizeUnits.sp(12), null, TextWeight.semiBold, 0L, null,
                        null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026)
                    composer.end(true)
                }
            }
            // A single 48dp icon from AppIcons.remove() in ThemeColors.accent. It has no content
            // description and no layout node of its own.
            4 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = AppIcons.remove()
                    IconDisplay.icon(icon, null, base.size(48.dp), ThemeColors.accent, composer,
                        3504, 0)
                }
            }
            // Bold 22sp title in ThemeColors.textPrimary, with no modifier.
            5 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextRenderer.text("Limpar Histórico", null, ThemeColors.textPrimary, TextSizeUnits.sp(22), null,
                        TextWeight.bold, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026)
                }
            }
            // 16sp text in ThemeColors.textSecondary with no font weight. It passes
            // TextDecorationSpec(3) in a slot the other calls leave null.
            6 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextRenderer.text("Tem certeza que deseja limpar todo o histórico de continuar assistindo?", null,
                        ThemeColors.textSecondary, TextSizeUnits.sp(16), null, null, 0L, null, TextDecorationSpec(3), 0L, 0, false,
                        0, 0, null, composer, 3462, 0, 130546)
                }
            }
            // Text in ColorPalette.onSurface with 0L in the size slot, where most other branches
            // pass TextSizeUnits.sp. Branch 8 differs only in its string.
            7 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextRenderer.text("TV Android", null, ColorPalette.onSurface, 0L, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, composer, 390, 0, 131066)
                }
            }
            // Same call as branch 7 with a different string.
            8 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextRenderer.text("Desvincular TV?", null, ColorPalette.onSurface, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 390, 0, 131066)
                }
            }
            // 20dp icon from AppIcons.remove() in ColorPalette.danger. Unlike branch 4, it has a
            // content description.
            9 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = AppIcons.remove()
                    IconDisplay.icon(icon, "Remover", base.size(20.dp), ColorPalette.danger,
                        composer, 3504, 0)
                }
            }
            // Back icon with a content description and a null modifier. Its trailing Ints are 3120
            // and 4, where the sized icon calls pass 3504 and 0.
            10 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    IconDisplay.icon(AppIcons.back(), "Voltar", null, ColorPalette.onSurface, composer, 3120, 4)
                }
            }
            // Box that fills its parent and centers its one child: an 18dp back icon in
            // ThemeColors.textPrimary.
            11 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Starts from Modifier rather than base.
                    val fill = Modifier.fillMaxSize()
                    // Center alignment and false go straight to BoxLayouts.boxMeasurePolicy.
                    // Unlike the row and column policies, this one is built without the composer.
                    val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.center, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    // The fillMaxSize modifier is materialized with this composer before the box
                    // node opens.
                    val materialized = ModifierMaterializer.materialize(composer, fill)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    val icon = AppIcons.back()
                    IconDisplay.icon(icon, "Voltar", base.size(18.dp), ThemeColors.textPrimary,
                        composer, 3504, 0)
                    composer.end(true)
                }
            }
            // Row that fills its parent with its children centered both ways: a 22dp icon and a
            // bold label. The label's font size comes from MessageFormatter.spacedFontSize instead
            // of a fixed sp value.
            12 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill = Modifier.fillMaxSize()
                    // Children use RowArrangement.center rather than a spaced BoxConfig, so no gap
                    // between icon and text is set here.
                    val measurePolicy = RowLayouts.rowMeasurePolicy(RowArrangement.center, Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, fill)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    val icon = UiState.watchIcon()
                    val color = Color2.overlayContent
                    IconDisplay.icon(icon, null, base.size(22.dp), color, composer, 3504, 0)
                    // spacedFontSize receives base, 8.0f, the composer and 14, and is evaluated
                    // during composition before the text is emitted.
                    TextRenderer.text("ASSISTA AGORA", null, color, MessageFormatter.spacedFontSize(base, 8.0f, composer, 14),
                        null, TextWeight.bold, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026)
                    composer.end(true)
                }
            }
            // Centered box holding the back icon with no size given. Branches 19, 21 and 22 build
            // exactly the same content.
            13 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill = Modifier.fillMaxSize()
                    val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.center, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, fill)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    IconDisplay.icon(AppIcons.back(), "Voltar", null, ThemeColors.textPrimary, composer, 3120, 4)
                    composer.end(true)
                }
            }
            // 14sp text in ThemeColors.textHint, with 16dp horizontal and 8dp vertical padding and
            // normal weight.
            14 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextRenderer.text("Fechar", base.padding(16.dp, 8.dp), ThemeColors.textHint,
                        TextSizeUnits.sp(14), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3510, 0, 131056)
                }
            }
            // Smaller variant of branch 0: 8sp text with 5dp by 1dp padding.
            15 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextRenderer.text("AO VIVO", base.padding(5.dp, 1.dp), Color2.overlayContent,
                        TextSizeUnits.sp(8), null, TextWeight.bold, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                        200118, 0, 131024)
                }
            }
            // Like branch 11, but with a 20dp icon instead of 18dp.
            16 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill = Modifier.fillMaxSize()
                    val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.center, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, fill)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    val icon = AppIcons.back()
                    IconDisplay.icon(icon, "Voltar", base.size(20.dp), ThemeColors.textPrimary,
                        composer, 3504, 0)
                    composer.end(true)
                }
            }
            // Compact row with a 4.0f arrangement: a 12dp icon and a 10sp bold label, both in
            // Color2.overlayContent.
            17 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Padding is 6dp horizontal and 3dp vertical with no fill modifier, so the
                    // row's size follows its children.
                    val modifier = base.padding(6.dp, 3.dp)
                    val measurePolicy = RowLayouts.rowMeasurePolicy(BoxConfig(4.0f, true, LayoutLambdas.spacedByAlignment),
                        Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    val icon = UiState.watchIcon()
                    val color = Color2.overlayContent
                    IconDisplay.icon(icon, null, base.size(12.dp), color, composer, 3504, 0)
                    TextRenderer.text("Último", null, color, TextSizeUnits.sp(10), null, TextWeight.bold, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 200070, 0, 131026)
                    composer.end(true)
                }
            }
            // Identical to branch 17 in modifier, arrangement, icon and text.
            18 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = base.padding(6.dp, 3.dp)
                    val measurePolicy = RowLayouts.rowMeasurePolicy(BoxConfig(4.0f, true, LayoutLambdas.spacedByAlignment),
                        Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    val icon = UiState.watchIcon()
                    val color = Color2.overlayContent
                    IconDisplay.icon(icon, null, base.size(12.dp), color, composer, 3504, 0)
                    TextRenderer.text("Último", null, color, TextSizeUnits.sp(10), null, TextWeight.bold, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 200070, 0, 131026)
                    composer.end(true)
                }
            }
            // Same content as branch 13.
            19 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill = Modifier.fillMaxSize()
                    val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.center, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, fill)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    IconDisplay.icon(AppIcons.back(), "Voltar", null, ThemeColors.textPrimary, composer, 3120, 4)
                    composer.end(true)
                }
            }
            // 18sp text in ThemeColors.textHint, with no modifier and no weight.
            20 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextRenderer.text("Buscar filmes, séries, canais...", null, ThemeColors.textHint, TextSizeUnits.sp(18), null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058)
                }
            }
            // Same content as branch 13.
            21 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill = Modifier.fillMaxSize()
                    val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.center, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, fill)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    IconDisplay.icon(AppIcons.back(), "Voltar", null, ThemeColors.textPrimary, composer, 3120, 4)
                    composer.end(true)
                }
            }
            // Same content as branch 13.
            22 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill = Modifier.fillMaxSize()
                    val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.center, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, fill)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    IconDisplay.icon(AppIcons.back(), "Voltar", null, ThemeColors.textPrimary, composer, 3120, 4)
                    composer.end(true)
                }
            }
            // Row with 12dp by 8dp padding holding a 20dp Icons.Filled.Audiotrack icon and a 14sp
            // medium label. Branches 24 and 25 repeat it with the Subtitles and VideoLibrary
            // icons.
            23 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // No fill modifier; only the 12dp by 8dp padding surrounds the icon and label.
                    val modifier = base.padding(12.dp, 8.dp)
                    val measurePolicy = RowLayouts.rowMeasurePolicy(BoxConfig(6.0f, true, LayoutLambdas.spacedByAlignment),
                        Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    val icon = Icons.Filled.Audiotrack
                    val color = Color2.overlayContent
                    // The icon's content description is the same word as the visible label beside
                    // it.
                    IconDisplay.icon(icon, "Áudio", base.size(20.dp), color, composer, 3504, 0)
                    TextRenderer.text("Áudio", null, color, TextSizeUnits.sp(14), null, TextWeight.medium, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 200070, 0, 131026)
                    composer.end(true)
                }
            }
            // Same as branch 23, but with Icons.Filled.Subtitles and its own label.
            24 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = base.padding(12.dp, 8.dp)
                    val measurePolicy = RowLayouts.rowMeasurePolicy(BoxConfig(6.0f, true, LayoutLambdas.spacedByAlignment),
                        Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    val icon = Icons.Filled.Subtitles
                    val color = Color2.overlayContent
                    IconDisplay.icon(icon, "Legendas", base.size(20.dp), color, composer, 3504, 0)
                    TextRenderer.text("Legendas", null, color, TextSizeUnits.sp(14), null, TextWeight.medium, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 200070, 0, 131026)
                    composer.end(true)
                }
            }
            // Same as branch 23, but with Icons.Filled.VideoLibrary. Its content description is
            // longer than the visible label.
            25 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = base.padding(12.dp, 8.dp)
                    val measurePolicy = RowLayouts.rowMeasurePolicy(BoxConfig(6.0f, true, LayoutLambdas.spacedByAlignment),
                        Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(UiNodeSetters.nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, UiNodeSetters.setLocalMap)
                    val setKeyHash = UiNodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, materialized, UiNodeSetters.setModifier)
                    val icon = Icons.Filled.VideoLibrary
                    val color = Color2.overlayContent
                    IconDisplay.icon(icon, "Lista de Episódios", base.size(20.dp), color,
                        composer, 3504, 0)
                    TextRenderer.text("Episódios", null, color, TextSizeUnits.sp(14), null, TextWeight.medium, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 200070, 0, 131026)
                    composer.end(true)
                }
            }
            // Text where only the string is given; the color and size slots both hold 0L.
            26 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextRenderer.text("PIN (4 dígitos)", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 6, 0, 131070)
                }
            }
            // Adds a single element to a context (CoroutineContext.plus), and returns the result
            // instead of Unit.
            27 -> return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            // Returns p1 as-is after the cast, without reading p2. A non-Boolean p1 throws
            // ClassCastException.
            28 -> return p1 as Boolean
            else -> return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        }
        // Reached by every composable branch, 0 to 26, whether it skipped or emitted.
        return Unit
    }
}
